/*
 * Holds login credentials plus CPU and device details, carries them across Android components as a
 * Parcelable, and builds the JSON login message. Parcelling writes the seven fields in a fixed
 * order in writeToParcel and reads them back in the same order through the Parcel constructor,
 * which CREATOR calls. getLoginRequestJson copies the fields into a LoginRequest, adds the product
 * model read from a system property, and serializes the result with JsonUtil.
 */
package com.valvirex.sdk.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SystemProps;

import com.valvirex.util.JsonUtil;

public class LoginParams implements Parcelable {
	
    /**
     * Same values as DeviceNemoCircle.Type.SOFT and HARD.
     */
    public static final int SOFT_DEVICE = 1;
    public static final int HARD_DEVICE = 2;
    
    /** 浏览器终端 */
    public static final int BROWSER_DEVICE = 3;

	private String indentity;
	
	private String password;
	
	private int cpuFreq;
	
	private int cpuCoreCount;
	
	private String cpuName;
	
	private String deviceSn;
	
	private int deviceType = SOFT_DEVICE;
	
	/**
	 * Java evaluates arguments left to right, so the reads run in parameter order: indentity,
	 * password, cpuFreq, cpuCoreCount, cpuName, deviceSn, deviceType; this must match
	 * writeToParcel field for field, or values land in the wrong fields.
	 */
	public LoginParams(Parcel parcel) {	    
	    this(parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readInt());
	}

	public LoginParams(String indentity, String password, int cpuFreq, int cpuCoreCount, String cpuName, String deviceSn,int deviceType) {
		super();
		this.indentity = indentity;
		this.password = password;
		this.cpuFreq = cpuFreq;
		this.cpuCoreCount = cpuCoreCount;
		this.cpuName = cpuName;
		this.deviceSn = deviceSn;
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

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order here is the read order in the Parcel constructor, so adding or moving a
	 * field means changing both.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(indentity);
		dest.writeString(password);
		dest.writeInt(cpuFreq);
		dest.writeInt(cpuCoreCount);
		dest.writeString(cpuName);
		dest.writeString(deviceSn);
		dest.writeInt(deviceType);
	}
	
	public static final Parcelable.Creator<LoginParams> CREATOR = new Creator<LoginParams>() {

		@Override
		public LoginParams createFromParcel(Parcel in) {
			return new LoginParams(in);
		}

		@Override
		public LoginParams[] newArray(int size) {
			return new LoginParams[size];
		}
	};

	@Override
	public String toString() {
		return "LoginParams [indentity=" + indentity + ", password="
				+ password + ", cpuFreq=" + cpuFreq + ", cpuCoreCount="
				+ cpuCoreCount + ", cpuName=" + cpuName + ", deviceSn="
				+ deviceSn + ", deviceType=" + deviceType + "]";
	}
	
	
	
	/**
	 * 发送json格式的登录消息
	 * 
	 * @return 登录请求的json字符串
	 */
	public String getLoginRequestJson() {
		LoginRequest loginReq = new LoginRequest();

		// Read once and used for both deviceDisplayName and model below.
		String model = SystemProps.getSystemProperty("ro.product.model");

		loginReq.setAccount(getIndentity());
		loginReq.setPassword(getPassword());
		loginReq.setDeviceSn(getDeviceSn());

		loginReq.setFreq(getCpuFreq());
		loginReq.setCores(getCpuCoreCount());
		loginReq.setCpu(getCpuName());
		loginReq.setDeviceDisplayName(model);
		
		loginReq.setDeviceType(getDeviceType());
		loginReq.setModel(model);

		return JsonUtil.toJson(loginReq);
	}

}
