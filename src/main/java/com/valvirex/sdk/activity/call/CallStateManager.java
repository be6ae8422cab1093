/*
 * Swaps the call-state fragment shown in one container as a call moves between incoming, outgoing,
 * ongoing and disconnecting. Each show method stores its data and a target type, and
 * setCurrentFragment either records the type while paused or hands it to changeFragment, which
 * builds the matching fragment and replaces the container's content. onPause and onResume bracket
 * the host's pause: requests made while paused are only recorded, and onResume acts on the last
 * one. The ongoing state removes the fragment and hides the container instead of showing one.
 */
package com.valvirex.sdk.activity.call;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * To manipulate call state
 * when call state change, change current Fragment.
 * fragment type please see belows:
 * {@link #FRAGMENT_TYPE_INVALID}
 */
public class CallStateManager {

    public static final int FRAGMENT_TYPE_INVALID = -1;

    public static final int FRAGMENT_TYPE_CALL_INCOMING = 0;

    public static final int FRAGMENT_TYPE_CALL_OUTGOING = 1;

    public static final int FRAGMENT_TYPE_CALL_OUTGOINGTOWATCH = 2;

    public static final int FRAGMENT_TYPE_CALL_ONGOING = 3;

    public static final int FRAGMENT_TYPE_CALL_DISCONNECTING = 4;

    /**
     * Holds the pending or last handled type; it goes back to INVALID after a fragment is
     * committed but stays ONGOING after the ongoing state clears the view.
     */
    private int mCurrentFragmentType = FRAGMENT_TYPE_INVALID;

    private ViewGroup mfragmentContainerView;

    private FragmentManager fragmentManager;

    private Fragment mCurrentFragment;

    private boolean paused;

    private String disConnMsg;

    private Bundle callInfo;

    public static final String KEY_CALLINFO = "";

    /**
     * container must have an id, since every replace transaction targets it.
     */
    public CallStateManager(ViewGroup container, FragmentManager fragmentManager){
        mfragmentContainerView = container;
        this.fragmentManager = fragmentManager;
    }


    /**
     * set current fragment
     * @param fragmentType
     */
    private void setCurrentFragment(int fragmentType) {
        // when paused state, do nothing
        if(paused) {
            // Only the latest type is kept, so several changes during a pause collapse into one on
            // resume.
            mCurrentFragmentType = fragmentType;
            return;
        }
        // if fragment is same. Do nothing.
        if (mCurrentFragmentType == fragmentType) {
            return;
        }
        // do change fragments
        mCurrentFragmentType = fragmentType;
        changeFragment();
    }

    private void changeFragment() {
        // Made visible first so the new fragment shows; the ongoing case hides the container
        // again.
        setVisible(true);

        Fragment newFragment = null;
        // Types without a case here, including OUTGOINGTOWATCH and INVALID, leave newFragment
        // null, so the container is only made visible and the current fragment stays.
        switch (mCurrentFragmentType) {
        case FRAGMENT_TYPE_CALL_INCOMING:
            newFragment = new CallIncomingFragment();
            // callInfo is the Bundle from the last showIncomingView or showOutGoingView, from
            // which the fragment reads key_contact and key_device.
            newFragment.setArguments(callInfo);
            break;
        case FRAGMENT_TYPE_CALL_OUTGOING:
            newFragment = new CallOutgoingFragment();
            newFragment.setArguments(callInfo);

            break;
        case FRAGMENT_TYPE_CALL_ONGOING:
            clearCallStateFragments();
            return;
        case FRAGMENT_TYPE_CALL_DISCONNECTING:
            newFragment = new DisconnectingFragment();
            Bundle data = new Bundle();
            // The message stored by showDisconnectingView becomes the text DisconnectingFragment
            // shows.
            data.putString(DisconnectingFragment.TOAST_MSG, disConnMsg);
            newFragment.setArguments(data);
            break;
        }

        if (newFragment != null) {
            // Execute a transaction, replacing any existing fragment
            // with this one inside the frame.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(mfragmentContainerView.getId(), newFragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // commitAllowingStateLoss lets the swap go ahead even after the host has saved its
            // state, at the cost of the change being lost if that state is restored.
            transaction.commitAllowingStateLoss();
            mCurrentFragment = newFragment;
            // Resetting to INVALID means the next request, even for the same type, passes the
            // equality check in setCurrentFragment.
            mCurrentFragmentType = FRAGMENT_TYPE_INVALID;
        }
    }

    protected void showIncomingView(Bundle callInfo) {
        setCallInfo(callInfo);
        setCurrentFragment(FRAGMENT_TYPE_CALL_INCOMING);
    }

    protected void showOutGoingView(Bundle callInfo) {
        setCallInfo(callInfo);
        setCurrentFragment(FRAGMENT_TYPE_CALL_OUTGOING);
    }

    protected void showCallOngoing() {
        setCurrentFragment(FRAGMENT_TYPE_CALL_ONGOING);
    }

    protected void showCallOngoingToWatch() {
        setCurrentFragment(FRAGMENT_TYPE_CALL_OUTGOINGTOWATCH);
    }

    protected void showDisconnectingView(String disConnMsg) {
        this.disConnMsg = disConnMsg;
        setCurrentFragment(FRAGMENT_TYPE_CALL_DISCONNECTING);
    }

    /**
     * clear current displaying.
     */
    private void clearCallStateFragments() {
        // Only the fragment this manager last added is removed; the container is hidden either
        // way.
        if(mCurrentFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(mCurrentFragment);
            transaction.commitAllowingStateLoss();
            mCurrentFragment = null;
        }
        setVisible(false);
    }

    /**
     * free resource and clean something
     */
    protected void destroy(){
        clearCallStateFragments();
    }

    private void setVisible(boolean show) {
        // INVISIBLE rather than GONE keeps the container's space in the layout.
        mfragmentContainerView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    // Shows the fragment for the state reached while paused.
    protected void onResume() {
        paused = false;
        // Runs even when nothing changed during the pause: with INVALID it only makes the
        // container visible, with ONGOING it clears again.
        changeFragment();
    }

    protected void onPause() {
        paused = true;
    }

    public void setCallInfo(Bundle callInfo) {
        this.callInfo = callInfo;
    }

    /**
     * Reports INVALID once a fragment has been committed, so a real type is seen only for a change
     * pending during a pause or for the ongoing and unhandled states.
     */
    public int getCurrentFragmentType() {
        return mCurrentFragmentType;
    }
}
