/*
 * Panel for picking more parties to invite into a call from the user's circles. loadAddOthers
 * inflates the layout and builds the list adapter from the circles passed to setNemoCircles, so
 * that setter must run first, and the setters that need the adapter do nothing before the load.
 * Row taps arrive in onItemClick, which checks the row against the circles and keeps the selection
 * in mAddModels current through updateAddModels. The invite button turns the selection into remote
 * URIs for the UserActionListener, and fade animations guarded by mVisible show and hide the
 * panel.
 */
package com.valvirex.sdk.activity.call;

import android.content.Context;
import android.log.L;
import android.os.Bundle;
import android.util.AttributeSet;
import android.utils.ResourceUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valvirex.sdk.activity.call.view.AddOtherListViewAdapter;
import com.valvirex.sdk.rest.model.DeviceNemoCircle;
import com.valvirex.sdk.rest.model.NemoCircle;
import com.valvirex.sdk.rest.model.NemoCircleCollModel;
import com.valvirex.sdk.rest.model.UserNemoCircle;
import com.valvirex.sdk.rest.model.UserProfile;
import com.valvirex.shared.DeviceType;
import com.valvirex.module.call.data.SDKLayoutInfo;
import com.valvirex.shared.call.RemoteUri;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 添加与会者面板
 */
public class AddOther extends RelativeLayout implements AddOtherListViewAdapter.ActionClickListener {

    /**
     * Fade lengths in milliseconds: showing takes 150 ms and hiding takes 300 ms.
     */
    public static final int ANIMATION_DURATION_SHOW = 150;
    public static final int ANIMATION_DURATION_HIDE = 300;
    /**
     * Target visibility; during a hide fade the view is still drawn while this field is already
     * false.
     */
    private boolean mVisible = false;
    private AddOtherListViewAdapter mListViewAdapter;
    /**
     * Selected rows, holding at most one entry for each type and id; null until loadAddOthers, and
     * reset to empty on each load.
     */
    private List<NemoCircleCollModel> mAddModels = null;
    private Context mContext;
    private AlphaAnimation mAlphShowaAnimation = null;
    private AlphaAnimation mAlphHideAnimation = null;
    private Button mAddOtherButton;
    private UserActionListener actionListener;
    private ListView mNemoCircleListView;
    /**
     * Used to build the adapter, to check clicks and to test device membership; while it is null,
     * every click is ignored.
     */
    private List<NemoCircle> mNemoCircleList;

    public AddOther(Context context) {
        super(context);
        initAnimations();
        this.mContext = context;
    }

    public AddOther(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
        this.mContext = context;
    }

    public void setLayoutInfos(List<SDKLayoutInfo> layoutInfos) {
        // The adapter exists only after loadAddOthers, so values passed before then are dropped,
        // not kept for later.
        if (this.mListViewAdapter != null) {
            this.mListViewAdapter.updateLayoutInfos(layoutInfos);
        }
    }

    public void setNemoCircles(List<NemoCircle> nemoCircles) {
        this.mNemoCircleList = nemoCircles;
    }

