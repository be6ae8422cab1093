/*
 * Shows one row per circle, and each row holds a grid of that circle's members. On each bind,
 * getView builds the member list in a fixed order: the circle's own device, the manager, the other
 * users, then the other devices. Each member is marked in a call when its id matches a remote id
 * in layoutInfos, and it takes its add-mode flag from addModels. Taps in a row's grid reach
 * onItemClick and go on to the outer listener. updateListView, updateLayoutInfos and setAddModels
 * each redraw the rows, and setMyUserId must be called before the first bind.
 */
package com.valvirex.sdk.activity.call.view;

import android.content.Context;
import android.log.L;
import android.utils.ResourceUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvirex.sdk.base.widget.ExpandGridView;
import com.valvirex.sdk.rest.model.DeviceNemoCircle;
import com.valvirex.sdk.rest.model.NemoCircle;
import com.valvirex.sdk.rest.model.NemoCircleCollModel;
import com.valvirex.sdk.rest.model.UserNemoCircle;
import com.valvirex.module.call.data.SDKLayoutInfo;
import com.valvirex.shared.call.RemoteUri;

import java.util.ArrayList;
import java.util.List;

/**
 * Outer list with one row per circle. Each row holds a grid of that circle's members, and a member
 * toggled in a grid is passed on to actionClickListener.
 */
public class AddOtherListViewAdapter extends BaseAdapter implements AddOtherMemeberAdapter.ActionClickListener {
    /**
     * Circles, one per row, in the order they are shown.
     */
    private List<NemoCircle> list = null;

    /**
     * The current call layout, read on every bind. When it is null, no member is marked in a call
     * from the layout, though the current user still is.
     */
    private List<SDKLayoutInfo> layoutInfos = null;

    private Context mContext;

    /**
     * Id of the current user. getView reads it with longValue() on every bind, so it must be
     * non-null before any row is drawn.
     */
    private Long myUserId;

    /**
     * Holds the grid adapter of whichever row was bound last.
     */
    private AddOtherMemeberAdapter adapter;

    /**
     * Previous add-mode choices, matched to members by type plus device id or user id. When it is
     * null, every member keeps the flag given by its constructor.
     */
    private List<NemoCircleCollModel> addModels;

    private List<NemoCircleCollModel> modelColls = new ArrayList<NemoCircleCollModel>();

    private ActionClickListener actionClickListener;

    public List<NemoCircleCollModel> getAddModels() {
        return addModels;
    }

    /**
     * Redraws the rows so that every grid is rebuilt with the new flags.
     */
    public void setAddModels(List<NemoCircleCollModel> addModels) {
        this.addModels = addModels;
        notifyDataSetChanged();
    }

    /**
     * Gets each member tapped in any row's grid, after its add-mode flag has been flipped.
     */
    public interface ActionClickListener {
        public void onItemClick(NemoCircleCollModel nemoCircleCollModel);
    }

    public void setActionClickListener(ActionClickListener actionClickListener){
        this.actionClickListener = actionClickListener;
    }

