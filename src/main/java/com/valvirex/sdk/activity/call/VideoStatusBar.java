/*
 * Shows a bar over a video call whose text reports a numeric video status code, fading it in and
 * out. updateVideoStatus turns the code into a string resource, fades the bar in for any non-zero
 * code and out for the normal code, then records the code. Whether the bar is shown is kept in
 * mVisible rather than read from the view, so setVisible animates only on a real change. The hide
 * animation's end listener sets GONE only if no show request arrived during the fade.
 */
package com.valvirex.sdk.activity.call;

import android.content.Context;
import android.util.AttributeSet;
import android.utils.ResourceUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 视频状态的通用view
 */
public class VideoStatusBar extends RelativeLayout {

    private TextView mVideoStatusText;

    /**
     * Last code passed to updateVideoStatus or setCurrentVideoStatus; starts at 0, the same value
     * as VIDEO_STATUS_NORMAL.
     */
    private int currentVideoStatus;

    private AlphaAnimation mAlphShowaAnimation = null;

    private AlphaAnimation mAlphHideAnimation = null;

    /**
     * Requested visibility, which can differ from the view's own visibility while the 300 ms
     * fade-out is still running.
     */
    private boolean mVisible = false;


    public VideoStatusBar(Context context) {
        super(context);
        initView();
    }

    public VideoStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public enum VideoStatus {
        /**
         * 状态正常
         */
        VIDEO_STATUS_NORMAL(0),

        /**
         * 本地网络带宽过低
         */
        VIDEO_STATUS_LOW_AS_LOCAL_BW(1),

        /**
         * 本地硬件配置过低
         */
        VIDEO_STATUS_LOW_AS_LOCAL_HARDWARE(2),

        /**
         * 对端网络状况不理想
         */
        VIDEO_STATUS_LOW_AS_REMOTE(3),

        /**
         * 网络出现问题
         */
        VIDEO_STATUS_NETWORK_ERROR(4),

        /**
         * 本地连接wifi出现问题
         */
        VIDEO_STATUS_LOCAL_WIFI_ISSUE(5);

        /**
         * Plain int so it can be compared with the raw codes given to updateVideoStatus.
         */
        private int status;

        private VideoStatus(int status){
            this.status = status;
        }

        public int getStatus(){
            return status;
        }
    }

    private void initAnimations() {
        mAlphShowaAnimation = new AlphaAnimation(0.0f, 1.0f);
        mAlphShowaAnimation.setDuration(150);

        mAlphHideAnimation = new AlphaAnimation(1.0f, 0.0f);
        mAlphHideAnimation.setDuration(300);
        mAlphHideAnimation.setFillEnabled(true);
        // Holds alpha at 0 after the fade ends, so the bar does not flash back to full opacity
        // before GONE is applied.
        mAlphHideAnimation.setFillAfter(true);
        mAlphHideAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // If setVisible(true) was called during the fade, the flag is true again and the
                // bar is left shown.
                if (!isVisible()) {
                    // Removes the held zero alpha so a later show animation starts from a clean
                    // state.
                    clearAnimation();
                    setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Called by both constructors; the layout and text view are found by resource name through
     * ResourceUtils.
     */
    public void initView(){
        inflate(getContext(), ResourceUtils.getResLayoutID("conversation_videostatus_bar"), this);
        mVideoStatusText = (TextView) findViewById(ResourceUtils.getResIdID("video_status_text"));
        initAnimations();
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        // A repeated request returns early, so it does not restart a running animation.
        if (mVisible == visible) return;

        mVisible = visible;

        if (mVisible) {
            // Made visible before the fade-in starts so the animation is drawn.
            setVisibility(View.VISIBLE);
        }
        startAnimation(visible ? mAlphShowaAnimation : mAlphHideAnimation);
    }

    public void updateVideoStatus(int videoStatus) {
        // For example, code 0 while shown fades the bar out; code 0 while hidden only records the
        // code.
        if(videoStatus == VideoStatus.VIDEO_STATUS_NORMAL.getStatus()) {
            if(isVisible()) {
                setVisible(false);
            }
        } else {
            if(videoStatus == VideoStatus.VIDEO_STATUS_LOW_AS_LOCAL_BW.getStatus()) {
                mVideoStatusText.setText(ResourceUtils.getResStringID("video_status_as_low_local_bw"));
            } else if(videoStatus == VideoStatus.VIDEO_STATUS_LOW_AS_LOCAL_HARDWARE.getStatus()) {
                mVideoStatusText.setText(ResourceUtils.getResStringID("video_status_as_low_local_hardware"));
            } else if(videoStatus == VideoStatus.VIDEO_STATUS_LOW_AS_REMOTE.getStatus()) {
                mVideoStatusText.setText(ResourceUtils.getResStringID("video_status_as_low_local_remote"));
            } else if(videoStatus == VideoStatus.VIDEO_STATUS_NETWORK_ERROR.getStatus()){
                mVideoStatusText.setText(ResourceUtils.getResStringID("video_status_network_error"));
            } else if(videoStatus == VideoStatus.VIDEO_STATUS_LOCAL_WIFI_ISSUE.getStatus()){
                // The Wi-Fi issue code shows the same string as the network error code.
                mVideoStatusText.setText(ResourceUtils.getResStringID("video_status_network_error"));
            }

            // Any non-zero code shows the bar, including one not listed above such as 9, which
            // keeps the previous text.
            if(!isVisible()) {
                setVisible(true);
            }
        }

        currentVideoStatus = videoStatus;
    }

    public int getCurrentVideoStatus(){
        return currentVideoStatus;
    }

    /**
     * Changes only the recorded code; the text and visibility stay as they are.
     */
    public void setCurrentVideoStatus(int currentVideoStatus) {
        this.currentVideoStatus = currentVideoStatus;
    }
}
