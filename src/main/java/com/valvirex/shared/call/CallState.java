/*
 * Its constants are parcelled by serialization, which goes by name, so renaming one breaks reading
 * parcels.
 */
package com.valvirex.shared.call;

/**
 * A call's state as the engine names it (Enums.CALL_STATE_*).
 */
public enum CallState {
    CALL_STATE_IDLE,
    CALL_STATE_INCOMING,
    CALL_STATE_PROCESSING,
    CALL_STATE_OFFERING,
    CALL_STATE_CONNECTED,
    CALL_STATE_DISCONNECTED,
    CALL_STATE_EARLY_MEDIA
}
