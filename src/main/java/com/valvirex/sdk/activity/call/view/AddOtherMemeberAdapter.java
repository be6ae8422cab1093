/*
 * Draws one cell per member in a circle's grid. Users show a profile picture loaded through
 * ImageLoader, and devices show an avatar loaded through NemoAvatarLoader. Members in a call are
 * dimmed and labelled, and members in add mode show a marker. A tap on a member that is not in a
 * call flips the add-mode flag on the model object in the list and reports it to the listener.
 * That list is the same one the outer list adapter built, so the change is seen by anyone who
 * holds it.
 */
package com.valvirex.sdk.activity.call.view;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.utils.ResourceUtils;
import android.utils.imagecache.ImageLoader;
import android.utils.imagecache.NemoAvatarLoader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirex.sdk.rest.model.NemoCircleCollModel;
import com.valvirex.sdk.utils.CommonUtils;

import java.util.List;

/**
 * Grid of one circle's members. Tapping a member that is not in a call toggles its add mode and
 * notifies the listener.
 */
public class AddOtherMemeberAdapter extends BaseAdapter {
    /**
     * Models shown in the grid, in cell order. Taps change their add-mode flags in place.
     */
    private List<NemoCircleCollModel> list = null;

    private Context mContext;

    /**
     * Both loaders are shared instances taken from getInstance in the constructor.
     */
    private ImageLoader imageLoader;

    private NemoAvatarLoader nemoAvatarLoader;

    private ActionClickListener actionClickListener;

    public interface ActionClickListener {
        public void onItemClick(NemoCircleCollModel nemoCircleCollModel);
    }

    public void setActionClickListener(ActionClickListener actionClickListener){
        this.actionClickListener = actionClickListener;
    }

    /**
     * Swaps in a new member list and redraws every cell.
     */
    public void updateListView(List<NemoCircleCollModel> list){
        this.list = list;
        notifyDataSetChanged();
    }
    public AddOtherMemeberAdapter(Context mContext, List<NemoCircleCollModel> list) {
        this.mContext = mContext;
        this.list = list;
        imageLoader = ImageLoader.getInstance();
         nemoAvatarLoader = NemoAvatarLoader.getInstance();
    }

