package com.valvirex.shared.call;

/**
 * Network state the business module is told of (message 2000): whether a network is up, and its type.
 */
public class NetworkState {
    public enum NetworkType {
        NONE, MOBILE, WIFI, ETHERNET
    }

    private final boolean active;
    private final NetworkType type;

    public NetworkState(boolean active, NetworkType type) {
        this.active = active;
        this.type = type;
    }

    public boolean isActive() {
        return active;
    }

    public NetworkType getType() {
        return type;
    }
}
