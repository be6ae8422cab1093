/*
 * A ViewGroup cell that stacks, from back to front, a black background, a GL texture view showing
 * content, a border view, a loading background and a centred spinner, and places them itself in
 * onLayout. Touch events go through a GestureDetector whose listener passes single taps, flings
 * and scroll deltas to an optional OnContentCellEventListener. switchToLoadingState brings the
 * loading overlays to the front and spins the spinner. switchToDisplayState resumes the GL view
 * and hides the overlays. onLayout caches the cell's bounds so that layoutSelf can replay them
 * later.
 */
package com.valvirex.sdk.activity.call.view.content;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.utils.ResourceUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvirex.sdk.activity.call.view.svc.CellRectView;
import com.valvirex.sdk.base.widget.CachedLayoutPosition;

public class ContentCell extends ViewGroup {

    /**
     * Bounds from the last onLayout call; null until the first layout, in which case layoutSelf
     * falls back to requestLayout.
     */
    private CachedLayoutPosition position = null;
    private ContentGLTextureView contentGLView;
    private CellRectView rectView;
    private ImageView mDisplayBg;
    private ImageView mLoadingBg;
    private ImageView mLoadingImage;
    /**
     * Raw screen coordinates of the previous touch point: set on down, moved forward on each
     * scroll and reset to 0 on up or cancel, so onScroll reports the step since the last point
     * (down at x 100, scroll to 130 gives deltaX 30, then to 145 gives 15).
     */
    private int mLastDragX;
    private int mLastDragY;

    private SurfaceGestureListener mGestureListener = new SurfaceGestureListener();
    private GestureDetector mGestureDetector;
    protected OnContentCellEventListener mContentCellEventListener = null;
    /**
     * Use for make a animation to show the cell is loading.
     *
     */
    private Animation operatingAnim;
    private boolean fullScreen = false;
    /**
     * Only read and written through isDraged and setDraged; nothing in this class changes it.
     */
    private boolean mDraged = false;

    public ContentCell(Context context) {
        super(context);
        initView(context);
    }

    public ContentCell(Context context,
            OnContentCellEventListener mCellEventListener) {
        super(context);
        setCellEventListener(mCellEventListener);
        initView(context);
    }

