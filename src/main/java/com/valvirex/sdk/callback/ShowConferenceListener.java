/*
 * Callback that is given a call rate as an int when a conference is to be shown.
 */
package com.valvirex.sdk.callback;

/**
 * 显示会议listener
 */
public interface ShowConferenceListener {

    void showConference(int callRate);
}
