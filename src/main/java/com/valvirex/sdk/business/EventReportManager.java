/*
 * Turns app events into JSON reports and sends them through the REST accessor. Each public method
 * fills a report object with its own event fields. All but the share report then go through
 * reportEvent, which stamps version, time and device details onto the object, wraps it in a
 * CollectionReport under a fixed collection name, serializes it, logs it and sends it.
 * reportShareEvent builds its common fields and wrapper itself.
 */
package com.valvirex.sdk.business;

import android.content.Context;
import android.log.L;
import android.os.Build;
import android.utils.DeviceInfoUtils;
import android.utils.VersionUtil;

import com.valvirex.sdk.business.po.report.AppStatusReport;
import com.valvirex.sdk.business.po.report.BaseContent;
import com.valvirex.sdk.business.po.report.CmrShareReport;
import com.valvirex.sdk.business.po.report.CollectionReport;
import com.valvirex.sdk.business.po.report.OperationActivityReport;
import com.valvirex.sdk.business.po.report.PromotionReport;
import com.valvirex.sdk.business.po.report.ShareReport;
import com.valvirex.sdk.business.po.report.UpgradeReport;
import com.valvirex.sdk.business.po.report.VerficationCodeReport;
import com.valvirex.sdk.business.rest.RestApiAccessor;
import com.valvirex.util.JsonUtil;

public class EventReportManager {

    /**
     * Receives every serialized report, both from reportEvent and from reportShareEvent.
     */
    private RestApiAccessor mRestApiAccessor;
    /**
     * Used only to read the app's version code for each report.
     */
    private Context mContext;

    public EventReportManager(RestApiAccessor restApiAccessor, Context context) {
        this.mRestApiAccessor = restApiAccessor;
        this.mContext = context;
    }

    /**
     * Posts to the same collection as reportOperationActivity; the two differ only in the business
     * type that the other one carries.
     */
    public void reportPromotion(String type, long deviceid, long userid, String msgId) {
        PromotionReport promotionReport = new PromotionReport();
        promotionReport.setType(type);
        promotionReport.setDeviceid(deviceid);
        promotionReport.setUserid(userid);
        promotionReport.setMsgid(msgId);

        reportEvent("system_notice_statistics", promotionReport);
    }

    public void reportOperationActivity(String bizType, String type, long deviceid, long userid,
            String msgId) {
        OperationActivityReport operationActivityReport = new OperationActivityReport();
        operationActivityReport.setBiztype(bizType);
        operationActivityReport.setType(type);
        operationActivityReport.setDeviceid(deviceid);
        operationActivityReport.setUserid(userid);
        operationActivityReport.setMsgid(msgId);

        reportEvent("system_notice_statistics", operationActivityReport);
    }


    public void reportUpgradeEvent(String type, long deviceid, long userid) {
        UpgradeReport upgradeReport = new UpgradeReport();
        upgradeReport.setType(type);
        upgradeReport.setDeviceid(deviceid);
        upgradeReport.setUserid(userid);

        reportEvent("system_upgrade_statistics", upgradeReport);
    }


    /**
     * This report has no device or user id field of its own, so its device details come only from
     * fillBasicInformation.
     */
    public void reportVerificationCodeEvent(String bizType, String promotedway, String action,
            String phoneNumber) {
        VerficationCodeReport verficationCodeReport = new VerficationCodeReport();
        verficationCodeReport.setBiztype(bizType);
        verficationCodeReport.setAction(action);
        verficationCodeReport.setPhonenumber(phoneNumber);
        verficationCodeReport.setPromotedway(promotedway);

        reportEvent("verification_code_statistics", verficationCodeReport);
    }

    public void reportAppStatus(String status, long deviceid, long userid) {
        AppStatusReport appStatusReport = new AppStatusReport();
        appStatusReport.setStatus(status);
        appStatusReport.setDeviceid(deviceid);
        appStatusReport.setUserid(userid);
        reportEvent("app_status_statistics", appStatusReport);
    }

    public void reportCmrShare(String cmrId, String status, long deviceid, long userid) {
        // The four values go to the CmrShareReport constructor instead of through setters.
        CmrShareReport cmrShareReport = new CmrShareReport(cmrId, status, deviceid, userid);

        reportEvent("app_cloud_meeting_room_sharing", cmrShareReport);
    }


    /**
     * Sets the common fields here instead of calling fillBasicInformation. Version is "1", not
     * "1.0". Make, model and OS release come from Build, not DeviceInfoUtils. API level, IMEI,
     * screen size and serial are left unset. The user id goes through setUid, not setUserid.
     */
    public void reportShareEvent(String actionType, long deviceid, long userid, String shareUrl) {
        ShareReport.Detail shareDetail = new ShareReport.Detail();
        shareDetail.setShare_type(actionType);

        // add share url
        shareDetail.setShare_url(shareUrl);

        ShareReport shareReport = new ShareReport();
        shareReport.setDetail(shareDetail);
        shareReport.setDeviceid(deviceid);
        shareReport.setUid(userid);

        // add TimeStamp
        shareReport.setVersion("1");
        shareReport.setTimestamp(System.currentTimeMillis());

        // add App and SDK version
        shareReport.setClient_version_code(VersionUtil.getVersionCode(mContext));

        // add device info
        shareReport.setMf(Build.MANUFACTURER);
        shareReport.setModel(Build.MODEL);
        shareReport.setOsversion(Build.VERSION.RELEASE);

        CollectionReport report = new CollectionReport();
        report.setCollection("share_activity");
        report.setContent(shareReport);

        // Same serialize, log and send steps as reportEvent.
        String jsonReport = JsonUtil.toJson(report);
        L.d(jsonReport);

        mRestApiAccessor.reportEvent(jsonReport);

    }


    /**
     * Shared tail of most report methods. The common fields are filled first so they are already
     * on the content when the wrapper is serialized.
     */
    private void reportEvent(String collection, BaseContent content) {
        fillBasicInformation(content);

        CollectionReport report = new CollectionReport();
        report.setCollection(collection);
        report.setContent(content);

        String jsonReport = JsonUtil.toJson(report);
        L.d(jsonReport);

        mRestApiAccessor.reportEvent(jsonReport);
    }


    private void fillBasicInformation(BaseContent base) {

        // One DeviceInfo snapshot supplies every device field set below.
        DeviceInfoUtils.DeviceInfo info = DeviceInfoUtils.getDeviceInfo();
        // add TimeStamp
        base.setVersion("1.0");
        // The timestamp is taken when the report is built, in milliseconds since the epoch.
        base.setTimestamp(System.currentTimeMillis());

        // add App and SDK version
        base.setClient_version_code(VersionUtil.getVersionCode(mContext));

        // add device info
        base.setMf(info.getManufacturer());
        base.setModel(info.getModel());
        base.setOsversion(info.getOs());
        base.setOsapi(info.getApi());
        base.setImei(info.getImei());
        // Width and height are written on either side of "*", so a 1080x1920 screen is reported
        // as "1080*1920".
        base.setRl(info.getScreenWidth() + "*" + info.getScreenHeight());
        base.setSn(info.getSn());
    }

}
