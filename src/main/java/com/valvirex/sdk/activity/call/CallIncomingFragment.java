/*
 * Shows the incoming-call screen and reports the user's answer to the host activity. onAttach
 * caches the image loaders, casts the activity to UserActionListener and prepares a rotation
 * animation. setArguments reads the caller as a UserProfile or a UserDevice, and onCreateView
 * fills in the caller's name and picture from those fields, starts the rotation, and then either
 * accepts at once or wires the accept and reject buttons. Both paths go through sendAction, which
 * lets only the first action reach the listener, while beginToRing and releaseRingtone drive the
 * ringtone player held in mMediaPlayer.
 */
package com.valvirex.sdk.activity.call;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.log.L;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.utils.ResourceUtils;
import android.utils.RingUtil;
import android.utils.imagecache.ImageLoader;
import android.utils.imagecache.NemoAvatarLoader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirex.sdk.rest.model.UserDevice;
import com.valvirex.sdk.rest.model.UserProfile;
import com.valvirex.sdk.utils.CommonUtils;

import vulture.debug.DebuggingPreferences;

public class CallIncomingFragment extends Fragment {
    public ImageLoader imageLoader;
    private ImageButton mButtonAccept;
    private ImageButton mButtonReject;
    private ImageView mProfilePicture; 
    private TextView mTextViewIncomingAddress;
    private UserActionListener mUserActionListener;
    private ImageView mImageTurn;
    private Animation operatingAnim;
    private MediaPlayer mMediaPlayer;
    private UserProfile contact;
    private UserDevice device;
    /**
     * Set by the first sendAction call and never cleared, so one fragment instance delivers at
     * most one accept or reject.
     */
    private volatile boolean actionSended;
    private VibrateManager vManager;
    private NemoAvatarLoader nemoAvatarLoader;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        imageLoader = ImageLoader.getInstance();
        nemoAvatarLoader=NemoAvatarLoader.getInstance();
        // The host activity must implement UserActionListener, or this cast throws
        // ClassCastException.
        mUserActionListener = (UserActionListener) activity;
        vManager = new VibrateManager((Vibrator) activity.getApplication().getSystemService(Context.VIBRATOR_SERVICE));
        // Loaded here, before onCreateView, because onCreateView starts it on the bg_turn image;
        // the linear interpolator keeps the rotation at a constant speed.
        operatingAnim = AnimationUtils.loadAnimation(this.getActivity(), ResourceUtils.getResAnimID("rotate"));
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResourceUtils.getResLayoutID("callincoming_fragment"), container, false);

        mButtonAccept = (ImageButton)root.findViewById(ResourceUtils.getResIdID("conn_mt_answer_btn"));
        mButtonReject = (ImageButton)root.findViewById(ResourceUtils.getResIdID("conn_mt_endcall_btn"));
        mProfilePicture = (ImageView)root.findViewById(ResourceUtils.getResIdID("user_capture"));

        mImageTurn = (ImageView)root.findViewById(ResourceUtils.getResIdID("bg_turn"));
        mImageTurn.startAnimation(operatingAnim);

        mTextViewIncomingAddress = (TextView)root.findViewById(ResourceUtils.getResIdID("conn_mt_dial_from_text"));

        // Starts empty so the label is blanked when neither a contact nor a device was supplied.
        String displayName="";
        // A contact wins over a device for the name; its picture is fetched only when a profile
        // picture is set, otherwise the layout's default image stays.
        if (contact != null) {
            displayName = contact.getDisplayName();
            if(contact.getProfilePicture()!=null) {
                imageLoader.loadImage(CommonUtils.getImageHttpUri(contact.getProfilePicture()), mProfilePicture, 0);
            }
        }else if(device !=null){
        	displayName = device.getDisplayName();
            mProfilePicture.setImageResource(ResourceUtils.getResDrawableID("ic_nemo_circle_nemo"));
  
        }
        mTextViewIncomingAddress.setText(displayName);
        // For a device caller the profile_pic view is hidden and nemo_pic shown, and the device
        // avatar is loaded into nemo_icon with ic_nemo_online given for both drawable arguments.
        if(null!=device){
            mTextViewIncomingAddress.setText(displayName);
            root.findViewById(ResourceUtils.getResIdID("profile_pic")).setVisibility(View.GONE);
            root.findViewById(ResourceUtils.getResIdID("nemo_pic")).setVisibility(View.VISIBLE);
            ImageView nemoAvatarImageView = (ImageView)root.findViewById(ResourceUtils.getResIdID("nemo_icon"));
            nemoAvatarLoader.loadNemoBigAvatar(getActivity(), device.getAvatar(), nemoAvatarImageView,
                    ResourceUtils.getResDrawableID("ic_nemo_online"), ResourceUtils.getResDrawableID("ic_nemo_online"));
        }
        DebuggingPreferences preferences = new DebuggingPreferences(getActivity());
        // With auto-answer on in DebuggingPreferences the call is accepted while the view is still
        // being built, and the buttons never get click listeners.
        if (preferences.isAutoAnswer()) {
        	sendAction(UserActionListener.USER_ACTION_ACCEPT);
        }else{
            mButtonAccept.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                	sendAction(UserActionListener.USER_ACTION_ACCEPT);
                }
            });
            mButtonReject.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                	sendAction(UserActionListener.USER_ACTION_REJECT);
                }
            });
        }
        return root;
    }

    /**
     * accept or cancel is only clickable for one time.
     */
    private synchronized void sendAction(int action) {
        // synchronized plus the flag make check-and-set one step, so a double tap, or accept
        // followed by reject, sends only the first action; later calls return here.
        if (actionSended) {
            return;
        }
        actionSended = true;
        // The buttons are disabled before the listener is notified, and the listener always
        // receives null data from this screen.
        disableButtons();
        mUserActionListener.onUserAction(action,null);
    }

    private void disableButtons() {
        mButtonReject.setEnabled(false);
        mButtonAccept.setEnabled(false);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // args must be non-null; a missing key leaves that field null, and onCreateView reads
        // these fields, so arguments have to be set before the view is built.
        contact = (UserProfile)args.get("key_contact");
        device = (UserDevice)args.get("key_device");
    }

    @Override
    public void onDestroyView() {
        // Stops the rotation started in onCreateView before the view goes away.
        mImageTurn.clearAnimation();
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    protected void beginToRing(AssetFileDescriptor afd) {
        L.d("CallIncomingFragment, beginToRing.");
        // The player is kept in mMediaPlayer so releaseRingtone can free it later.
        mMediaPlayer = RingUtil.init(getActivity(), afd, ResourceUtils.getResRawID("ring"));
        RingUtil.playRing(mMediaPlayer);
    }

    protected void releaseRingtone() {
        L.i("CallIncomingFragment, releaseRingtone.");
        // Nulling the field after release makes a second call, or a call with no ring started, do
        // nothing.
        if (mMediaPlayer != null) {
            L.d("CallIncomingFragment, releaseRingtone. mMediaPlayer not null.");
            RingUtil.releaseRingtone(mMediaPlayer);
            mMediaPlayer = null;
        }
    }

    /**
     * Wraps the system Vibrator to play a repeating incoming-call pattern; stopVibrate cancels any
     * pattern in progress.
     */
    private static class VibrateManager {
        private Vibrator vibrator;

        public VibrateManager(Vibrator v) {
            vibrator = v;
        }

        public void startVibrateIncommingCall() {
            // Skips devices that have no vibration hardware.
            if (vibrator.hasVibrator()) {
                // Android reads the array as durations in milliseconds starting with a pause: wait
                // 1000, vibrate 2000, wait 1000, and so on; repeat index 1 loops back to the first
                // 2000 ms vibration until cancel is called.
                long[] l ={1000, 2000, 1000, 2000, 1000, 2000}; // OFF/ON/OFF/ON
                vibrator.vibrate(l, 1);
            }
        }

        public void stopVibrate() {
            vibrator.cancel();
        }
    }
}
