package com.valvirex.shared.call;

import com.valvirex.shared.DeviceType;

/**
 * Remote uri of a party in the form value@TYPE, the type being a {@link DeviceType} name.
 */
public class RemoteUri {
    private static final String SEPARATOR = "@";

    private final String uri;
    private final String uriValue;
    private final DeviceType remoteType;

    public RemoteUri(String value, DeviceType type) {
        this.uriValue = value;
        this.remoteType = type;
        this.uri = generateUri(value, type);
    }

    /**
     * A type text that names no DeviceType gives UNKNOWN.
     */
    public RemoteUri(String uri) {
        this.uri = uri;
        int at = uri.lastIndexOf(SEPARATOR);
        this.uriValue = at < 0 ? uri : uri.substring(0, at);
        DeviceType type = DeviceType.UNKNOWN;
        if (at >= 0) {
            try {
                type = DeviceType.valueOf(uri.substring(at + 1));
            } catch (IllegalArgumentException e) {
                type = DeviceType.UNKNOWN;
            }
        }
        this.remoteType = type;
    }

    public static String generateUri(String value, DeviceType type) {
        return value + SEPARATOR + type.name();
    }

    public static String getUriValue(String uri) {
        return new RemoteUri(uri).getUriValue();
    }

    public String getUri() {
        return uri;
    }

    public String getUriValue() {
        return uriValue;
    }

    public DeviceType getRemoteType() {
        return remoteType;
    }

    @Override
    public String toString() {
        return uri;
    }
}
