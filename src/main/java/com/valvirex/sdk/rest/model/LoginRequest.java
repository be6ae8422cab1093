/*
 * Collects the fields of a login message as a plain bean with no logic beyond getters and setters.
 * LoginParams.getLoginRequestJson fills it and hands it to JsonUtil to become a JSON string.
 */
package com.valvirex.sdk.rest.model;

public class LoginRequest {

	private String account;
	private String password;

	private String deviceSn;
	/**
	 * LoginParams sets this to the same product model string it puts in model.
	 */
	private String deviceDisplayName;
	/**
	 * Takes LoginParams constants such as SOFT_DEVICE (1) or HARD_DEVICE (2).
	 */
	private int deviceType;
	private String model;
	private String cpu;
	private int cores;
	private int freq;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getDeviceSn() {
		return deviceSn;
	}

	public void setDeviceSn(String deviceSn) {
		this.deviceSn = deviceSn;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDeviceDisplayName() {
		return deviceDisplayName;
	}

	public void setDeviceDisplayName(String deviceDisplayName) {
		this.deviceDisplayName = deviceDisplayName;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getCpu() {
		return cpu;
	}

	public void setCpu(String cpu) {
		this.cpu = cpu;
	}

	public int getCores() {
		return cores;
	}

	public void setCores(int cores) {
		this.cores = cores;
	}

	public int getFreq() {
		return freq;
	}

	public void setFreq(int freq) {
		this.freq = freq;
	}

	public int getDeviceType() {
		return deviceType;
	}

	/**
	 * The parameter is named type, and toString labels the field "type=", but it sets deviceType.
	 */
	public void setDeviceType(int type) {
		this.deviceType = type;
	}

	@Override
	public String toString() {
		return 	   "LoginRequest [account=" + account + ", password="
				+ password + ", deviceSn=" + deviceSn + ", deviceDisplayName="
				+ deviceDisplayName + ", type=" + deviceType + ", model=" + model
				+ ", cpu=" + cpu + ", cores=" + cores + ", freq=" + freq + "]";
	}

}
