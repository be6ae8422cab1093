/*
 * Extends the promotion report (message id plus shared user event fields) with a biztype string.
 */
package com.valvirex.sdk.business.po.report;

/**
 * Report of an operation activity event; biztype names the kind (welcome, layer).
 */
public class OperationActivityReport extends PromotionReport {
    private String biztype;

    public void setBiztype(String biztype) {
        this.biztype = biztype;
    }
}
