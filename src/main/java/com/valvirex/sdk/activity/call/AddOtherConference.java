/*
 * Shows an incoming invitation to join a multi-party conference, with accept and reject buttons.
 * setCallInfo stores the call data from a Bundle, showAddOtherConference then inflates the layout
 * and fills it from those stored fields, and each button sends an action code with call data to
 * the UserActionListener before fading the panel out. mVisible is shared by setVisible and the
 * hide animation's end callback, which sets the panel GONE only if it is still meant to be hidden.
 */
package com.valvirex.sdk.activity.call;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.utils.ResourceUtils;
import android.utils.imagecache.ImageLoader;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirex.sdk.rest.model.UserDevice;
import com.valvirex.sdk.rest.model.UserProfile;
import com.valvirex.sdk.utils.CommonUtils;
import com.valvirex.module.call.CallMode;
import com.valvirex.shared.call.PeerType;
import com.valvirex.shared.call.RemoteUri;

/**
 * 多方会议邀请视窗
 */
public class AddOtherConference extends RelativeLayout {

    /**
     * Durations are in milliseconds, so fading in takes 150 ms and fading out takes 300 ms.
     */
    public static final int ANIMATION_DURATION_SHOW = 150;
    public static final int ANIMATION_DURATION_HIDE = 300;
    /**
     * Set in both constructors and used only in initView to load the contact's profile picture.
     */
    public ImageLoader imageLoader;
    private boolean mVisible = false;
    private Context mContext;
    private ImageButton mButtonAccept;
    private ImageButton mButtonReject;
    /**
     * Declared volatile but not read in the shown code; sendAction is synchronized instead.
     */
    private volatile boolean actionSended;
    private TextView mTextViewIncomingAddress;
    private AlphaAnimation mAlphShowaAnimation = null;
    private AlphaAnimation mAlphHideAnimation = null;

    private ImageView mProfilePicture;
    private ImageView mImageTurn;
    private Animation operatingAnim;

    private String mCallerName;
    private UserProfile mContact;
    private UserDevice mDevice;
    private RemoteUri mUri;
    private CallMode mCallmode;
    private PeerType mPeertype;
    /**
     * Holds -1 when the Bundle has no call index, and is passed back unchanged by both buttons.
     */
    private int mCallIndex;
    private UserActionListener mUserActionListener;

    public AddOtherConference(Context context) {
        super(context);
        // initAnimations does not read mContext, so running it before mContext is assigned is
        // harmless.
        initAnimations();
        this.mContext = context;
        imageLoader = ImageLoader.getInstance();
    }