    public void setActionListener(UserActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setMyUserId(long myUserId) {
        if (mListViewAdapter != null) {
            mListViewAdapter.setMyUserId(myUserId);
        }
    }

    private void initAnimations() {
        mAlphShowaAnimation = new AlphaAnimation(0f, 1.0f);
        mAlphShowaAnimation.setDuration(ANIMATION_DURATION_SHOW);
        mAlphHideAnimation = new AlphaAnimation(1.0f, 0f);
        mAlphHideAnimation.setDuration(ANIMATION_DURATION_HIDE);
        // Fill-after holds the view at alpha 0 once the fade ends, so it does not flash back
        // before being set GONE.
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

                // Skips hiding if setVisible(true) ran during the fade, so a quick hide followed
                // by a show leaves the panel visible.
                if (!mVisible) {
                    clearAnimation();
                    setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * True only when some circle's own Nemo has this id; a device found only among a circle's
     * members does not count. A null id throws NullPointerException on unboxing.
     */
    private boolean checkInDeviceCircle(Long nemoDeviceId) {
        boolean isIncircle = false;
        if (mNemoCircleList != null) {
            Iterator<NemoCircle> iterator = mNemoCircleList.iterator();
            while (iterator.hasNext()) {
                NemoCircle nemoCircle = iterator.next();
                if (nemoCircle.getNemo().getId() == nemoDeviceId.longValue()) {
                    isIncircle = true;
                    break;
                }
            }
        }
        return isIncircle;
    }

    private void initViewList() {

        // Each load discards any earlier selection.
        mAddModels = new ArrayList<NemoCircleCollModel>();
        mListViewAdapter = new AddOtherListViewAdapter(mContext, mNemoCircleList);
        mListViewAdapter.setActionClickListener(this);
        mNemoCircleListView = (ListView) findViewById(ResourceUtils.getResIdID("nemo_circle"));
        mNemoCircleListView.setAdapter(mListViewAdapter);

        mAddOtherButton = (Button) findViewById(ResourceUtils.getResIdID("add_other"));
        // A background alpha of 100 out of 255 marks the disabled state; onItemClick raises it to
        // 250 once a row is selected.
        mAddOtherButton.getBackground().setAlpha(100);
        mAddOtherButton.setEnabled(false);
        mAddOtherButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                ArrayList<String> urilist = new ArrayList<String>();
                if (mAddModels != null) {
                    for (NemoCircleCollModel model : mAddModels) {
                        RemoteUri remoteUri;
                        // A device row becomes a HARD URI when the device is some circle's own
                        // Nemo, otherwise NEMONO; a user row becomes a SOFT URI from its profile
                        // id. For example, device 42 that heads a circle gives new RemoteUri("42",
                        // DeviceType.HARD).
                        if (model.getType() == NemoCircleCollModel.Type.NEMO) {

                            if (!checkInDeviceCircle(model.getUserDevice().getId())) {
                                remoteUri = new RemoteUri(String.valueOf(model.getUserDevice().getId()), DeviceType.NEMONO);
                            } else {
                                remoteUri = new RemoteUri(String.valueOf(model.getUserDevice().getId()), DeviceType.HARD);
                            }
                        } else {
                            remoteUri = new RemoteUri(String.valueOf(model.getUserProfile().getId()), DeviceType.SOFT);
                        }

                        urilist.add(remoteUri.getUri());

                    }

                }

                data.putStringArrayList("CALL_EVENT_ADDOTHER", urilist);
                // setActionListener must have run before the button is clicked; the URI list
                // travels under the key CALL_EVENT_ADDOTHER with action code 200.
                actionListener.onUserAction(200, data);
                setVisible(false);
                mAddOtherButton.setEnabled(false);
            }
        });
    }

    public void loadAddOthers() {
        // Old children are removed and the layout is inflated before initViewList, because that
        // method looks up its views in the newly inflated tree.
        removeAllViews();
        View.inflate(getContext(), ResourceUtils.getResLayoutID("conversation_add_other"), this);
        initViewList();
        invalidate();
    }

    public boolean getVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {

        // A repeated call with the same value returns early, so a running fade is not restarted.
        if (mVisible == visible) {
            return;
        }
        mVisible = visible;
        // Showing sets VISIBLE before the fade so the fade can be seen; hiding leaves the view
        // visible until the hide listener sets it GONE.
        if (mVisible) {
            this.setVisibility(View.VISIBLE);
        }
        startAnimation(visible ? mAlphShowaAnimation : mAlphHideAnimation);
    }

    public void destroy() {
        setVisible(false);
    }

