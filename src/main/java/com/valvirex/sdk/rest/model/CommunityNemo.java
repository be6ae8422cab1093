/*
 * Groups one device record with its list of community rules, its number, its display name and the
 * admin's display name; it is a plain holder with accessors and no logic.
 */
package com.valvirex.sdk.rest.model;

import java.util.List;

public class CommunityNemo {
	
	private UserDevice nemo;
	/**
	 * The list is stored and returned as given, without a copy, so changes the caller makes to it
	 * show through.
	 */
	private List<CommunityRules> rules;
	private String nemoNumber;
	private String displayName;
	private String adminDisplayName;
	
	public UserDevice getNemo() {
		return nemo;
	}
	public void setNemo(UserDevice nemo) {
		this.nemo = nemo;
	}
	public List<CommunityRules> getRules() {
		return rules;
	}
	public void setRules(List<CommunityRules> rules) {
		this.rules = rules;
	}
	public String getNemoNumber() {
		return nemoNumber;
	}
	public void setNemoNumber(String nemoNumber) {
		this.nemoNumber = nemoNumber;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getAdminDisplayName() {
		return adminDisplayName;
	}
	public void setAdminDisplayName(String adminDisplayName) {
		this.adminDisplayName = adminDisplayName;
	}
	
	
	
	

}
