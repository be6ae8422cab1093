/*
 * Stacks a zoomable image view under a crop-frame view, both filling the layout, and gives the two
 * the same horizontal padding and width-to-height ratio so the frame and the image agree. Callers
 * set both values with setParamters, hand over the bitmap, and call clip to get the cropped result
 * from the zoom view.
 */
package com.valvirex.sdk.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class ClipImageLayout extends RelativeLayout {

	private ClipZoomImageView mZoomImageView;
	private ClipImageBorderView mClipImageView;

	private Bitmap zoomImageBitmap;

	/**
	 * 水平边距，单位为dp
	 */
	private int mHorizontalPadding = 10;
	private float whRatio = 1.0f;

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		mZoomImageView = new ClipZoomImageView(context);
		mClipImageView = new ClipImageBorderView(context);

		ViewGroup.LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Added in this order so the frame view is drawn on top of the image.
		this.addView(mZoomImageView, lp);
		this.addView(mClipImageView, lp);
	}

	/**
	 * 将边距从dp换算为px，并设置到缩放视图和裁剪框
	 */
	private void calcPadding() {
		// Converts the field in place, so it holds pixels afterwards; for example 10 dp at density
		// 2.0 becomes 20 px, and the int cast drops any fraction.
		mHorizontalPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, mHorizontalPadding, getResources()
						.getDisplayMetrics());
		mZoomImageView.setHorizontalPadding(mHorizontalPadding);
		mZoomImageView.setWhRatio(whRatio);
		mClipImageView.setHorizontalPadding(mHorizontalPadding);
		mClipImageView.setWhRatio(whRatio);
	}

	/**
	 * 设置裁剪框水平边距
	 * 
	 * @param mHorizontalPadding
	 */
	private void setHorizontalPadding(int mHorizontalPadding) {
		this.mHorizontalPadding = mHorizontalPadding;
		calcPadding();
	}

	public void setParamters(int mHorizontalPadding, float whRatio) {
		this.mHorizontalPadding = mHorizontalPadding;
		this.whRatio = whRatio;
		calcPadding();
	}

	/**
	 * 设置宽高比
	 * 
	 * @param whRatio
	 */
	private void setWhRatio(float whRatio) {
		this.whRatio = whRatio;
		calcPadding();
	}

	/**
	 * 
	 * 裁切图片
	 * 
	 * @return
	 */
	public Bitmap clip() {
		return mZoomImageView.clip();
	}

	public void setZoomImageBitmap(Bitmap bitmap) {
		zoomImageBitmap = bitmap;
		mZoomImageView.setImageBitmap(bitmap);
	}

}
