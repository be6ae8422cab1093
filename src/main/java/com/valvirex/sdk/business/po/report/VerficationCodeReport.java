/*
 * A report payload that adds four string fields to the BaseContent metadata. It can be built empty
 * and then filled through setters, or built in one step with all four values. Either way the
 * strings are stored exactly as passed.
 */
package com.valvirex.sdk.business.po.report;

public class VerficationCodeReport extends BaseContent {
    /**
     * 接触方式，微信
     */
    private String biztype;

    /**
     * 是否从微信核心版升级而来
     */
    private String promotedway;
    /**
     * 行为：展示 展示成功，倒计时中点击
     */
    private String action;

    /**
     * 电话号码
     */
    private String phonenumber;

    /**
     * Leaves all four report fields null, so each must be set through its setter before it has a
     * value. The inherited defaults, such as device_type and timestamp, still apply.
     */
    public VerficationCodeReport() {}

    /**
     * Argument order matches the field order above. Passing them in a different order silently
     * puts values in the wrong fields, because all four are Strings.
     */
    public VerficationCodeReport(String biztype, String promotedway, String action,
            String phonenumber) {
        this.biztype = biztype;
        this.promotedway = promotedway;
        this.action = action;
        this.phonenumber = phonenumber;
    }

    public String getBiztype() {
        return biztype;
    }

    public void setBiztype(String biztype) {
        this.biztype = biztype;
    }

    public String getPromotedway() {
        return promotedway;
    }

    public void setPromotedway(String promotedway) {
        this.promotedway = promotedway;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }
}
