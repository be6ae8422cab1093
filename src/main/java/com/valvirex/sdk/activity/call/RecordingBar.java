/*
 * Shows a recording indicator from an inflated layout: a timer text that adds 1000 ms per tick and
 * an icon that blinks. setRecordingState drives it. STARTING shows the bar with a preparing text
 * and resets the duration, ACTING schedules the timer and blink runnables on their views, and IDLE
 * removes both runnables and hides the bar. Each runnable reposts itself, so its loop lasts until
 * stopRecording removes it. The last state passed in is kept for getRecordingState.
 */
package com.valvirex.sdk.activity.call;

import android.content.Context;
import android.log.L;
import android.util.AttributeSet;
import android.utils.BaseUtils;
import android.utils.ResourceUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirex.sdk.otf.RecordingState;

/**
 * A bar shows the state of recording on the conversation activity.
 */

public class RecordingBar extends RelativeLayout {
    private static final int TIMER_DELAYED = 1000;
    private static final int FLASH_ICON_DELAYED = 500;

    private TextView mRecordingTimerTextView;
    private ImageView flashingView;
    /**
     * Milliseconds shown by the timer; it starts at 0 and grows by TIMER_DELAYED per tick, so it
     * holds 3000 after three ticks.
     */
    long recordingDuration = 0;
    private Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {
            // The duration only advances by tick count, so a delayed tick is not caught up.
            recordingDuration += TIMER_DELAYED;
            mRecordingTimerTextView.setText(BaseUtils.formatDuration(recordingDuration));
            // Reposting on the same view keeps the loop going, and removeCallbacks on that view in
            // stopRecording ends it.
            mRecordingTimerTextView.postDelayed(timerRunnable, TIMER_DELAYED);
        }
    };

    private Runnable flashingViewRunnable = new Runnable() {

        @Override
        public void run() {
            // Toggles each 500 ms, giving a 1 s blink cycle.
            flashingView.setVisibility(flashingView.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
            flashingView.postDelayed(flashingViewRunnable, FLASH_ICON_DELAYED);
        }
    };

    private RecordingState recordingState;

    public RecordingBar(Context context) {
        super(context);
        initView();
    }

    public RecordingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    /**
     * Called from both constructors; the runnables and setRecordingState use these two views with
     * no null check, so they must be found here first.
     */
    public void initView() {
        View.inflate(getContext(), ResourceUtils.getResLayoutID("conversation_recording_bar"), this);
        mRecordingTimerTextView = (TextView)findViewById(ResourceUtils.getResIdID("video_recording_timer"));
        flashingView = (ImageView)findViewById(ResourceUtils.getResIdID("video_recording_icon"));
    }

    /**
     * INVISIBLE rather than GONE, so the hidden bar still keeps its layout space.
     */
    public void setVisible(boolean show) {
        setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Callers must not start twice without stopping, or the timer and blink run twice per period.
     */
    private void startRecording() {
        setVisible(true);
        // The first tick comes one full period later, so the timer first changes 1 s after ACTING.
        mRecordingTimerTextView.postDelayed(timerRunnable, TIMER_DELAYED);
        flashingView.postDelayed(flashingViewRunnable, FLASH_ICON_DELAYED);
    }

    private void stopRecording() {
        mRecordingTimerTextView.removeCallbacks(timerRunnable);
        // Both loops halt here, but recordingDuration is left as it is, and the icon keeps
        // whichever visibility it last had.
        flashingView.removeCallbacks(flashingViewRunnable);
        setVisible(false);
    }


    private void showReason(String reason) {

        if(reason==null){
            return;
        }

        // Stays -1 for an unknown reason.
        int msgId = -1;
        // Matching ignores case, so "record_reason_expire" picks the expired string too.
        if (reason.equalsIgnoreCase("RECORD_REASON_LOCAL_SPACE_FULL")) {
            msgId = ResourceUtils.getResStringID("recording_text_stopped_nemo_no_space");
        } else if(reason.equalsIgnoreCase("RECORD_REASON_REMOTE_NO_NEMO")){
            msgId = ResourceUtils.getResStringID("recording_text_stopped_no_nemo_exist");
        } else if(reason.equalsIgnoreCase("RECORD_REASON_EXPIRE")){
            msgId = ResourceUtils.getResStringID("recording_text_stopped_expired");
        } else if(reason.equalsIgnoreCase("RECORD_REASON_ACCOUNT_NO_SPACE")) {
            msgId = ResourceUtils.getResStringID("recording_text_stopped_account_no_space");
        }

    }

    public void setRecordingState(RecordingState state, String reason) {
        L.i("reason "+reason);
        recordingState = state;
        // Any state not listed here only updates the stored state.
        switch(state){
        case RECORDING_STATE_ACTING:
            startRecording();
            break;
        case RECORDING_STATE_IDLE:
            stopRecording();
            showReason(reason);
            break;
        case RECORDING_STATE_STARTING:
            // The duration is reset only on STARTING, so the timer restarts from zero only after a
            // prepare step.
            mRecordingTimerTextView.setText(ResourceUtils.getResStringID("recording_text_preparing"));
            setVisible(true);
            recordingDuration = 0;
            break;
        }

    }

    /**
     * Returns null until setRecordingState is first called.
     */
    public RecordingState getRecordingState(){
        return recordingState;
    }


}
