/*
 * Pairs a user profile id with a meeting room id; it only holds the two values behind getters and
 * setters.
 */
package com.valvirex.sdk.rest.model;

public class ClearCMRVod {
  private long userProfileId;
  private String meetingRoomid;
  
 

public long getUserProfileId() {
    return userProfileId;
}



public void setUserProfileId(long userProfileId) {
    this.userProfileId = userProfileId;
}



public String getMeetingRoomid() {
    return meetingRoomid;
}



public void setMeetingRoomid(String meetingRoomid) {
    this.meetingRoomid = meetingRoomid;
}



}
