/*
 * Pairs a user profile with its list of community rules, held as given with plain accessors.
 */
package com.valvirex.sdk.rest.model;

import java.util.List;

public class CommunityUser {
	
	private UserProfile user;
	private List<CommunityRules> rules;
	
	public UserProfile getUser() {
		return user;
	}
	public void setUser(UserProfile user) {
		this.user = user;
	}
	public List<CommunityRules> getRules() {
		return rules;
	}
	public void setRules(List<CommunityRules> rules) {
		this.rules = rules;
	}

}
