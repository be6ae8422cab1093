/*
 * A report that adds a room id, a status and device and user ids to the BaseContent metadata.
 * These four fields are set only by the constructor and have getters but no setters. The inherited
 * metadata can still be changed through the BaseContent setters.
 */
package com.valvirex.sdk.business.po.report;

public class CmrShareReport extends BaseContent{
    private String cmrId;
    private String status;
    private long deviceid;
    private long userid;

    /**
     * Arguments are stored in the order given, with no null checks on cmrId or status.
     */
    public CmrShareReport(String cmrId, String status, long deviceid, long userid) {
        this.cmrId = cmrId;
        this.status = status;
        this.deviceid = deviceid;
        this.userid = userid;
    }

    public String getCmrId() {
        return cmrId;
    }

    public String getStatus() {
        return status;
    }

    public long getDeviceid() {
        return deviceid;
    }

    public long getUserid() {
        return userid;
    }
}
