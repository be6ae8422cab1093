/*
 * Immutable value: all three fields are final and set in the constructor. participantId is an int
 * while remoteId is a string, and neither value is checked.
 */
package com.valvirex.sdk.model;

/**
 * A member of the meeting as the call layout reports it.
 */
public class Participant {

    private final int participantId;
    private final String displayName;
    private final String remoteId;

    public Participant(int participantId, String displayName, String remoteId) {
        this.participantId = participantId;
        this.displayName = displayName;
        this.remoteId = remoteId;
    }

    public int getParticipantId() {
        return participantId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getRemoteId() {
        return remoteId;
    }
}
