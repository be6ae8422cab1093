package com.valvirex.shared.call;

import com.valvirex.module.call.CallMode;

import java.io.Serializable;

/**
 * An incoming call as the call module hands it to the call screen: who calls, and how.
 */
public class CallInfo implements Serializable {

    private final String remoteURI;
    private final String remoteName;
    private final PeerType peerType;
    private final CallMode callMode;

    public CallInfo(String remoteURI, String remoteName, PeerType peerType, CallMode callMode) {
        this.remoteURI = remoteURI;
        this.remoteName = remoteName;
        this.peerType = peerType;
        this.callMode = callMode;
    }

    public String getRemoteURI() {
        return remoteURI;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public PeerType getPeerType() {
        return peerType;
    }

    public CallMode getCallMode() {
        return callMode;
    }
}
