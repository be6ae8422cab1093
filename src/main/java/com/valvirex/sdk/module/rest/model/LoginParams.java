/*
 * Holds login input: the account identity and password, the CPU frequency, core count and name,
 * the device serial and the device type. The object travels through a Parcel: writeToParcel writes
 * the fields, and CREATOR rebuilds the object through the Parcel constructor, which passes the
 * values on to the main constructor. getLoginRequestJson copies the current values into a
 * LoginRequest, adds the device model read from system properties, and returns that request as
 * JSON. Every field has a setter, so the JSON carries whatever was set last.
 */
package com.valvirex.sdk.module.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SystemProps;

import com.valvirex.sdk.rest.model.LoginRequest;
import com.valvirex.util.JsonUtil;

/**
 * Login input; its Parcel order must match the constructor argument order used by the Parcel
 * constructor.
 */
public class LoginParams implements Parcelable {
    /**
     * Codes for deviceType. Nothing in this class checks a value against them, so any int is
     * stored and sent as is.
     */
    public static final int SOFT_DEVICE = 1;
    public static final int HARD_DEVICE = 2;
    public static final int BROWSER_DEVICE = 3;

    /**
     * 用户标识
     */
    private String indentity;

    /**
     * 用户密码
     */
    private String password;

    /**
     * cpu的物理最大频宽
     */
    private int cpuFreq;

    /**
     * cpu核心数
     */
    private int cpuCoreCount;

    /**
     * cpu名称
     */
    private String cpuName;

    /**
     * 设备的唯一序列号
     */
    private String deviceSn;

    /**
     * 1安卓客户端，2 硬件终端
     */
    private int deviceType = SOFT_DEVICE;

    /**
     * deviceType is expected to be SOFT_DEVICE, HARD_DEVICE or BROWSER_DEVICE.
     */
    public LoginParams(String indentity, String password, int cpuFreq, int cpuCoreCount, String cpuName, String deviceSn, int deviceType) {
        super();
        this.indentity = indentity;
        this.password = password;
        this.cpuFreq = cpuFreq;
        this.cpuCoreCount = cpuCoreCount;
        this.cpuName = cpuName;
        this.deviceSn = deviceSn;
        // deviceType comes from the argument, so an object built from a Parcel gets the value that
        // was written, not the field's SOFT_DEVICE initializer.
        this.deviceType = deviceType;
    }


    public String getIndentity() {
        return indentity;
    }

    public void setIndentity(String indentity) {
        this.indentity = indentity;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getCpuFreq() {
        return cpuFreq;
    }

    public void setCpuFreq(int cpuFreq) {
        this.cpuFreq = cpuFreq;
    }

    public int getCpuCoreCount() {
        return cpuCoreCount;
    }

    public void setCpuCoreCount(int cpuCoreCount) {
        this.cpuCoreCount = cpuCoreCount;
    }

    public String getCpuName() {
        return cpuName;
    }

    public void setCpuName(String cpuName) {
        this.cpuName = cpuName;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }


    /**
     * Android reads a Parcelable back through a public static field with exactly this name, so
     * renaming it breaks reading LoginParams from a Parcel.
     */
    public static final Creator<LoginParams> CREATOR = new Creator<LoginParams>() {
        @Override
        public LoginParams createFromParcel(Parcel in) {
            // Passes the work to the Parcel constructor, which reads the fields in the same order
            // writeToParcel wrote them.
            return new LoginParams(in);
        }

        @Override
        public LoginParams[] newArray(int size) {
            // Returns an array of the requested size with every slot set to null.
            return new LoginParams[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors; every field here is a string or
        // an int.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is indentity, password, cpuFreq, cpuCoreCount, cpuName, deviceSn,
        // deviceType; changing it breaks reading in the Parcel constructor.
        dest.writeString(this.indentity);
        dest.writeString(this.password);
        dest.writeInt(this.cpuFreq);
        dest.writeInt(this.cpuCoreCount);
        dest.writeString(this.cpuName);
        dest.writeString(this.deviceSn);
        dest.writeInt(this.deviceType);

    }

    public LoginParams(Parcel in) {
        // Arguments are evaluated left to right, so reads follow the same order as writeToParcel.
        this(in.readString(), in.readString(), in.readInt(), in.readInt(), in.readString(), in.readString(), in.readInt());
    }


    @Override
    public String toString() {
        // The output includes the password.
        return "LoginParams [indentity=" + indentity + ", password=" + password + ", cpuFreq=" + cpuFreq + ", cpuCoreCount="
                + cpuCoreCount + ", cpuName=" + cpuName + ", deviceSn=" + deviceSn + ", deviceType=" + deviceType + "]";
    }

    /**
     * Uses the device model for both display name and model, so the two always match.
     */
    public String getLoginRequestJson() {
        // A new request is built on each call, so setter changes made after construction show up
        // in the JSON. For example, calling setDeviceType(HARD_DEVICE) before this call sends 2.
        LoginRequest request = new LoginRequest();
        String deviceModel = SystemProps.getSystemProperty("ro.product.model");
        request.setAccount(getIndentity());
        request.setPassword(getPassword());
        request.setDeviceSn(getDeviceSn());
        request.setFreq(getCpuFreq());
        request.setCores(getCpuCoreCount());
        request.setCpu(getCpuName());
        request.setDeviceDisplayName(deviceModel);
        request.setDeviceType(getDeviceType());
        request.setModel(deviceModel);
        return JsonUtil.toJson(request);
    }
}