    /**
     * Keys rows by device id for NEMO items and by profile id for USER items, so selecting the
     * same row twice only refreshes its flag and never adds a duplicate.
     */
    private void updateAddModels(NemoCircleCollModel item) {
        boolean find = false;
        if (item.isActionAddOtherMode()) {

            for (NemoCircleCollModel model : mAddModels) {

                if (model == null) {
                    continue;
                }

                if (item.getType() == NemoCircleCollModel.Type.NEMO && model.getType() == NemoCircleCollModel.Type.NEMO
                        && model.getUserDevice().getId() == item.getUserDevice().getId()) {
                    model.setActionAddOtherMode(item.isActionAddOtherMode());
                    find = true;
                    break;
                } else if (item.getType() == NemoCircleCollModel.Type.USER && model.getType() == NemoCircleCollModel.Type.USER
                        && model.getUserProfile().getId() == item.getUserProfile().getId()) {
                    model.setActionAddOtherMode(item.isActionAddOtherMode());
                    find = true;
                    break;
                }
            }

            if (!find) {
                mAddModels.add(item);
            }
        } else {
            // A deselected row removes its matching entry; nothing happens when no entry matches.
            for (NemoCircleCollModel model : mAddModels) {
                if (model == null) {
                    continue;
                }
                if (item.getType() == NemoCircleCollModel.Type.NEMO && model.getType() == NemoCircleCollModel.Type.NEMO
                        && model.getUserDevice().getId() == item.getUserDevice().getId()) {
                    model.setActionAddOtherMode(item.isActionAddOtherMode());
                    find = true;
                    // The loop must stop right after the removal, because continuing a for-each
                    // loop over a list it has just changed can throw
                    // ConcurrentModificationException.
                    mAddModels.remove(model);
                    break;
                } else if (item.getType() == NemoCircleCollModel.Type.USER && model.getType() == NemoCircleCollModel.Type.USER
                        && model.getUserProfile().getId() == item.getUserProfile().getId()) {
                    model.setActionAddOtherMode(item.isActionAddOtherMode());
                    find = true;
                    mAddModels.remove(model);
                    break;
                }
            }
        }
    }

    @Override
    public void onItemClick(NemoCircleCollModel item) {

        // A row found in no circle is never added or removed.
        if (mNemoCircleList != null) {
            Iterator<NemoCircle> iterator = mNemoCircleList.iterator();

            while (iterator.hasNext()) {

                NemoCircle circle = iterator.next();

                if (item.getType() == NemoCircleCollModel.Type.NEMO) {
                    // A match on a circle's own Nemo ends the scan of every circle, but a match
                    // among member devices ends only the inner loop. Later circles may then call
                    // updateAddModels again, and the keyed update makes that harmless.
                    if (circle.getNemo().getId() == item.getUserDevice().getId()) {
                        updateAddModels(item);
                        break;
                    }

                    for (DeviceNemoCircle dp : circle.getNemos()) {

                        if (dp.getDevice() == null) {
                            L.e("dp is null !, dp:" + dp.toString());
                            continue;
                        }

                        if (dp.getDevice().getId() == item.getUserDevice().getId()) {
                            updateAddModels(item);
                            break;
                        }
                    }

                } else if (item.getType() == NemoCircleCollModel.Type.USER) {
                    UserProfile mangerProfile = circle.getManager();
                    // A manager match moves on to the next circle, so a user in several circles is
                    // updated once per circle; the repeated updates still leave a single entry.
                    if (mangerProfile.getId() == item.getUserProfile().getId()) {
                        updateAddModels(item);
                        continue;
                    }

                    for (UserNemoCircle up : circle.getUsers()) {
                        if (up.getUser() == null) {
                            L.e("up.getUser() is null !, up:" + up);
                            continue;
                        }

                        if (up.getUser().getId() == item.getUserProfile().getId()) {
                            updateAddModels(item);
                            break;
                        }
                    }
                }
            }
            mListViewAdapter.setAddModels(mAddModels);

            // The button follows the selection size: one or more selected rows give alpha 250 and
            // an enabled button, while zero gives alpha 100 and a disabled one.
            if (mAddModels.size() > 0) {
                mAddOtherButton.getBackground().setAlpha(250);
                mAddOtherButton.setEnabled(true);
            } else {
                mAddOtherButton.getBackground().setAlpha(100);
                mAddOtherButton.setEnabled(false);
            }
        }
    }
}
