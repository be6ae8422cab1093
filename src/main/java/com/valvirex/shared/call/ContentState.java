/*
 * Parcelled by serialization inside ContentStateInfo, which matches constants by name.
 */
package com.valvirex.shared.call;

/**
 * A content session's state as the engine names it (Enums.CONTENT_STATE_*).
 */
public enum ContentState {
    CONTENT_STATE_IDLE,
    CONTENT_STATE_OFFERING,
    CONTENT_STATE_SENDING,
    CONTENT_STATE_RECEIVING,
    CONTENT_STATE_UNKNOW
}
