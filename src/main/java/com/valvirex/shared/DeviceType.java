/*
 * Maps the device type text of a remote uri to a constant and back: getText gives the uri spelling
 * and fromText parses it.
 */
package com.valvirex.shared;

import com.valvirex.module.call.data.Enums;

/**
 * The kind of device behind a remote uri; the text is the uri's part after the separator, as
 * {@link Enums} spells it.
 */
public enum DeviceType {
    UNKNOWN(Enums.DEVICE_TYPE_UNKNOWN),
    SOFT(Enums.DEVICE_TYPE_SOFT),
    HARD(Enums.DEVICE_TYPE_HARD),
    BROWSER(Enums.DEVICE_TYPE_BROWSER),
    TEL(Enums.DEVICE_TYPE_TEL),
    NEMONO(Enums.DEVICE_TYPE_NEMONO),
    CONFNO(Enums.DEVICE_TYPE_CONFERENCE),
    DESK(Enums.DEVICE_TYPE_DESK),
    TVBOX(Enums.DEVICE_TYPE_TVBOX),
    H323("H323");

    private final String text;

    DeviceType(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /** The type a uri's text names; UNKNOWN for any other text. */
    public static DeviceType fromText(String text) {
        for (DeviceType type : values()) {
            // Compares ignoring case, so "h323" and "H323" both give H323; a null text matches
            // nothing and gives UNKNOWN.
            if (type.text.equalsIgnoreCase(text)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
