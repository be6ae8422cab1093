/*
 * Pairs a remote uri with its value part and DeviceType, built either way: from the two parts by
 * generating the uri, or from the uri by parsing it with the call data's RemoteUri. All fields are
 * final and set once in the constructors.
 */
package com.valvirex.shared.call;

import com.valvirex.shared.DeviceType;

import java.io.Serializable;

/**
 * A remote party's uri, "value@TYPE", read and written with the call data's
 * {@link com.valvirex.module.call.data.RemoteUri} rules.
 */
public class RemoteUri implements Serializable {

    private final String uri;

    private final String uriValue;

    private final DeviceType remoteType;

    public RemoteUri(String uriValue, DeviceType remoteType) {
        this.uriValue = uriValue;
        this.remoteType = remoteType;
        // remoteType must not be null, since generateUri calls getText on it.
        this.uri = generateUri(uriValue, remoteType);
    }

    public RemoteUri(String uri) {
        com.valvirex.module.call.data.RemoteUri parsed = new com.valvirex.module.call.data.RemoteUri(uri);
        // Keeps the given text, not a regenerated form, so toString returns exactly what was
        // parsed.
        this.uri = uri;
        this.uriValue = parsed.prefix;
        // A type text that matches no constant gives UNKNOWN instead of failing.
        this.remoteType = DeviceType.fromText(parsed.remoteType);
    }

    public static String generateUri(String uriValue, DeviceType remoteType) {
        return com.valvirex.module.call.data.RemoteUri.generateUri(uriValue, remoteType.getText());
    }

    /** The part before the separator; the whole text when it has none. */
    public static String getUriValue(String uri) {
        return com.valvirex.module.call.data.RemoteUri.slpit(uri)[0];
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
