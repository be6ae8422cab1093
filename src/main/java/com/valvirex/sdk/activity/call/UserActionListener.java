/*
 * Declares the callback through which call screens report user actions to their host, with an int
 * code for each action. The codes fall into three groups: 0 to 27 for in-call controls, 101 to 105
 * for debug panels, and 200 to 205 for the add-other and hand actions. CallIncomingFragment and
 * CallOutgoingFragment cast their host activity to this type and call onUserAction with null data.
 */
package com.valvirex.sdk.activity.call;

import android.os.Bundle;

public interface UserActionListener {
    public static final int USER_ACTION_REJECT = 0;
    public static final int USER_ACTION_ACCEPT = 1;
    public static final int USER_ACTION_CANCEL = 2;
    public static final int USER_ACTION_HANGUP = 3;
    public static final int USER_ACTION_START_RECORDING = 4;
    public static final int USER_ACTION_STOP_RECORDING = 5;
    public static final int USER_ACTION_MUTE = 6;
    public static final int USER_ACTION_CAPTURE = 7;
    public static final int USER_ACTION_SWITCH_CAMERA = 8;
    public static final int USER_ACTION_MUTE_VIDEO = 9;
    public static final int USER_ACTION_SWITCH_VERTICAL = 10;
    public static final int USER_ACTION_SWITCH_TALK = 11;
    public static final int USER_ACTION_FECC_LEFT = 12;
    public static final int USER_ACTION_FECC_RIGHT = 13;
    public static final int USER_ACTION_FECC_STOP = 14;
    public static final int USER_ACTION_FECC_STEP_LEFT = 15;
    public static final int USER_ACTION_FECC_STEP_RIGHT = 16;
    public static final int USER_ACTION_CLICK_BUZZER = 17;
    public static final int USER_ACTION_CLICK_ENABLE_VOICE = 18;
    public static final int USER_ACTION_CLICK_ADD_OTHER = 19;
    public static final int USER_ACTION_FECC_UP = 20;
    public static final int USER_ACTION_FECC_DOWN = 21;
    public static final int USER_ACTION_FECC_STEP_UP = 22;
    public static final int USER_ACTION_FECC_STEP_DOWN = 23;
    public static final int USER_ACTION_FECC_UP_DOWN_STOP = 24;
    public static final int USER_ACTION_AUDIO_ONLY = 25;
    public static final int USER_ACTION_SPEAKER_MODE = 26;
    public static final int USER_ACTION_CLICK_MINIMIZE = 27;

    /**
     * Debug codes start at 101, and the gap after 27 keeps them apart from the user action codes.
     */
    public static final int DEBUG_STATISTICS_SHOW = 101;
    public static final int DEBUG_STATISTICS_HIDE = 102;
    public static final int DEBUG_ROSTER_SHOW = 103;
    public static final int DEBUG_ROSTER_HIDE = 104;
    public static final int DEBUG_SAVE_DUMP = 105;

    /**
     * This group starts at 200 and is separate from USER_ACTION_CLICK_ADD_OTHER at 19.
     */
    public static final int USER_ACTION_ADD_OTHER = 200;
    public static final int USER_ACTION_ADD_OTHER_REJECT = 201;
    public static final int USER_ACTION_ADD_OTHER_ACCEPT = 202;
    public static final int USER_ACTION_CANCEL_ADDOTHER= 203;
    public static final int USER_ACTION_HANDUP =204;
    public static final int USER_ACTION_HANDDOWN =205;
    /**
     * actionType is one of the constants above; data carries extra values and may be null, which
     * is what the call fragments here always pass.
     */
    void onUserAction(int actionType,Bundle data);
}