    public AddOtherConference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
        this.mContext = context;
        imageLoader = ImageLoader.getInstance();
    }

    public void setActionListener(UserActionListener actionListener) {
        this.mUserActionListener = actionListener;
    }

    /**
     * A missing call index reads as -1; the other keys read as null when they are absent.
     */
    public void setCallInfo(Bundle bundle) {
        // The accept and reject handlers write the index back under this same key, so the listener
        // reads it from one place.
        mCallIndex = bundle.getInt("key_callIdex", -1);
        mCallmode = bundle.getParcelable("key_callmode");
        mUri = bundle.getParcelable("key_remote_uri");
        mPeertype = bundle.getParcelable("key_peer_type");
        // These casts throw ClassCastException if a value of another type was stored under the
        // key.
        mContact = (UserProfile) bundle.get("key_contact");
        mDevice = (UserDevice) bundle.get("key_device");
        mCallerName = (String) bundle.get("key_caller_name");

    }

    private void initAnimations() {
        mAlphShowaAnimation = new AlphaAnimation(0f, 1.0f);
        mAlphShowaAnimation.setDuration(ANIMATION_DURATION_SHOW);
        mAlphHideAnimation = new AlphaAnimation(1.0f, 0f);
        mAlphHideAnimation.setDuration(ANIMATION_DURATION_HIDE);
        mAlphHideAnimation.setFillEnabled(true);
        // Fill-after holds the panel at zero alpha after the fade, until onAnimationEnd sets it
        // GONE.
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

                // setVisible(true) may run while the fade-out plays, so the flag is checked again
                // here and a panel that is visible again stays shown.
                if (!mVisible) {
                    clearAnimation();
                    setVisibility(View.GONE);
                }

            }
        });
    }

    private void initView() {

        // Passing this as the root attaches the inflated layout to the panel, so each lookup below
        // searches only this panel's children.
        View root = View.inflate(getContext(), ResourceUtils.getResLayoutID("conversation_addother_conference"), this);

        mButtonAccept = (ImageButton) root.findViewById(ResourceUtils.getResIdID("conn_mt_answer_btn"));
        mButtonReject = (ImageButton) root.findViewById(ResourceUtils.getResIdID("conn_mt_endcall_btn"));

        mProfilePicture = (ImageView) root.findViewById(ResourceUtils.getResIdID("user_capture"));

        // The rotate animation is started on every inflate, because the views are recreated.
        operatingAnim = AnimationUtils.loadAnimation(mContext, ResourceUtils.getResAnimID("rotate"));
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        mImageTurn = (ImageView) root.findViewById(ResourceUtils.getResIdID("bg_turn"));
        mImageTurn.startAnimation(operatingAnim);

        mTextViewIncomingAddress = (TextView) root.findViewById(ResourceUtils.getResIdID("conn_mt_dial_from_text"));

        // The name comes from the contact first, then the device, then the caller name, and falls
        // back to an empty string.
        String showName = "";
        if (mContact != null) {
            showName = mContact.getDisplayName();
            // Without a picture URL the image view keeps whatever the layout sets.
            if (mContact.getProfilePicture() != null) {
                imageLoader.loadImage(CommonUtils.getImageHttpUri(mContact.getProfilePicture()), mProfilePicture, 0);
            }
        } else if (mDevice != null) {
            showName = mDevice.getDisplayName();
        } else if (mCallerName != null) {
            showName = mCallerName;
        }

        mTextViewIncomingAddress.setText(showName);

        mButtonAccept.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putInt("key_callIdex", mCallIndex);
                data.putParcelable("key_callmode", mCallmode);
                // mUri must be set through setCallInfo first, or accepting throws a
                // NullPointerException.
                data.putString("key_remote_uri_string", mUri.getUri());
                data.putParcelable("key_peer_type", mPeertype);

                // Action 202 accepts and 201 rejects; both carry the call index so the listener
                // can tell which call is meant.
                sendAction(202, data);
                setVisible(false);
            }
        });

        mButtonReject.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putInt("key_callIdex", mCallIndex);
                // Rejecting sends only the call index, while accepting also sends the mode, the
                // remote URI string and the peer type.
                sendAction(201, data);
                setVisible(false);
            }
        });
    }

    /**
     * Synchronized, so only one action call reaches the listener at a time; the listener must be
     * set before a button is pressed, or this throws a NullPointerException.
     */
    private synchronized void sendAction(int action, Bundle data) {
        mUserActionListener.onUserAction(action, data);
    }

    /**
     * Call setCallInfo before this, because initView reads the call fields when building the
     * views.
     */
    public void showAddOtherConference() {
        // Clearing the children first keeps repeated calls from stacking several copies of the
        // layout.
        removeAllViews();
        initView();
        invalidate();
    }

    public boolean getVisible() {
        return mVisible;
    }

    /**
     * If the value is unchanged the method returns at once, so a fade already running is not
     * restarted.
     */
    public void setVisible(boolean visible) {
        if (mVisible == visible) {
            return;
        }

        mVisible = visible;

        // The panel is made VISIBLE before the fade-in so the animation can be seen; on hide it
        // stays visible until the fade ends.
        if (mVisible) {
            this.setVisibility(View.VISIBLE);
        }
        startAnimation(visible ? mAlphShowaAnimation : mAlphHideAnimation);
    }

    /**
     * Only fades the panel out; the rotate animation and the listener stay as they are.
     */
    public void destroy() {
        setVisible(false);
    }
}
