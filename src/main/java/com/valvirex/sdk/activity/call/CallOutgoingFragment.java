/*
 * Shows the outgoing-call screen while a call is placed, with a spinning background, the callee's
 * name and picture, and a cancel button. onAttach caches the loaders, casts the activity to
 * UserActionListener and prepares the rotation; setArguments reads the callee, and onCreateView
 * builds the view from those fields. A cancel tap sends USER_ACTION_CANCEL to the host with null
 * data, and beginToRing and releaseRingtone manage the player in mMediaPlayer.
 */
package com.valvirex.sdk.activity.call;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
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

public class CallOutgoingFragment extends Fragment {
    public ImageLoader imageLoader;
    private ImageButton mButtonCancel;
    private ImageView mProfilePicture;
    private ImageView mImageTurn;
    private TextView mTextViewAddress;
    private UserActionListener mUserActionListener;
    private Animation operatingAnim;
    private MediaPlayer mMediaPlayer;
    private UserProfile contact;
    private UserDevice device;
    private NemoAvatarLoader nemoAvatarLoader;

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        imageLoader = ImageLoader.getInstance();
        nemoAvatarLoader=NemoAvatarLoader.getInstance();
        // The host activity must implement UserActionListener, or this cast throws
        // ClassCastException.
        mUserActionListener = (UserActionListener) activity;
        operatingAnim = AnimationUtils.loadAnimation(this.getActivity(), ResourceUtils.getResAnimID("rotate"));
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResourceUtils.getResLayoutID("calloutgoing_fragment"), container, false);

        mButtonCancel = (ImageButton)root.findViewById(ResourceUtils.getResIdID("conn_mt_cancelcall_btn"));
        mProfilePicture = (ImageView)root.findViewById(ResourceUtils.getResIdID("user_capture"));
        mImageTurn = (ImageView)root.findViewById(ResourceUtils.getResIdID("bg_turn"));

        mImageTurn.startAnimation(operatingAnim);

        // There is no one-shot guard here as on the incoming screen, so each tap sends another
        // cancel.
        mButtonCancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                
                mUserActionListener.onUserAction(UserActionListener.USER_ACTION_CANCEL,null);
            }
        });

        mTextViewAddress = (TextView)root.findViewById(ResourceUtils.getResIdID("conn_mt_dial_to_text"));
        String displayName="";
        // profile pic
        if(device!=null){
            displayName = device.getDisplayName();

        } else if(contact !=null ){
            if(contact.getProfilePicture() != null) {
                imageLoader.loadImage(CommonUtils.getImageHttpUri(contact.getProfilePicture()), mProfilePicture, 0);
            }
            displayName = contact.getDisplayName();
        }
        mTextViewAddress.setText(displayName);
        // For a device the contact picture area is hidden and nemo_pic shown; no avatar image is
        // loaded on this screen.
        if(null!=device){
            mTextViewAddress.setText(displayName);
            root.findViewById(ResourceUtils.getResIdID("profile_pic")).setVisibility(View.GONE);
            root.findViewById(ResourceUtils.getResIdID("nemo_pic")).setVisibility(View.VISIBLE);

        }
        return root;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // args must be non-null; a missing key leaves that field null.
        contact = (UserProfile)args.get("key_contact");
        device = (UserDevice)args.get("key_device");
    }

    protected void beginToRing(AssetFileDescriptor afd) {

        mMediaPlayer = RingUtil.init(getActivity(), afd, ResourceUtils.getResRawID("ring"));
        RingUtil.playRing(mMediaPlayer);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the rotation that onCreateView started.
        mImageTurn.clearAnimation();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    protected void releaseRingtone() {
        // Clearing the field turns repeated calls into no-ops.
        if (mMediaPlayer != null) {
            RingUtil.releaseRingtone(mMediaPlayer);
            mMediaPlayer = null;
        }
    }

}
