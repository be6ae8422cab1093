/*
 * Packs call-setup values into Intent extras under CallParamKey keys and reads them back. The
 * constructor fills a new CallIntent, and the static putExtra fills an existing Intent, such as
 * the one ActivityProxyModule builds for an incoming call. Both store the remote URI as a String,
 * so the getters read the same keys either way and return null for an absent extra.
 */
package com.valvirex.sdk.intent;

import android.content.Intent;
import android.os.Parcelable;

import com.valvirex.sdk.rest.model.UserDevice;
import com.valvirex.sdk.rest.model.UserProfile;
import com.valvirex.module.call.CallMode;
import com.valvirex.shared.call.PeerType;
import com.valvirex.shared.call.RemoteUri;

public class CallIntent extends Intent {


    /**
     * remoteUri is stored in its String form, as the static putExtra stores it, so that
     * getRemoteUriString reads it back.
     */
    public CallIntent(String action,UserProfile contact, UserDevice device, PeerType peerType,CallMode callmode, RemoteUri remoteUri,
                      String remotePhone,String localType) {
        super(action);
        // The Parcelable cast picks the Parcelable overload of putExtra at compile time; a null
        // contact passes the cast and is stored as null.
        putExtra(CallParamKey.KEY_CONTACT, (Parcelable) contact);
        putExtra(CallParamKey.KEY_DEVICE, (Parcelable) device);
        putExtra(CallParamKey.KEY_PEER_TYPE, (Parcelable) peerType);
        putExtra(CallParamKey.KEY_CALLMODE, (Parcelable) callmode);
        // A null remoteUri is stored as a null String, so getUri is never called on null.
        putExtra(CallParamKey.KEY_REMOTE_URI, remoteUri == null ? null : remoteUri.getUri());
        putExtra(CallParamKey.KEY_REMOTE_PHONE,remotePhone);
        putExtra(CallParamKey.KEY_CALL_LOCAL_TYPE,localType);
    }


   public static void putExtra(Intent intent, String action,UserProfile contact, UserDevice device, PeerType peerType,CallMode callmode, String remoteUri,
                               String remotePhone, String localType){
       intent.setAction(action);
       intent.putExtra(CallParamKey.KEY_CONTACT,(Parcelable) contact);
       intent.putExtra(CallParamKey.KEY_DEVICE,(Parcelable) device);
       intent.putExtra(CallParamKey.KEY_PEER_TYPE,(Parcelable) peerType);
       intent.putExtra(CallParamKey.KEY_CALLMODE, (Parcelable) callmode);
       intent.putExtra(CallParamKey.KEY_REMOTE_URI,remoteUri);
       intent.putExtra(CallParamKey.KEY_REMOTE_PHONE,remotePhone);
       intent.putExtra(CallParamKey.KEY_CALL_LOCAL_TYPE,localType);
    }

    /**
     * Reads the literal key "callIndex", which ActivityProxyModule writes, not
     * CallParamKey.KEY_CALL_INDEX; returns 0 when the extra is absent.
     */
    public static int getCallIndex(Intent intent){
       return intent.getIntExtra("callIndex", 0);
    }

    public static UserProfile getContact(Intent intent){
        // For an incoming call from a HARD or NEMONO remote, ActivityProxyModule sets only the
        // device, so this returns null there.
        return (UserProfile) intent.getParcelableExtra(CallParamKey.KEY_CONTACT);
    }

    public static UserDevice getDevice(Intent intent){
        return (UserDevice) intent.getParcelableExtra(CallParamKey.KEY_DEVICE);
    }

    public static PeerType getPeerType(Intent intent){
        return (PeerType) intent.getParcelableExtra(CallParamKey.KEY_PEER_TYPE);
    }

    public static CallMode getCallMode(Intent intent){
        return (CallMode) intent.getParcelableExtra(CallParamKey.KEY_CALLMODE);
    }

    public static String getRemoteUriString(Intent intent){
        return intent.getStringExtra(CallParamKey.KEY_REMOTE_URI);
    }

    public static String getRemotePhone(Intent intent){
        return intent.getStringExtra(CallParamKey.KEY_REMOTE_PHONE);
    }

    public  static String getLocalType(Intent intent){
        return intent.getStringExtra(CallParamKey.KEY_CALL_LOCAL_TYPE);
    }


}