    /**
     * Replaces the circles and redraws. Passing null makes the next getCount throw.
     */
    public void updateListView(List<NemoCircle> list){
        this.list = list;
        notifyDataSetChanged();
    }
    public AddOtherListViewAdapter(Context mContext, List<NemoCircle> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public Long getMyUserId() {
        return myUserId;
    }

    public void setMyUserId(Long myUserId) {
        this.myUserId = myUserId;
    }

    /**
     * Redraws so that in-call marks are worked out again for every visible row.
     */
    public void updateLayoutInfos(List<SDKLayoutInfo> layoutInfos){
        this.layoutInfos = layoutInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // list must be non-null. The constructor and updateListView accept null, and null here
        // throws.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new member list is built on every bind. Each member is marked in a call when its id
     * matches a layout remote id, and it keeps its add-mode flag from addModels.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The circle bound to this row. Its getNemo() and getManager() are read without null
        // checks.
        final NemoCircle record = list.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(ResourceUtils.getResLayoutID("add_other_listview_adapter"), parent, false);
            viewHolder.circleNameTextView = (TextView)convertView.findViewById(ResourceUtils.getResIdID("nemocircle_name"));
            viewHolder.gridview = (ExpandGridView)convertView.findViewById(ResourceUtils.getResIdID("gridview"));
            viewHolder.modelColls = new ArrayList<NemoCircleCollModel>();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // The list is owned by the holder and reused across binds. It is cleared before refilling
        // so the previous row's members do not remain.
        List<NemoCircleCollModel> modelColls = viewHolder.modelColls;
        modelColls.clear();

        // 处理NemoCircle经理人：manager的NemoDevice
        NemoCircleCollModel nemoCircleCollModel = new NemoCircleCollModel(NemoCircleCollModel.Type.NEMO, record.getNemo(), false);
        if(layoutInfos != null) {
            for (SDKLayoutInfo layoutInfo : layoutInfos) {
                // Ids are compared as strings, without case, against the value taken from the
                // remote URI.
                if (String.valueOf(record.getNemo().getId()).equalsIgnoreCase(RemoteUri.getUriValue(layoutInfo.getRemoteID()))) {
                    nemoCircleCollModel.setIncalling(true);
                    break;
                }
            }
        }

        // The first addModels entry of type NEMO with the same device id supplies the flag, and
        // the loop then stops.
        if(addModels != null) {
            for (NemoCircleCollModel model : addModels) {
                if(model.getType() == NemoCircleCollModel.Type.NEMO
                        && record.getNemo().getId() == model.getUserDevice().getId()) {
                    nemoCircleCollModel.setActionAddOtherMode(model.isActionAddOtherMode());
                    break;
                }
            }
        }

        modelColls.add(nemoCircleCollModel);

        // 处理NemoCircle经理人：manager
        NemoCircleCollModel managerCircleCollModel = new NemoCircleCollModel(NemoCircleCollModel.Type.USER, record.getManager(), true, false);
        if(layoutInfos != null) {
            for (SDKLayoutInfo layoutInfo : layoutInfos) {
                if (String.valueOf(record.getManager().getId()).equalsIgnoreCase(RemoteUri.getUriValue(layoutInfo.getRemoteID()))) {
                    managerCircleCollModel.setIncalling(true);
                    break;
                }
            }
        }

        // This loop has no break, so when addModels holds the manager more than once, the last
        // matching entry's flag is the one kept.
        if(addModels != null) {
            for (NemoCircleCollModel model : addModels) {
                if(model.getType() == NemoCircleCollModel.Type.USER
                        && record.getManager().getId() == model.getUserProfile().getId()) {
                    managerCircleCollModel.setActionAddOtherMode(model.isActionAddOtherMode());
                }
            }
        }

        modelColls.add(managerCircleCollModel);

        // 处理NemoCircle用户
        for (UserNemoCircle up : record.getUsers()) {
            if (up.getUser() == null) {
                L.e("up.getUser() is null !, up:" + up);
                continue;
            }
            // Skips the manager, who is already added once above.
            if(up.getUser().getId() != record.getManager().getId()) {
                NemoCircleCollModel userNemoCircleCollModel = new NemoCircleCollModel(NemoCircleCollModel.Type.USER, up.getUser(), false);
                if(layoutInfos != null) {
                    for (SDKLayoutInfo layoutInfo : layoutInfos) {
                        if (String.valueOf(up.getUser().getId()).equalsIgnoreCase(RemoteUri.getUriValue(layoutInfo.getRemoteID()))) {
                            userNemoCircleCollModel.setIncalling(true);
                            break;
                        }
                    }
                }

                if(addModels != null) {
                    for (NemoCircleCollModel model : addModels) {
                        if(model.getType() == NemoCircleCollModel.Type.USER
                                && up.getUser().getId() == model.getUserProfile().getId()) {
                            userNemoCircleCollModel.setActionAddOtherMode(model.isActionAddOtherMode());
                            break;
                        }
                    }
                }

                modelColls.add(userNemoCircleCollModel);
            }
        }

        // 检测自己是否再通话中
        for(NemoCircleCollModel model : modelColls) {
            if(model.getUserProfile()!=null && model.getUserProfile().getId() == myUserId.longValue()) {
                model.setIncalling(true);
            }
        }

        // 处理NemoCircle设备
        for (DeviceNemoCircle dp : record.getNemos()) {
            if (dp.getDevice() == null) {
                L.e("dp is null !, dp:" + dp.toString());
                continue;
            }
            // Skips the circle's own device, which is already first in the list.
            if(dp.getDevice().getId() != record.getNemo().getId()){
                NemoCircleCollModel nemoCircleCollModelDevice = new NemoCircleCollModel(NemoCircleCollModel.Type.NEMO, dp.getDevice(), false);
                // Copies the circle entry's nemo number onto the device of the model before it is
                // shown.
                nemoCircleCollModelDevice.getUserDevice().setNemoNumber(dp.getNemoNumber());
                nemoCircleCollModelDevice.getUserDevice().setDisplayName(dp.getDevice().getDisplayName());
                if(layoutInfos!=null) {
                    for (SDKLayoutInfo layoutInfo : layoutInfos) {
                        if (String.valueOf(dp.getDevice().getId()).equalsIgnoreCase(RemoteUri.getUriValue(layoutInfo.getRemoteID()))) {
                            nemoCircleCollModelDevice.setIncalling(true);
                            break;
                        }
                    }
                }
                if(addModels != null) {
                    for (NemoCircleCollModel model : addModels) {
                        if(model.getType() == NemoCircleCollModel.Type.NEMO
                                && dp.getDevice().getId() == model.getUserDevice().getId()) {
                            nemoCircleCollModelDevice.setActionAddOtherMode(model.isActionAddOtherMode());
                            break;
                        }
                    }
                }
                modelColls.add(nemoCircleCollModelDevice);
            }
        }
        // A new grid adapter is created on every bind. The field keeps only the most recently
        // bound row's adapter.
        adapter = new AddOtherMemeberAdapter(mContext, modelColls);
        adapter.setActionClickListener(this);
        // The row title is the display name of the circle's own device, not that of the manager.
        viewHolder.circleNameTextView.setText(record.getNemo().getDisplayName());
        viewHolder.gridview.setAdapter(adapter);

        return convertView;
    }

    /**
     * Reused per row view, and it owns the list handed to that row's grid adapter.
     */
    private static final class ViewHolder {
        TextView circleNameTextView;
        /**
         * 小组成员的gridview
         */
        ExpandGridView gridview;

        List<NemoCircleCollModel> modelColls;
    }

    @Override
    public void onItemClick(NemoCircleCollModel nemoCircleCollModel) {
        // modelColls is the field list, which is never null, so only the listener matters.
        if(modelColls!=null && actionClickListener!=null) {
            actionClickListener.onItemClick(nemoCircleCollModel);
        }
    }
}
