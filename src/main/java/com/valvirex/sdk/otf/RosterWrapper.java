/*
 * Fixed pair of a participant count and the list of Roster entries, read only through toString.
 */
package com.valvirex.sdk.otf;

import java.util.ArrayList;

/**
 * The roster of a call: how many take part and who they are.
 */
public class RosterWrapper {
    private final int participantsNum;
    private final ArrayList<Roster> rosters;

    public RosterWrapper(int participantsNum, ArrayList<Roster> rosters) {
        this.participantsNum = participantsNum;
        // The list is stored by reference, and the count is never checked against its size.
        this.rosters = rosters;
    }

    @Override
    public String toString() {
        return "RosterWrapper{participantsNum=" + participantsNum + ", rosters=" + rosters + "}";
    }
}
