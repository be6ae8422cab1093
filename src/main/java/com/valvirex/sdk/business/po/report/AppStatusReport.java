/*
 * Adds a status string to the shared type, device and user fields; only a setter is exposed.
 */
package com.valvirex.sdk.business.po.report;

/**
 * Report of the app's status.
 */
public class AppStatusReport extends UserEventReport {
    private String status;

    public void setStatus(String status) {
        this.status = status;
    }
}
