/*
 * Hosts the in-call toolbar: it inflates one of two layouts chosen by the call layout status,
 * finds its buttons and forwards each tap to a UserActionListener as an integer code, sometimes
 * with a Bundle of flags. Mute, video-mute and buzzer states live in atomic fields, so they
 * survive re-inflation and are re-applied to new buttons, while recording, audio-only and speaker
 * state drive icon swaps. A far-end camera pad turns button taps, long presses and drags inside a
 * circle into direction, step and stop codes, and sendFeccCommand drops repeats and picks the stop
 * code. setActionListener and setLayoutStatus must be called before the user can tap anything, and
 * the statistics and roster views must be attached before their debug buttons are used. Showing
 * and hiding fade the whole view, with a listener that sets GONE only when the toolbar is still
 * meant to be hidden.
 */
package com.valvirex.sdk.activity.call;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.log.L;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.utils.ResourceUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirex.sdk.base.widget.CallRosterView;
import com.valvirex.sdk.base.widget.CallStatisticsView;
import com.valvirex.sdk.otf.RecordingState;

import java.util.concurrent.atomic.AtomicBoolean;

public class Toolbar extends RelativeLayout {

    private static final String TAG = "Toolbar";

    /**
     * Fade durations in milliseconds, passed to AlphaAnimation.setDuration: 150 for the fade-in
     * and 300 for the fade-out.
     */
    public static final int ANIMATION_DURATION_SHOW = 150;
    public static final int ANIMATION_DURATION_HIDE = 300;
    public static final int FECC_ANIMATION_DURATION = 0;
    public static final String REMOTE_URI = "key_remote_uri";

    /**
     * Receives every user action code. Click handlers call it without a null check, so it must be
     * set before the layout becomes interactive.
     */
    private UserActionListener actionListener;

    private ImageButton mEndCallBtn, mRecordingBtn, mMuteBtn, mHandupBtn,
            mMuteVideoBtn, mCaptureBtn;
    private RelativeLayout mMicMuteView, mHandupView , mSwitchCameraLayout, 
                mSwitchSpeakerLayout;
    private TextView mHandupText;
    private ImageButton mAudioOnlyBtn, mSwitchCameraBtn,
            mSwitchSpeakerBtn;

    private ImageButton mFeccLeftBtn, mFeccRightBtn, mFeccUpBtn, mFeccDownBtn;
    private ImageView mFeccPanView;
    private ImageView mFeccControlBg, mFeccControlBgLeft, mFeccControlBgRight, mFeccControlBgUp, mFeccControlBgDown;

    private RelativeLayout mFeccControl, mTopAreaLayout;

    private ViewGroup mToolbarTopLayout, mToolbarRightLayout;

    private ImageButton mBuzzerBtn, mAddOtherBtn;

    private Button mEnableVoiceButton;
    /**
     * Counts consecutive long presses on the mute button. A normal click resets it to 0, and the
     * third long press shows the debug buttons and resets it.
     */
    private int mMuteBtnLongPress;

    private Button mViewStats, mViewRoster, mSaveDump;

    private CallStatisticsView mStatisticsView;

    private CallRosterView mRosterView;
    private ImageView mSwitchVertical;
    private ImageView mStopToWatch;

    /**
     * These states are held apart from the views so they outlast re-inflation. initToolbarButtons
     * reads them back through setMuteState, setMuteVideoState and setBuzzerState.
     */
    private AtomicBoolean muteAudioState = new AtomicBoolean(false);
    private AtomicBoolean muteVideoState = new AtomicBoolean(false);
    private AtomicBoolean mBuzzerState = new AtomicBoolean(false);

    /**
     * Starts as null, so the first setLayoutStatus call with any status always passes the equality
     * check and inflates.
     */
    private CallActivity.LayoutStatus mLayoutStatus;
    /**
     * Logical visibility, which changes at once in setVisible. The real View visibility may lag
     * behind it until the hide animation ends.
     */
    private boolean mVisible = false;
    /**
     * Both axes start disabled, so drags move the pan knob on neither axis and send no direction
     * codes until setFeccTiltControl turns an axis on. Releasing still resets the knob and sends a
     * stop.
     */
    private boolean feccHorizontalControl = false;
    private boolean feccVerticalControl = false;
    /**
     * Changed only by setRecordingState, and read by the recording button's click handler to
     * choose between start and stop.
     */
    private boolean recording;
    /**
     * Flipped locally on each audio-only tap, before the caller has confirmed the change.
     */
    private boolean mAudioOnly = false;
    /**
     * Starts true, so the first speaker tap sends false.
     */
    private boolean mSpeakerModeState = true;

    /**
     * Both animations are built once in initAnimations and reused on every show or hide.
     */
    private AlphaAnimation mAlphShowaAnimation = null;
    private AlphaAnimation mAlphHideAnimation = null;

    private boolean isPublicNemo;

    public Toolbar(Context context) {
        super(context);
        initAnimations();
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
    }

