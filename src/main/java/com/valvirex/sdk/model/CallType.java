package com.valvirex.sdk.model;

/**
 * Kinds of call target.
 */
public enum CallType {
    /**
     * nemo device call type.
     */
    NEMO,
    /**
     * meeting call type
     */
    MEETING,

    H323,
}
