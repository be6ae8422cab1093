/*
 * Has no fields of its own; it only gives a CREATOR so an object can pass through a parcel.
 */
package com.valvirex.sdk.rest.model;

/**
 * One friend request or invitation of the user's lists, handed to the app as a parcel.
 */
public class FriendReqData extends SerializedParcelable {
    private static final long serialVersionUID = -1950786470262377127L;

    public static final Creator<FriendReqData> CREATOR = creator(FriendReqData.class);
}