    @Override
    public int getCount() {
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled cell is shown with the settings it had before. The in-call label, alpha and
        // colour filter are set or reset for each member here, so a reused cell does not keep
        // another member's look.
        final NemoCircleCollModel record = list.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(ResourceUtils.getResLayoutID("add_other_circle_grid_adapter"), parent, false);
            viewHolder.ivImg = (ImageView) convertView.findViewById(ResourceUtils.getResIdID("picture"));
            viewHolder.ivImgDevice = (ImageView) convertView.findViewById(ResourceUtils.getResIdID("picture_device"));
            viewHolder.tvTitle = (TextView) convertView.findViewById(ResourceUtils.getResIdID("name"));
            viewHolder.ivAddotherUser = (ImageView) convertView.findViewById(ResourceUtils.getResIdID("action_addother_user"));
            viewHolder.ivAddotherNemo = (ImageView) convertView.findViewById(ResourceUtils.getResIdID("action_addother_device"));
            viewHolder.tvIncalling = (TextView) convertView.findViewById(ResourceUtils.getResIdID("prompt_in_calling"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only USER and NEMO are handled. A model of any other type gets no image, title, label or
        // click updates, so the cell keeps what it showed before.
        NemoCircleCollModel.Type type = record.getType();
        if(type == NemoCircleCollModel.Type.USER) {
            viewHolder.ivImg.setVisibility(View.VISIBLE);
            viewHolder.ivImgDevice.setVisibility(View.GONE);
            // Passes 0 as the third argument of loadImage.
            imageLoader.loadImage(CommonUtils.getImageHttpUri(record.getUserProfile().getProfilePicture()), viewHolder.ivImg, 0);
            viewHolder.tvTitle.setText(record.getUserProfile().getDisplayName());
            if (record.isIncalling()) {
                viewHolder.tvIncalling.setVisibility(View.VISIBLE);
                // setAlpha(int) takes a value from 0 to 255, so 150 is about 59% opacity.
                viewHolder.ivImg.setAlpha(150);
                ColorMatrix mAnim = new ColorMatrix();
                // Saturation 0.5 is halfway between grey and full colour.
                mAnim.setSaturation(0.5f);// 降低饱和度：0为灰色，1为原色
                ColorMatrixColorFilter  imageColorFilter = new ColorMatrixColorFilter (mAnim);
                viewHolder.ivImg.setColorFilter(imageColorFilter);
            } else {
                viewHolder.tvIncalling.setVisibility(View.GONE);
                viewHolder.ivImg.setAlpha(255);
                viewHolder.ivImg.clearColorFilter();
            }
            if(record.isActionAddOtherMode()) {
                viewHolder.ivAddotherUser.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivAddotherUser.setVisibility(View.GONE);
            }
        } else if(type == NemoCircleCollModel.Type.NEMO) {
            // ivImgDevice is set back to VISIBLE here, since a cell may first have been used for
            // a user.
            viewHolder.ivImg.setVisibility(View.GONE);
            viewHolder.ivImgDevice.setVisibility(View.VISIBLE);
            nemoAvatarLoader.loadNemoMemberAvatar(mContext, record.getUserDevice().getAvatar(),viewHolder.ivImgDevice,
                    ResourceUtils.getResDrawableID("ic_nemo_circle_nemo"), ResourceUtils.getResDrawableID("ic_nemo_circle_nemo"));
            viewHolder.tvTitle.setText(record.getUserDevice().getDisplayName());
            if(record.isIncalling()) {
                viewHolder.tvIncalling.setVisibility(View.VISIBLE);
                // An in-call device is only made more transparent, with no change to its
                // saturation.
                viewHolder.ivImgDevice.setAlpha(150);
            } else {
                viewHolder.tvIncalling.setVisibility(View.GONE);
                viewHolder.ivImgDevice.setAlpha(255);
            }
            // The device add marker is a separate view from the user marker, so each type toggles
            // only its own marker.
            if(record.isActionAddOtherMode()) {
                viewHolder.ivAddotherNemo.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivAddotherNemo.setVisibility(View.GONE);
            }
        }

        // 对于用户和NEMO设置点击事件
        if(type == NemoCircleCollModel.Type.USER) {
            viewHolder.ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A member in a call cannot be toggled. The flag changes on the model object
                    // itself, so it survives rebinds, and the listener is told of the new state.
                    if(!record.isIncalling()) {
                        // The add marker is not redrawn here. It changes the next time this cell
                        // is bound, for example after the listener leads to notifyDataSetChanged.
                        record.setActionAddOtherMode(!record.isActionAddOtherMode());
                        if(actionClickListener!=null) {
                            actionClickListener.onItemClick(record);
                        }
                    }

                }
            });
        } else if(type == NemoCircleCollModel.Type.NEMO) {
            viewHolder.ivImgDevice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!record.isIncalling()) {
                        record.setActionAddOtherMode(!record.isActionAddOtherMode());
                        if(actionClickListener!=null) {
                            actionClickListener.onItemClick(record);
                        }
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Caches a cell's views. The user image and the device image share a cell, and only one of
     * them is visible at a time.
     */
    private static final class ViewHolder {
        /**
         * 图片
         */
        ImageView ivImg;

        ImageView ivImgDevice;
        /**
         * 名称标题
         */
        TextView tvTitle;

        /**
         * Marker shown on a user cell while that user is in add mode.
         */
        ImageView ivAddotherUser;

        ImageView ivAddotherNemo;

        /**
         * In-call label, shown only for members that are marked in a call.
         */
        TextView tvIncalling;
    }
}
