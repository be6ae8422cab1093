/*
 * Adds the notice's message id to the shared type, device and user fields.
 */
package com.valvirex.sdk.business.po.report;

/**
 * Report of a system notice (promotion) event; msgid is the notice's id.
 */
public class PromotionReport extends UserEventReport {
    private String msgid;

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }
}
