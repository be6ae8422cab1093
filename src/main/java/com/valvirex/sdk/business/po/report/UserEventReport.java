/*
 * Abstract base that the app status, upgrade and promotion reports extend. The ids are longs, so a
 * device or user id that is never set stays 0 rather than null.
 */
package com.valvirex.sdk.business.po.report;

/**
 * Fields shared by the reports of an event of one user on one device; type is the event
 * (received, clicked, ...) where the report has one.
 */
public abstract class UserEventReport extends BaseContent {
    private String type;
    private long deviceid;
    private long userid;

    public void setType(String type) {
        this.type = type;
    }

    public void setDeviceid(long deviceid) {
        this.deviceid = deviceid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }
}
