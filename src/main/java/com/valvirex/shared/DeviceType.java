package com.valvirex.shared;

/**
 * Type of a remote party; the name is the text after "@" in a remote uri (as the
 * DEVICE_TYPE_* strings of com.valvirex.module.call.data.Enums).
 */
public enum DeviceType {
    UNKNOWN, SOFT, HARD, BROWSER, TEL, NEMONO, CONFNO, DESK, TVBOX, H323
}