    public ContentCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ContentCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setCellEventListener(
            OnContentCellEventListener mCellEventListener) {
        this.mContentCellEventListener = mCellEventListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only down, up and cancel update the drag origin; every event, whatever its action, is
        // then handed to the gesture detector.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mLastDragX = (int) event.getRawX();
                mLastDragY = (int) event.getRawY();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                mLastDragX = 0;
                mLastDragY = 0;
                break;
            }
        }
        mGestureDetector.onTouchEvent(event);
        // Returning true for every event, down included, claims the whole gesture, so the detector
        // also gets the later move and up events it needs to detect scrolls, flings and taps.
        return true;
    }

    public class SurfaceGestureListener extends
            GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                float distanceX, float distanceY) {
            // The delta is measured from the stored raw point, so it is positive when the finger
            // moves right or down, the opposite sign to the detector's distanceX.
            float delatX = e2.getRawX() - mLastDragX;
            float delatY = e2.getRawY() - mLastDragY;
            boolean result = false;
            if (mContentCellEventListener != null) {
                result = mContentCellEventListener.onScroll(e1, e2,
                        delatX, delatY, ContentCell.this);
            }
            // Stored after the listener call, so the next scroll is measured from this point.
            mLastDragX = (int) e2.getRawX();
            mLastDragY = (int) e2.getRawY();
            return result;
        }

        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mContentCellEventListener != null) {
                return mContentCellEventListener
                        .onSingleTapConfirmed(e, ContentCell.this);
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                float velocityX, float velocityY) {
            if (mContentCellEventListener != null) {
                mContentCellEventListener
                        .onFling(e1, e2, velocityX, velocityY);
            }
            // The listener's return value is dropped; the result comes from the base class
            // instead.
            return super.onFling(e1, e2, velocityX, velocityY);
        }

    }

    public interface OnContentCellEventListener {
        boolean onSingleTapConfirmed(MotionEvent e, ContentCell cell);

        boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY);

        boolean onScroll(MotionEvent e1, MotionEvent e2, float deltaX,
                float deltaY, ContentCell cell);

    }

    private void initGesture() {
        mGestureDetector = new GestureDetector(getContext(), mGestureListener);
        mGestureDetector.setIsLongpressEnabled(true);
        // onSingleTapConfirmed belongs to the double-tap callbacks and fires only once the
        // double-tap timeout passes with no second tap.
        mGestureDetector.setOnDoubleTapListener(mGestureListener);
    }

    /**
     * The order of addView sets the drawing order. The RelativeLayout params only carry sizes,
     * because onLayout places every child itself. Both loading views start visible, but the
     * spinner does not turn until switchToLoadingState.
     */
    private void initView(Context context) {
        mDisplayBg = new ImageView(context);
        mDisplayBg.setBackgroundColor(context.getResources()
                .getColor(ResourceUtils.getResColorID("black")));
        addView(mDisplayBg, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        contentGLView = new ContentGLTextureView(context);
        addView(contentGLView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        rectView = new CellRectView(context);
        addView(rectView, new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mLoadingBg = new ImageView(context);
        mLoadingBg.setImageResource(ResourceUtils
                .getResDrawableID("bg_cell_state_big"));
        addView(mLoadingBg, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mLoadingImage = new ImageView(context);
        mLoadingImage.setImageResource(ResourceUtils
                .getResDrawableID("ic_cell_state_loading_small"));
        addView(mLoadingImage, new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        operatingAnim = AnimationUtils.loadAnimation(getContext(),
                ResourceUtils.getResAnimID("rotate"));
        // A linear interpolator keeps the rotation at a constant speed, with no easing at the
        // start or end of each turn.
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);

        initGesture();
    }

    public View getCellLayout() {
        return this;
    }

    public View getVideoView() {
        return contentGLView;
    }

    /**
     * Always -1; the cell reports no view id of its own.
     */
    public int getViewId() {
        return -1;
    }

    public boolean isDraged() {
        return mDraged;
    }

    public void setDraged(boolean draged) {
        this.mDraged = draged;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * Aplly the cell to loading state.
     */
    public void switchToLoadingState() {
        mLoadingBg.setVisibility(View.VISIBLE);
        // bringToFront raises the overlays above the GL and border views; the spinner is raised
        // last so it stays above its background.
        mLoadingBg.bringToFront();
        mLoadingImage.setVisibility(View.VISIBLE);
        mLoadingImage.bringToFront();
        mLoadingImage.startAnimation(operatingAnim);
    }

    /**
     * aplly the cell to display state.
     */
    public void switchToDisplayState() {
        // Restarts the GL view before the overlays are removed, so content is drawn once they are
        // hidden.
        onResume();

        // The animation must be cleared first; otherwise the spinner may keep drawing while it
        // animates, even after being set to GONE.
        mLoadingImage.clearAnimation();
        mLoadingImage.setVisibility(GONE);
        mLoadingBg.setVisibility(GONE);
    }

    public void onPause() {
        contentGLView.pause();
    }

    public void onResume() {
        contentGLView.resume();
        contentGLView.start();
    }

    /**
     * Does the same as stopGLView.
     */
    public void onDestory() {
        contentGLView.stop();
    }

    public void stopGLView() {
        contentGLView.stop();
    }

    public void startGLView() {
        contentGLView.start();
    }
    
    public void uploadBitmap(ContentFrame frame, Bitmap[][] matrix) {
        contentGLView.uploadBitmap(frame, matrix);
    }

    /**
     * Set the child widget in the cell display to the right position;
     *
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mDisplayBg != null) {
            // Children use the cell's local coordinates, so only the width r - l and the height b
            // - t are used, never l or t.
            mDisplayBg.layout(0, 0, r - l, b - t);
        }
        if (position == null) {
            position = new CachedLayoutPosition(l, t, r, b);
        } else {
            position.setVals(l, t, r, b);
        }
        rectView.layout(0, 0, r - l, b - t);

        int borderWidth = rectView.getBorderWidth();
        if (contentGLView != null) {
            // The GL view is inset by the border width on every side: in a 200x100 cell with a 4
            // px border it spans (4,4) to (196,96), leaving the border visible.
            contentGLView.layout(borderWidth, borderWidth, r - l - borderWidth,
                    b - t - borderWidth);
        }
        mLoadingBg.layout(0, 0, r - l, b - t);
        // the spinner keeps its image's size, in the middle of the cell
        int loadingWidth = mLoadingImage.getDrawable().getIntrinsicWidth();
        int loadingHeight = mLoadingImage.getDrawable().getIntrinsicHeight();
        // Integer centring: a 40x40 drawable in a 200x100 cell gets (80,30) to (120,70).
        mLoadingImage.layout((r - l - loadingWidth) / 2, (b - t - loadingHeight) / 2,
                (r - l + loadingWidth) / 2, (b - t + loadingHeight) / 2);
    }

    /**
     * Re-applies the cached layout position, or requests a layout if none is cached yet.
     */
    @SuppressLint("WrongCall")
    protected void layoutSelf() {
        if (position != null) {
            // Calls onLayout directly with the cached bounds, skipping measure, then invalidates
            // so the moved children are redrawn.
            onLayout(true, position.getL(), position.getT(), position.getR(),
                    position.getB());
            invalidate();
        } else {
            requestLayout();
        }
    }
}
