/*
 * Integer message codes for content state, download start, completion and failure, sending start,
 * and picture scaling.
 */
package com.valvirex.sdk.activity.call.view.content;

public class ContentRxValues {

    public static final int MSG_CRX_STATE = 1;

    public static final int MSG_CRX_START_DOWNLOAD = 2;

    public static final int MSG_CRX_DOWNLOAD_COMPLETED = 3;

    public static final int MSG_CRX_DOWNLOAD_FAILURE = 4;

    public static final int MSG_CRX_START_SENDING = 5;

    public static final int MSG_CRX_SCALE_PIC = 6;
}