    public void setActionListener(UserActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Called from both constructors, so the animations exist before setVisible can be called.
     */
    private void initAnimations() {
        mAlphShowaAnimation = new AlphaAnimation(0.f, 1.0f);
        mAlphShowaAnimation.setDuration(ANIMATION_DURATION_SHOW);

        mAlphHideAnimation = new AlphaAnimation(1.f, 0.0f);
        mAlphHideAnimation.setDuration(ANIMATION_DURATION_HIDE);
        // Fill-after keeps alpha at 0 once the fade-out ends. Without it the view would flash back
        // to opaque before the end listener sets GONE.
        mAlphHideAnimation.setFillEnabled(true);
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
                // Checks mVisible again because setVisible(true) may have run while the fade-out
                // was playing. In that case the view is left visible.
                if (!mVisible) {
                    // Clears the filled-after transparency so the next fade-in starts from a clean
                    // state.
                    clearAnimation();
                    setVisibility(GONE);
                }
            }
        });

    }

    /**
     * Reached only through three consecutive long presses on the mute button.
     */
    private void displayDebugButton() {
        mViewStats.setVisibility(VISIBLE);
        mViewRoster.setVisibility(VISIBLE);
        mSaveDump.setVisibility(VISIBLE);
    }
    
    /**
     * Undoes the latch in the switch-camera click handler, which disables the button until the
     * caller finishes switching.
     */
    public void setSwitchCameraEnable(){
        mSwitchCameraBtn.setEnabled(true);
    }

    /**
     * Runs only from setLayoutStatus, right after a layout is inflated, and branches on
     * mLayoutStatus. Both layouts must contain the stats, roster and dump buttons, because their
     * listeners are attached before the branch without null checks.
     */
    private void initToolbarButtons() {
        mToolbarTopLayout = (ViewGroup) findViewById(ResourceUtils.getResIdID("toolbar_top_layout"));
        mToolbarRightLayout = (ViewGroup) findViewById(ResourceUtils.getResIdID("toolbar_right_layout"));

        mViewStats = (Button) findViewById(ResourceUtils.getResIdID("stats_btn"));
        mViewRoster = (Button) findViewById(ResourceUtils.getResIdID("roster_btn"));
        mSaveDump = (Button) findViewById(ResourceUtils.getResIdID("save_dump"));
        mViewStats.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Needs initStatisticsController to have been called first. Opening sends code
                // 101, and the close listener there sends 102.
                mStatisticsView.setVisibility(VISIBLE);
                actionListener.onUserAction(101, null);
            }
        });
        mViewRoster.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Needs initRosterController first. Opening sends 103, and the close listener
                // there sends 104.
                mRosterView.setVisibility(VISIBLE);
                actionListener.onUserAction(103, null);
            }
        });
        mSaveDump.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                actionListener.onUserAction(105, null);
            }
        });

        // The landscape layout has the full control set, including the camera pad. The portrait
        // P2P layout has only switch camera, mute, end call and the voice prompt.
        if (mLayoutStatus == CallActivity.LayoutStatus.SVC_OR_HARD) {
            mTopAreaLayout = (RelativeLayout) findViewById(ResourceUtils.getResIdID("top_area"));
            mEnableVoiceButton = (Button) findViewById(ResourceUtils
                    .getResIdID("enable_voice"));
            mSwitchCameraLayout = (RelativeLayout) findViewById(ResourceUtils.getResIdID("switch_camera_layout"));
            mSwitchCameraBtn = (ImageButton) findViewById(ResourceUtils
                    .getResIdID("switch_camera"));
            mAudioOnlyBtn = (ImageButton) findViewById(ResourceUtils
                    .getResIdID("audio_only_btn"));
            mSwitchSpeakerLayout = (RelativeLayout) findViewById(ResourceUtils.getResIdID("switch_speaker_layout"));
            mSwitchSpeakerBtn = (ImageButton) findViewById(ResourceUtils
                    .getResIdID("switch_speaker"));
            mFeccLeftBtn = (ImageButton) findViewById(ResourceUtils
                    .getResIdID("fecc_left"));
            mFeccRightBtn = (ImageButton) findViewById(ResourceUtils
                    .getResIdID("fecc_right"));
            mFeccUpBtn = (ImageButton) findViewById(ResourceUtils
                    .getResIdID("fecc_up"));
            mFeccDownBtn = (ImageButton) findViewById(ResourceUtils
                    .getResIdID("fecc_down"));
            mFeccControl = (RelativeLayout) findViewById(ResourceUtils
                    .getResIdID("fecc_control"));

            mFeccControlBg = (ImageView) findViewById(ResourceUtils
                    .getResIdID("fecc_control_bg"));
            mFeccControlBgLeft = (ImageView) findViewById(ResourceUtils
                    .getResIdID("fecc_control_bg_left"));
            mFeccControlBgRight = (ImageView) findViewById(ResourceUtils
                    .getResIdID("fecc_control_bg_right"));
            mFeccControlBgUp = (ImageView) findViewById(ResourceUtils
                    .getResIdID("fecc_control_bg_up"));
            mFeccControlBgDown = (ImageView) findViewById(ResourceUtils
                    .getResIdID("fecc_control_bg_down"));

            mFeccPanView = (ImageView) findViewById(ResourceUtils
                    .getResIdID("fecc_pan"));

            mRecordingBtn = (ImageButton) findViewById(ResourceUtils
                    .getResIdID("recording_btn"));
            mCaptureBtn = (ImageButton) findViewById(ResourceUtils
                    .getResIdID("capture_btn"));
            mMicMuteView = (RelativeLayout) findViewById(ResourceUtils
                    .getResIdID("mic_mute_view"));
            mMuteBtn = (ImageButton) findViewById(ResourceUtils
                    .getResIdID("mute_btn"));
            mHandupView = (RelativeLayout) findViewById(ResourceUtils
                    .getResIdID("handup_view"));
            mHandupBtn = (ImageButton) findViewById(ResourceUtils
                    .getResIdID("handup_btn"));
            mHandupText = (TextView) findViewById(ResourceUtils
                    .getResIdID("handup_text"));
            // The hand-up button starts selected. Its click handler reads this selection to choose
            // which code to send.
            mHandupBtn.setSelected(true);
            mEndCallBtn = (ImageButton) findViewById(ResourceUtils
                    .getResIdID("endcall_btn"));
            mMuteVideoBtn = (ImageButton) findViewById(ResourceUtils
                    .getResIdID("mute_video_btn"));
            mBuzzerBtn = (ImageButton) findViewById(ResourceUtils
                    .getResIdID("buzzer_btn"));
            mAddOtherBtn = (ImageButton) findViewById(ResourceUtils
                    .getResIdID("addother_btn"));

            // Must come after all the pad views above are looked up, because the listeners it
            // installs capture those fields.
            initFeccEventListeners();

            // Sends code 18 and hides the whole top area, so the prompt can be used once per
            // inflation.
            mEnableVoiceButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onUserAction(18, null);
                    mTopAreaLayout.setVisibility(View.GONE);
                }
            });
            mEndCallBtn.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Disables itself before sending code 3, so a second tap cannot send
                            // another end-call. No code in this class enables it again.
                            mEndCallBtn.setEnabled(false);
                            actionListener.onUserAction(3, null);
                        }
                    });

            // Re-applies the stored mute state, so a freshly inflated button shows the right icon
            // and background.
            setMuteState(muteAudioState.get());
            mMuteBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A plain tap breaks a long-press streak, so the debug buttons need three long
                    // presses in a row.
                    mMuteBtnLongPress = 0;
                    // Only sends code 6. The icon changes later, when the caller answers with
                    // setMuteState.
                    actionListener.onUserAction(6, null);
                }
            });

            mHandupBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A selected button sends 204 and stays selected. An unselected one selects
                    // itself and sends 205, so only setHandupBtnSelectState(false) from outside
                    // clears it.
                    if (mHandupBtn.isSelected()) {
                        actionListener.onUserAction(204, null);
                    } else {
                        setHandupBtnSelectState(true);
                        actionListener.onUserAction(205, null);
                    }
                }
            });

            // Only stores the value. The video-mute button's look is not changed by this class.
            setMuteVideoState(muteVideoState.get());
            mMuteVideoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onUserAction(9, null);
                }
            });

            // Like the video-mute state, only the stored value is set here.
            setBuzzerState(mBuzzerState.get());

            mBuzzerBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onUserAction(17, null);
                }
            });

            mAddOtherBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    actionListener.onUserAction(19, null);
                }
            });

            mRecordingBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Example: with recording true, the handler sends 5 and resets the icon, and
                    // recording stays true until setRecordingState(IDLE). The button is therefore
                    // disabled below until that call re-enables it.
                    if (recording) {
                        stopRecordingVideo();
                    } else {
                        startRecordingVideo();
                    }
                    // Only the stop path disables the button, because the start path leaves
                    // recording false until setRecordingState reports a started state.
                    if (recording) {
                        mRecordingBtn.setEnabled(false);
                    }
                }

                // The start helper sits inside this anonymous listener and only sends code 4,
                // while the stop path is the outer stopRecordingVideo, which also resets the icon.
                private void startRecordingVideo() {
                    actionListener
                            .onUserAction(4,
                                    null);
                }

            });

            mCaptureBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sends code 7 first, then plays the shutter click, subject to the volume
                    // check in shootSound.
                    actionListener.onUserAction(7, null);
                    shootSound();                 
                }
            });
            mSwitchCameraBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Latch: the first tap disables the button and sends 8, and later taps do
                    // nothing until setSwitchCameraEnable or setSwitchCameraButtonEnable(true) is
                    // called.
                    if (mSwitchCameraBtn.isEnabled()) {
                        mSwitchCameraBtn.setEnabled(false);
                        actionListener
                                .onUserAction(8, null);
                    }

                }
            });
            mAudioOnlyBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same latch pattern. The button stays disabled until
                    // setAudioOnlyButtonEnable(true) is called.
                    if(mAudioOnlyBtn.isEnabled()){
                        mAudioOnlyBtn.setEnabled(false);
                        // Entering audio-only swaps the switch-camera control for the
                        // switch-speaker control, and leaving swaps them back.
                        mAudioOnly = !mAudioOnly;
                        if (mAudioOnly) {
                            // 切换扬声器与切换摄像头按钮互斥显示
                            mSwitchCameraLayout.setVisibility(GONE);
                            mSwitchSpeakerLayout.setVisibility(VISIBLE);
                        } else {
                            mSwitchCameraLayout.setVisibility(VISIBLE);
                            mSwitchSpeakerLayout.setVisibility(GONE);
                        }
                        setAudioOnlyState(mAudioOnly);
                        // Code 25 carries the new flag. Example: the first tap flips false to true
                        // and sends key_call_audio_only_flag=true.
                        Bundle arg = new Bundle();
                        arg.putBoolean("key_call_audio_only_flag", mAudioOnly);
                        actionListener
                                .onUserAction(25, arg);
                    }
                }
            });
            mSwitchSpeakerBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Latched like the audio-only button, and released by
                    // setSwitchSpeakerButtonEnable(true).
                    if (mSwitchSpeakerBtn.isEnabled()) {
                        mSwitchSpeakerBtn.setEnabled(false);
                        mSpeakerModeState = !mSpeakerModeState;
                        setToolbarSpeakerOnState(mSpeakerModeState);
                        Bundle arg = new Bundle();
                        arg.putBoolean("key_call_speaker_mode_flag", mSpeakerModeState);
                        // Code 26 carries the already flipped speaker flag, and the icon was
                        // updated before sending.
                        actionListener.onUserAction(26,
                                arg);
                    }
                }
            });
        } else if (mLayoutStatus == CallActivity.LayoutStatus.P2P_NO_HARD) {
            // P2P 布局中不使用这些控件，置空
            mRecordingBtn = null;
            // Only these seven fields are cleared when switching to the portrait layout, so the
            // null checks in the setters skip them.
            mCaptureBtn = null;
            mFeccLeftBtn = null;
            mFeccRightBtn = null;
            mFeccControl = null;
            mFeccControlBgRight = null;
            mFeccControlBgLeft = null;

            // The portrait layout looks up only these five views.
            mSwitchCameraBtn = (ImageButton) findViewById(ResourceUtils
                    .getResIdID("switch_camera"));
            mMuteBtn = (ImageButton) findViewById(ResourceUtils
                    .getResIdID("mute_btn"));
            mEndCallBtn = (ImageButton) findViewById(ResourceUtils
                    .getResIdID("endcall_btn"));
            mTopAreaLayout = (RelativeLayout) findViewById(ResourceUtils
                    .getResIdID("top_area"));
            mEnableVoiceButton = (Button) findViewById(ResourceUtils
                    .getResIdID("enable_voice"));
            mEnableVoiceButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    actionListener.onUserAction(18, null);
                    mTopAreaLayout.setVisibility(View.GONE);
                }
            });

            mEndCallBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mEndCallBtn.setEnabled(false);
                    actionListener.onUserAction(
                            3, null);
                }
            });

            setMuteState(muteAudioState.get());
            mMuteBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mMuteBtnLongPress = 0;
                    actionListener.onUserAction(6, null);
                }
            });
            // Stores nothing new; it only writes the current video-mute value back. The portrait
            // layout has no video-mute button.
            setMuteVideoState(muteVideoState.get());
            mSwitchCameraBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mSwitchCameraBtn.isEnabled()) {
                        mSwitchCameraBtn.setEnabled(false);
                        actionListener.onUserAction(8, null);
                    }
                }
            });
        }
        // Runs for either layout, as long as a mute button was found.
        if (mMuteBtn != null) {
            mMuteBtn.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    mMuteBtnLongPress ++;
                    if (mMuteBtnLongPress >= 3) {
                        displayDebugButton();
                        mMuteBtnLongPress = 0;
                    }
                    // Returning true consumes the long press, so the button's click listener does
                    // not also fire and reset the counter.
                    return true;
                }
            });
        }

    }

    /*
     * 获取 fecc 按钮对应的小圆动画目标位置
     */
    private float GetFeccBtnPositon(ImageButton feccButton){
        // Returns the x coordinate for left and right, or the y coordinate for up and down. Right
        // subtracts the button width and down subtracts the height: a right button at x=200 and 40
        // wide gives 160. An unknown button gives 0.
        float position = 0;
        if (feccButton == mFeccRightBtn) {
            position = mFeccRightBtn.getX() - mFeccRightBtn.getWidth();
        } else if (feccButton == mFeccLeftBtn) {
            position = mFeccLeftBtn.getX();
        } else if (feccButton == mFeccUpBtn) {
            position = mFeccUpBtn.getY();
        } else if (feccButton == mFeccDownBtn) {
            position = mFeccDownBtn.getY() - mFeccDownBtn.getHeight();
        }
        return position;
    }
    private void FeccPanTurnSide(ImageButton feccButton) {
        // Long-press feedback: lights the arrow's highlight background, hides the neutral
        // background and slides the knob to the target over 100 ms. The knob stays there until
        // FeccPanTurnOrigin runs on release.
        ObjectAnimator fadeIn = null;
        float position = GetFeccBtnPositon(feccButton);

        if (feccButton == mFeccLeftBtn) {
            mFeccControlBgLeft.setVisibility(View.VISIBLE);
            fadeIn = ObjectAnimator.ofFloat(mFeccPanView, "x", position);
        } else if (feccButton == mFeccRightBtn) {
            mFeccControlBgRight.setVisibility(View.VISIBLE);
            fadeIn = ObjectAnimator.ofFloat(mFeccPanView, "x", position);
        } else if (feccButton == mFeccUpBtn) {
            mFeccControlBgUp.setVisibility(View.VISIBLE);
            fadeIn = ObjectAnimator.ofFloat(mFeccPanView, "y", position);
        } else if (feccButton == mFeccDownBtn) {
            mFeccControlBgDown.setVisibility(View.VISIBLE);
            fadeIn = ObjectAnimator.ofFloat(mFeccPanView, "y", position);
        }
        fadeIn.setDuration(100);
        fadeIn.start();
        mFeccControlBg.setVisibility(View.INVISIBLE);
    }

    private void FeccPanTurnPingPong(ImageButton feccButton) {
        // Tap feedback: the knob goes from its layout left or top to the target and back over 200
        // ms. The start and end callbacks show the highlight only while the knob is moving.
        ObjectAnimator fadeIn = null;

        float position = GetFeccBtnPositon(feccButton);
        if (feccButton == mFeccLeftBtn) {
            // getLeft and getTop are layout positions that setX and setY do not change, so the
            // knob always returns to the same rest point.
            fadeIn = ObjectAnimator.ofFloat(mFeccPanView, "x", mFeccPanView.getLeft(), position, mFeccPanView.getLeft());
            fadeIn.setDuration(200);
        } else if (feccButton == mFeccRightBtn) {
            fadeIn = ObjectAnimator.ofFloat(mFeccPanView, "x", mFeccPanView.getLeft(), position, mFeccPanView.getLeft());
            fadeIn.setDuration(200);
        } else if (feccButton == mFeccUpBtn) {
            fadeIn = ObjectAnimator.ofFloat(mFeccPanView, "y", mFeccPanView.getTop(), position, mFeccPanView.getTop());
            fadeIn.setDuration(200);
        } else if (feccButton == mFeccDownBtn) {
            fadeIn = ObjectAnimator.ofFloat(mFeccPanView, "y", mFeccPanView.getTop(), position, mFeccPanView.getTop());
            fadeIn.setDuration(200);
        }
        fadeIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (feccButton == mFeccLeftBtn) {
                    mFeccControlBg.setVisibility(View.INVISIBLE);
                    mFeccControlBgLeft.setVisibility(View.VISIBLE);
                } else if (feccButton == mFeccRightBtn) {
                    mFeccControlBg.setVisibility(View.INVISIBLE);
                    mFeccControlBgRight.setVisibility(View.VISIBLE);
                } else if (feccButton == mFeccUpBtn) {
                    mFeccControlBg.setVisibility(View.INVISIBLE);
                    mFeccControlBgUp.setVisibility(View.VISIBLE);
                } else if (feccButton == mFeccDownBtn) {
                    mFeccControlBg.setVisibility(View.INVISIBLE);
                    mFeccControlBgDown.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restores the neutral background and hides only the arrow's own highlight. The
                // other highlights stay as they are.
                mFeccControlBg.setVisibility(View.VISIBLE);
                if (feccButton == mFeccLeftBtn) {
                    mFeccControlBgLeft.setVisibility(View.GONE);
                } else if (feccButton == mFeccRightBtn) {
                    mFeccControlBgRight.setVisibility(View.GONE);
                } else if (feccButton == mFeccUpBtn) {
                    mFeccControlBgUp.setVisibility(View.GONE);
                } else if (feccButton == mFeccDownBtn) {
                    mFeccControlBgDown.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        fadeIn.start();
    }

    private void FeccPanTurnOrigin() {

        // Animates x and y separately back to the layout position over 100 ms, then resets every
        // background to neutral.
        float positionX = 0, positionY = 0;
        positionX = mFeccPanView.getLeft();
        positionY = mFeccPanView.getTop();

        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(mFeccPanView, "x", positionX);
        fadeIn.setDuration(100);
        fadeIn.start();

        ObjectAnimator fadeIny = ObjectAnimator.ofFloat(mFeccPanView, "y", positionY);
        fadeIny.setDuration(100);
        fadeIny.start();

        mFeccControlBg.setVisibility(View.VISIBLE);
        mFeccControlBgUp.setVisibility(View.GONE);
        mFeccControlBgDown.setVisibility(View.GONE);
        mFeccControlBgRight.setVisibility(View.GONE);
        mFeccControlBgLeft.setVisibility(View.GONE);
    }

    private void initFeccEventListeners() {
        // Codes per direction (long press, tap): left 12/15, right 13/16, up 20/22, down 21/23.
        // Both the buttons and the drag pad send code 14 on release.
        createFeccBtnGestureDetector(mFeccLeftBtn, 12,
                15);
        createFeccBtnGestureDetector(mFeccRightBtn, 13,
                16);
        createFeccBtnGestureDetector(mFeccUpBtn, 20,
                22);
        createFeccBtnGestureDetector(mFeccDownBtn, 21,
                23);
        createFeccPanGestureDetector(mFeccControlBg, mFeccPanView);
    }

    private void createFeccBtnGestureDetector(final ImageButton feccButton,
            final int actionTurn, final int actionStep) {

        // Long press sends the continuous turn code and moves the knob to the side. A confirmed
        // single tap sends the step code and plays the there-and-back animation.
        GestureDetector mGestureDetector = new GestureDetector(feccButton.getContext(),
                new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public void onLongPress(MotionEvent e) {
                        sendFeccCommand(actionTurn);
                        FeccPanTurnSide(feccButton);
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        sendFeccCommand(actionStep);
                        FeccPanTurnPingPong(feccButton);
                        return true;
                    }
                });

        feccButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event goes to the detector first. Up or cancel events that the detector
                // does not consume reset the knob and request a stop.
                if (mGestureDetector.onTouchEvent(event)) {
                    return true;
                } else {
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:

                            FeccPanTurnOrigin();
                            sendFeccCommand(14);
                            return true;
                    }
                }
                // All events are consumed, so the ImageButton's own click and press handling never
                // runs.
                return true;
            }

        });
    }

    /**
     * 让小圆跟随触碰点在大圆内移动，但保证小圆不会超出大圆
     *
     * @param feccBigCircle
     * @param feccSmallCircle
     */
    private void createFeccPanGestureDetector(final ImageView feccBigCircle, final ImageView feccSmallCircle) {
        // 打开系统提供的LonngPress的开关
        feccBigCircle.setLongClickable(true);
        // Touch handler on the large background circle. The knob follows the finger but is clamped
        // inside the circle.
        feccBigCircle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Lifting any finger, or a cancel, resets the knob and sends stop code 14.
                // sendFeccCommand changes that code to 24 after a vertical turn.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_POINTER_UP:
                        FeccPanTurnOrigin();
                        sendFeccCommand(14);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (event.getPointerCount() >= 1) {
                            float eventx, eventy;
                            int bigR, smallR, dr;
                            // Radii come from view widths, which assumes both circles are square.
                            // Touch coordinates are read relative to the large circle.
                            bigR = feccBigCircle.getWidth() / 2;
                            smallR = feccSmallCircle.getWidth() / 2;
                            dr = bigR - smallR;
                            eventx = event.getX(0);
                            eventy = event.getY(0);

                            // 根据滑动的不同方向，相应的按钮背景变化，以及发送相应的命令
                            float absRelX = Math.abs(eventx - bigR);
                            float absRelY = Math.abs(eventy - bigR);

                            if (eventx > bigR && absRelX > absRelY && feccHorizontalControl) {
                                mFeccControlBg.setVisibility(View.INVISIBLE);
                                mFeccControlBgRight.setVisibility(View.VISIBLE);
                                mFeccControlBgLeft.setVisibility(View.GONE);
                                mFeccControlBgUp.setVisibility(View.GONE);
                                mFeccControlBgDown.setVisibility(View.GONE);
                                sendFeccCommand(13);
                            } else if (eventx < bigR && absRelX > absRelY && feccHorizontalControl) {
                                mFeccControlBg.setVisibility(View.INVISIBLE);
                                mFeccControlBgLeft.setVisibility(View.VISIBLE);
                                mFeccControlBgRight.setVisibility(View.GONE);
                                mFeccControlBgUp.setVisibility(View.GONE);
                                mFeccControlBgDown.setVisibility(View.GONE);
                                sendFeccCommand(12);
                            } else if (eventy > bigR && absRelY > absRelX && feccVerticalControl) {
                                mFeccControlBg.setVisibility(View.INVISIBLE);
                                mFeccControlBgLeft.setVisibility(View.GONE);
                                mFeccControlBgRight.setVisibility(View.GONE);
                                mFeccControlBgUp.setVisibility(View.GONE);
                                mFeccControlBgDown.setVisibility(View.VISIBLE);
                                sendFeccCommand(21);
                            } else if (eventy < bigR && absRelY > absRelX && feccVerticalControl) {
                                mFeccControlBg.setVisibility(View.INVISIBLE);
                                mFeccControlBgLeft.setVisibility(View.GONE);
                                mFeccControlBgRight.setVisibility(View.GONE);
                                mFeccControlBgDown.setVisibility(View.GONE);
                                mFeccControlBgUp.setVisibility(View.VISIBLE);
                                sendFeccCommand(20);
                            }

                            // 根据两点坐标距离公式得到触碰点与圆心的距离
                            double d = Math.sqrt((eventx - bigR) * (eventx - bigR)
                                    + (eventy - bigR) * (eventy - bigR));
                            if (d > dr - 1) {
                                // 得到小圆轨迹与大圆的交点
                                float fx, fy;
                                // Example: bigR=100, smallR=30, so dr=70. A touch at (200,100) has
                                // d=100, which is more than 69, so fx=100+69*100/100=169 and the
                                // knob's x becomes 169-30=139.
                                fx = bigR + (dr - 1) * (eventx - bigR) / (float)d;
                                fy = bigR + (dr - 1) * (eventy - bigR) / (float)d;
                                // Each axis moves only if that axis is enabled, so with horizontal
                                // control only the knob slides along a horizontal line.
                                if (feccHorizontalControl)
                                    feccSmallCircle.setX(fx - smallR);
                                if (feccVerticalControl)
                                    feccSmallCircle.setY(fy - smallR);
                            } else {
                                if (feccHorizontalControl)
                                    feccSmallCircle.setX(eventx - smallR);
                                if (feccVerticalControl)
                                    feccSmallCircle.setY(eventy - smallR);
                            }
                            invalidate();
                            break;
                        }
                }
                return true;
            }

        });
    }

    /**
     * Starts at 14, the stopped state, so the first stop before any turn sends nothing.
     */
    private int lastFeccCommand = 14;
    /**
     * A stop is forwarded as 14 after a horizontal turn, as 24 after a vertical turn, and not at
     * all otherwise. A turn code equal to the last one is dropped, and step codes always pass.
     * Example: dragging right sends 13 once, moving up sends 20, and releasing sends 24.
     */
    private void sendFeccCommand(int command) {
        if (command == 14) {
            // 停止命令：水平转动后直接发送 14，垂直转动后改发 24
            if (lastFeccCommand == 12
                    || lastFeccCommand == 13) {
                actionListener.onUserAction(command, null);
            } else if (lastFeccCommand == 20
                    || lastFeccCommand == 21) {
                command = 24;
                actionListener.onUserAction(command, null);
            }
        } else if (command == 12
                || command == 13
                || command == 20
                || command == 21) {
            if (command == lastFeccCommand) {
                return;
            }
            actionListener.onUserAction(command, null);
        } else {
            actionListener.onUserAction(command, null);
        }
        // Remembers even a stop that was not sent. After 24 is stored, a second stop finds neither
        // turn and sends nothing.
        lastFeccCommand = command;
    }


    /**
     * Resets the icon at once but leaves recording true. The flag is cleared only when
     * setRecordingState reports IDLE.
     */
    private void stopRecordingVideo() {
        actionListener.onUserAction(5, null);
        updateButtonState(mRecordingBtn, ResourceUtils.getResDrawableID("ic_toolbar_recording"),
                false);
    }

    /**
     * Re-inflating discards every view and rebuilds the buttons, so a repeated status returns
     * early. OBSERVER has no layout (viewId 0), so it only removes the views and skips
     * initToolbarButtons. Views left over from an earlier layout stay in their fields. mLayoutStatus must be
     * set before initToolbarButtons, which branches on it.
     */
    public void setLayoutStatus(CallActivity.LayoutStatus status) {
        if (mLayoutStatus == status)
            return;
        boolean needReInflate = false;
        int viewId = 0;
        if (status == CallActivity.LayoutStatus.P2P_NO_HARD) {
            needReInflate = true;
            viewId = ResourceUtils.getResLayoutID("conversation_toolbar_portrait");
        } else if (status == CallActivity.LayoutStatus.SVC_OR_HARD) {
            needReInflate = true;
            viewId = ResourceUtils.getResLayoutID("conversation_toolbar_landscape");
        } else if (status == CallActivity.LayoutStatus.OBSERVER) {
            // 观看Nemo
            needReInflate = true;
        }
        mLayoutStatus = status;
        if (needReInflate) {
            // Logged only when the status actually changes.
            L.i("NEMO_UI", "Toolbar layout select by status: " + status);
            removeAllViews();
            if (viewId != 0) {
                // Inflating with this as root attaches the new layout's children directly to the
                // toolbar.
                inflate(getContext(), viewId, this);
                initToolbarButtons();
            }

            invalidate();
        }
    }

    /**
     * 
     * SVC 针对fecc的开关
     * 
     * @param visible
     */
    public void setFECCButtonVisible(boolean visible) {
        // INVISIBLE keeps the pad's space in the layout, unlike GONE.
        if (mFeccControl != null) {
            mFeccControl.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 音频通话按钮的启用与禁用
     * 
     * @param status
     */
    public void setAudioOnlyButtonEnable(boolean status) {
        // ImageView.setAlpha(int) sets image alpha on a 0–255 scale, so 250 is nearly opaque and
        // 50 dim. Enabling with true also releases the latch set by the audio-only click.
        if (mAudioOnlyBtn != null) {
            if (status) {
                mAudioOnlyBtn.setAlpha(250);
            } else {
                mAudioOnlyBtn.setAlpha(50);
            }
            mAudioOnlyBtn.setEnabled(status);
        }
    }
    
    /**
     * 扬声器按钮的启用与禁用
     * 
     * @param status
     */
    public void setSwitchSpeakerButtonEnable(boolean status) {
        // Enabling releases the latch set by the speaker click, using the same 250/50 alpha pair.
        if (mSwitchSpeakerBtn != null) {
            if (status) {
                mSwitchSpeakerBtn.setAlpha(250);
            } else {
                mSwitchSpeakerBtn.setAlpha(50);
            }
            mSwitchSpeakerBtn.setEnabled(status);
        }
    }

    /**
     * 录像按键的启用与禁用
     * 
     * @param status
     */
    public void setRecordButtonEnable(boolean status) {
        // setRecordingState also enables this button on every non-null state, so a later state
        // update can undo a disable made here.
        if (mRecordingBtn != null) {
            if (status) {
                mRecordingBtn.setAlpha(250);
            } else {
                mRecordingBtn.setAlpha(50);
            }
            mRecordingBtn.setEnabled(status);
        }
    }

    /**
     * 帧捕捉按键的启用与禁用
     * 
     * @param status
     */
    public void setCaptureButtonEnable(boolean status) {
        // Only the landscape layout has this button. In the portrait layout the field is cleared
        // and the call does nothing.
        if (mCaptureBtn != null) {
            if (status) {
                mCaptureBtn.setAlpha(250);
            } else {
                mCaptureBtn.setAlpha(50);
            }
            mCaptureBtn.setEnabled(status);
        }
    }

    /**
     * 控制addOther按钮的开启和关闭
     * 
     * @param status
     */
    public void setAddotherButtonEnable(boolean status) {
        // Also only in the landscape layout, but this field is not cleared on the portrait path.
        if (mAddOtherBtn != null) {
            if (status) {
                mAddOtherBtn.setAlpha(250);
            } else {
                mAddOtherBtn.setAlpha(50);
            }
            mAddOtherBtn.setEnabled(status);
        }
    }

    /**
     * 切换摄像头按键的启用与禁用
     *
     * @param status
     */
    public void setSwitchCameraButtonEnable(boolean status) {
        // Enabling releases the latch set by the switch-camera click, like setSwitchCameraEnable,
        // and also restores the alpha.
        if (mSwitchCameraBtn != null) {
            if (status) {
                mSwitchCameraBtn.setAlpha(250);
            } else {
                mSwitchCameraBtn.setAlpha(50);
            }
            mSwitchCameraBtn.setEnabled(status);
        }
    }

    /**
     * 蜂鸣按键的启用与禁用
     *
     * @param status
     */
    public void setBuzzerButtonEnable(boolean status) {
        // Only the enabled flag and the alpha change here. The stored buzzer state is separate.
        if (mBuzzerBtn != null) {
            if (status) {
                mBuzzerBtn.setAlpha(250);
            } else {
                mBuzzerBtn.setAlpha(50);
            }
            mBuzzerBtn.setEnabled(status);
        }
    }

    public void setTopAreaVisible(boolean visible) {
        if (mTopAreaLayout != null) {
            // Uses INVISIBLE, so the top area keeps its space.
            mTopAreaLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * The flags gate both the button visibility set here and the drag handling on the pad.
     * Disabled axes send no direction codes and do not move the knob.
     */
    public void setFeccTiltControl(boolean horizontalStatus, boolean verticalStatus) {
        feccHorizontalControl = horizontalStatus;
        feccVerticalControl = verticalStatus;
        // 根据水平/垂直控制能力显示或隐藏 Fecc 按钮
        if (feccHorizontalControl) {
            if (mFeccLeftBtn != null) {
                mFeccLeftBtn.setVisibility(View.VISIBLE);
            }
            if (mFeccRightBtn != null) {
                mFeccRightBtn.setVisibility(View.VISIBLE);
            }
        } else {
            if (mFeccLeftBtn != null) {
                mFeccLeftBtn.setVisibility(View.GONE);
            }
            if (mFeccRightBtn != null) {
                mFeccRightBtn.setVisibility(View.GONE);
            }
        }

        if (feccVerticalControl) {
            if (mFeccUpBtn != null) {
                mFeccUpBtn.setVisibility(View.VISIBLE);
            }
            if (mFeccDownBtn != null) {
                mFeccDownBtn.setVisibility(View.VISIBLE);
            }
        } else {
            if (mFeccUpBtn != null) {
                mFeccUpBtn.setVisibility(View.GONE);
            }
            if (mFeccDownBtn != null) {
                mFeccDownBtn.setVisibility(View.GONE);
            }
        }
    }

    public boolean getVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        // Returning early avoids restarting an animation that is already running for the same
        // target.
        if (mVisible == visible) {
            return;
        }
        mVisible = visible;
        if (mVisible) {
            // VISIBLE must be set before the fade-in starts, or it would play on a gone view.
            // Hiding leaves the view VISIBLE until the fade-out's end listener runs.
            setVisibility(VISIBLE);
        }
        startAnimation(visible ? mAlphShowaAnimation : mAlphHideAnimation);
    }

    /**
     * 更新录像按钮的状态
     *
     * @param recordingState
     */
    public void setRecordingState(RecordingState recordingState) {
        // A null state is ignored. Any other state re-enables the button, releasing the disable
        // applied after a stop tap.
        if (recordingState == null) {
            return;
        }
        L.i("NEMO_UI", TAG + " setRecordingState recordingState " + recordingState);
        if (mRecordingBtn != null) {
            mRecordingBtn.setEnabled(true);
            switch (recordingState) {
                // Acting and starting both show the recording icon and set recording, so a tap
                // during either state sends a stop.
                case RECORDING_STATE_ACTING:
                    // fall through
                case RECORDING_STATE_STARTING:
                    updateButtonState(mRecordingBtn, ResourceUtils
                            .getResDrawableID("ic_toolbar_recording_ing"), true);
                    recording = true;
                    break;
                case RECORDING_STATE_IDLE:
                    updateButtonState(mRecordingBtn, ResourceUtils
                            .getResDrawableID("ic_toolbar_recording"), false);
                    recording = false;
                    break;
                // Other states re-enable the button but leave the icon and the recording flag
                // unchanged.
                default: break;
            }
        }
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * 更新语音通话按钮的显示状态
     *
     * @param flag
     */
    private void setAudioOnlyState(boolean flag) {
        // Sets the icon and background as a pair: the pressed pair while audio-only is on, the
        // plain pair otherwise.
        if (flag) {
            updateButtonState(mAudioOnlyBtn,
                    ResourceUtils.getResDrawableID("ic_toolbar_audio_only_pressed"), flag);
            mAudioOnlyBtn.setBackgroundResource(ResourceUtils
                    .getResDrawableID("bg_toolbar_only_white_pressed"));
        } else {
            updateButtonState(mAudioOnlyBtn, ResourceUtils.getResDrawableID("ic_toolbar_audio_only"), flag);
            mAudioOnlyBtn.setBackgroundResource(ResourceUtils
                    .getResDrawableID("bg_toolbar_white"));
        }
    }

    /*
     * 更新扬声器按钮的显示状态
     * @param flag
     */
    public void setToolbarSpeakerOnState(boolean flag) {
        // Speaker on shows the plain background and off shows the pressed one, the reverse of the
        // audio-only button.
        if (flag) {
            updateButtonState(mSwitchSpeakerBtn,
                    ResourceUtils.getResDrawableID("ic_svc_toolbar_switch_speaker"), flag);
            mSwitchSpeakerBtn.setBackgroundResource(ResourceUtils
                    .getResDrawableID("bg_toolbar_white"));
        } else {
            updateButtonState(mSwitchSpeakerBtn, 
                    ResourceUtils.getResDrawableID("ic_svc_toolbar_switch_speaker_pressed"), flag);
            mSwitchSpeakerBtn.setBackgroundResource(ResourceUtils
                    .getResDrawableID("bg_toolbar_only_white_pressed"));
        }
    }
  
    
    public boolean getMuteState() {
        return muteAudioState.get();
    }

    public void setMuteState(boolean mute) {
        // The state is stored before the views are touched, so initToolbarButtons can re-apply it
        // after re-inflation.
        muteAudioState.set(mute);
        // false 对应按钮未选中, true 则被选中
        if (mute) {
            updateButtonState(mMuteBtn,
                    ResourceUtils.getResDrawableID("ic_toolbar_mic_muted"), false);
            mMuteBtn.setBackgroundResource(ResourceUtils
                    .getResDrawableID("bg_toolbar_only_white_pressed"));
        } else {
            updateButtonState(mMuteBtn, ResourceUtils.getResDrawableID("ic_toolbar_mic"), true);
            mMuteBtn.setBackgroundResource(ResourceUtils
                    .getResDrawableID("bg_toolbar_white"));
        }
    }

    public void setHandupViewVisibility(boolean visible) {
        if (mHandupView != null) {
            mHandupView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setMicMuteViewVisibility(boolean visible) {
        if (mMicMuteView != null) {
            mMicMuteView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    // stateOn means light on
    private void updateButtonState(ImageButton btn, int src, boolean stateOn) {
        if (btn != null) {
            btn.setImageResource(src);
        }
    }

    public boolean getMuteVideoState() {
        return muteVideoState.get();
    }

    public void setMuteVideoState(boolean mute) {
        muteVideoState.set(mute);
    }

    public boolean getBuzzerState() {
        return mBuzzerState.get();
    }

    public void setBuzzerState(boolean state) {
        mBuzzerState.set(state);

    }

    /**
     * Must run before the stats debug button is tapped. Closing hides the view, clears its data
     * and sends code 102, and the view starts INVISIBLE.
     */
    public void initStatisticsController(CallStatisticsView statisticsView) {
        mStatisticsView = statisticsView;
        mStatisticsView.setOnCloseListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mStatisticsView.setVisibility(INVISIBLE);
                mStatisticsView.clearData();
                actionListener.onUserAction(102, null);
            }
        });
        mStatisticsView.setVisibility(INVISIBLE);
    }

    public CallStatisticsView getStatisticsView() {
        return mStatisticsView;
    }

    /**
     * Must run before the roster debug button is tapped. Closing hides the view and sends 104, and
     * the view starts INVISIBLE.
     */
    public void initRosterController(CallRosterView rosterView) {
        mRosterView = rosterView;
        mRosterView.setOnCloseListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mRosterView.setVisibility(View.INVISIBLE);
                actionListener.onUserAction(104, null);
            }
        });
        mRosterView.setVisibility(INVISIBLE);
    }

    public CallRosterView getRosterView() {
        return mRosterView;
    }

    /**
     * Uses the normal hide path, so the view is set GONE only after the 300 ms fade-out ends.
     */
    public void destroy() {
        setVisible(false);
    }

    /**
     * Created on the first capture and reused for later clicks.
     */
    private MediaPlayer shootMP;

    private void shootSound() {
        // Plays only when the notification stream volume is above 0. MediaPlayer.create returns
        // null on failure, and the player is then skipped.
        AudioManager meng = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
        int volume = meng.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        if (volume != 0) {
            if (shootMP == null)
                shootMP =
                        MediaPlayer.create(getContext(), Uri.parse("/system/media/audio/ui/camera_click.ogg"));
            if (shootMP != null)
                shootMP.start();
        }
    }

    /**
     * A plain flag held for callers.
     */
    public boolean isPublicNemo() {
        return isPublicNemo;
    }

    public void setPublicNemo(boolean isPublicNemo) {
        this.isPublicNemo = isPublicNemo;
    }

    /**
     * Selected shows the button_text_handup string and unselected shows button_text_handdown. It
     * does nothing in the portrait layout, where no hand-up button is looked up.
     */
    public void setHandupBtnSelectState(boolean select) {
        if (mHandupBtn != null) {
            mHandupBtn.setSelected(select);
            if (select) {
                mHandupText.setText(ResourceUtils.getResStringID("button_text_handup"));
            } else {
                mHandupText.setText(ResourceUtils.getResStringID("button_text_handdown"));
            }
        }
    }
}
