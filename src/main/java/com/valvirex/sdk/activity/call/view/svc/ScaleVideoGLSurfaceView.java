/*
 * Lets the user zoom, pinch and drag one video by keeping a rectangle in -1..1 view coordinates (y
 * grows upward) and handing it to glLayout, scaled by 1000, with four corner pairs chosen by the
 * rotation. View size, frame resolution and rotation changes all go through onRatioChanged, which
 * works out a show-all rectangle (l_max, t_min, r_min, b_max) that either adds bars or fills the
 * view, then applies it. Touches reach a gesture detector first: its scroll handler pans a zoomed
 * rectangle and its taps go to the motion listener. They then reach a scale detector that resizes
 * the rectangle around the pinch focus. Every change ends in setLayout.
 */
package com.valvirex.sdk.activity.call.view.svc;

import android.content.Context;
import android.log.L;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Gesture supported video gl surface view, which supports single video zooming, pinching and dragging.
 * Taps are forwarded to the motion event listener.
 */
public class ScaleVideoGLSurfaceView extends VideoGLSurfaceView {
    /*
     * Static defines
     */
    /** Aspect ratio of 4:3 (960:720) */
    public static final float ASPECT_RATIO_4_3 = (3 / (float) 4);

    /** Aspect ratio of 16:9 (960:540) */
    public static final float ASPECT_RATIO_16_9 = (9 / (float) 16);

    /** Normalized screen left coordinate. */
    public static final float SCREEN_LEFT = -1;

    /** Normalized screen top coordinate. */
    public static final float SCREEN_TOP = 1;

    /** Normalized screen right coordinate. */
    public static final float SCREEN_RIGHT = 1;

    /** Normalized screen bottom coordinate. */
    public static final float SCREEN_BOTTOM = -1;

    /** Max allowed deformation. */
    public static final float MAX_DEFORMATION = 1.15f;

    /** Min allowed deformation. */
    public static final float MIN_DEFORMATION = 0.85f;

    /*
     * Members
     */
    /** Scale gesture detector. */
    private ScaleGestureDetector mScaleGestureDetector;

    /** Gesture detector. */
    private GestureDetector mGestureDetector;

    /** Custom scale gesture listener. */
    private GLScaleGestureListener mScaleGestureListener = new GLScaleGestureListener();

    /** Custom gesture listener. */
    private GLGestureListener mGestureListener = new GLGestureListener();

    /** Gesture event listener. */
    private OnMotionEventListener motionEventListener = null;

    /*
     * Geometry data for texture rendering
     */
    /** Current vertex left coordinate */
    private float vertices_left = SCREEN_LEFT;
    /** Current vertex top coordinate */
    private float vertices_top = SCREEN_TOP;
    /** Current vertex right coordinate */
    private float vertices_right = SCREEN_RIGHT;
    /** Current vertex bottom coordinate */
    private float vertices_bottom = SCREEN_BOTTOM;

    /** Maximum vertex left coordinate */
    private float l_max = SCREEN_LEFT;
    /** Minimum vertex top coordinate */
    private float t_min = SCREEN_TOP;
    /** Minimum vertex right coordinate */
    private float r_min = SCREEN_RIGHT;
    /** Maximum vertex bottom coordinate */
    private float b_max = SCREEN_BOTTOM;

    /**
     * Last view size from onSizeChanged, cached so resolution and rotation changes can recompute;
     * while it is still 0, onRatioChanged logs and returns without laying out.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Only 0, 90, 180 and 270 match a corner table in setLayout; any other value makes it log and
     * skip the layout.
     */
    private int rotate_degree = 0;

    /**
     * Corner x/y pairs on a 0..1000 scale, passed to glLayout after the rectangle; each table
     * reorders the same four corners, one table per rotation.
     */
    private int[] coord_0 = {0,1000,1000,1000,0,0,1000,0};
    private int[] coord_90 = {1000,1000,1000,0,0,1000,0,0};
    private int[] coord_180 = {1000,0,0,0,1000,1000,0,1000};
    private int[] coord_270 = {0,0,0,1000,1000,0,1000,1000};

    public ScaleVideoGLSurfaceView(Context context) {
        super(context);
        initGesture();
    }

    public ScaleVideoGLSurfaceView(Context context, boolean translucent, int depth, int stencil) {
        super(context, translucent, depth, stencil);
        initGesture();
    }

    public ScaleVideoGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGesture();
    }

    /**
     * Set the gesture event listener
     *
     * @param motionEventListener
     */
    public void setMotionEventListener(OnMotionEventListener motionEventListener) {
        this.motionEventListener = motionEventListener;
    }

    /**
     * Called when the video frame resolution changes
     *
     * @param width
     * @param height
     */
    @Override
    public void onResolutionChanged(int width, int height) {
        // frameWidth and frameHeight are inherited fields that onRatioChanged reads; reusing the
        // cached view size rebuilds the show-all rectangle for the new frame shape.
        this.frameWidth = width;
        this.frameHeight = height;
        L.i("onResolutionChanged, width = " + width + " height = " + height);
        onRatioChanged(viewWidth, viewHeight, viewWidth, viewHeight, frameWidth, frameHeight);
    }

    public int getRotate() {
        return rotate_degree;
    }

    public void setRotate(int degree) {
        L.i("setRotate, original = " + rotate_degree + ", new = " + degree);
        if (rotate_degree == degree) {
            return;
        }
        // Only a turn by an odd multiple of 90 swaps the shown frame's width and height, so only
        // then is the show-all rectangle rebuilt; e.g. 0 to 90 gives 90 % 180 = 90 and recomputes,
        // while 90 to 270 gives 180 and only re-lays out with the new corner table.
        if (Math.abs(rotate_degree - degree) % 180 != 0) {
            // Must be stored before onRatioChanged, which reads rotate_degree to decide whether to
            // swap the frame sides.
            rotate_degree = degree;

            L.i("setRotate, need to renew width and height");

            onRatioChanged(viewWidth, viewHeight, viewWidth, viewHeight, frameWidth, frameHeight);
        } else {
            rotate_degree = degree;
            setLayout();
        }
    }

    /**
     * Called when the window or frame aspect ratio changes, to adjust the GL window and
     * re-zoom the current texture view.
     *
     * @param winW
     * @param winH
     * @param oldWinW
     * @param oldWinH
     */
    public void onRatioChanged(float winW, float winH, float oldWinW, float oldWinH, float frameW, float frameH) {
        // Stops the division below by zero and ignores calls made before the first onSizeChanged.
        if (winW <= 0 || winH <= 0) {
            L.e("onRatioChanged winW or winH is 0");
            return;
        }
        float actualFrameW = frameW;
        float actualFrameH = frameH;
        // At 90 or 270 degrees the frame is shown sideways, so its sides trade places.
        if (rotate_degree % 180 != 0) {
            actualFrameW = frameH;
            actualFrameH = frameW;
        }
        // Window shape over frame shape: 1 means they match, above 1 the window is wider. Example:
        // a 640x480 frame in a 1920x1080 window gives (1920*480)/(1080*640) = 1.333.
        float winAspectRatio = (winW * actualFrameH) / (winH * actualFrameW);

        // Init the vertices
        vertices_left = SCREEN_LEFT;
        vertices_top = SCREEN_TOP;
        vertices_right = SCREEN_RIGHT;
        vertices_bottom = SCREEN_BOTTOM;

        l_max = SCREEN_LEFT;
        t_min = SCREEN_TOP;
        r_min = SCREEN_RIGHT;
        b_max = SCREEN_BOTTOM;

        // Check deformation
        if (winAspectRatio > MAX_DEFORMATION) {
            // Fit to height
            t_min = SCREEN_TOP;
            b_max = SCREEN_BOTTOM;

            // Get the X range
            r_min = SCREEN_RIGHT / winAspectRatio;
            // In the 1.333 example r_min = 1/1.333 = 0.75 and l_max = -0.75, so the video spans
            // the middle three quarters of the width with bars at the sides.
            l_max = -r_min;
        } else if (winAspectRatio < MIN_DEFORMATION) {
            // Fit to width
            r_min = SCREEN_RIGHT;
            l_max = SCREEN_LEFT;

            // Get the Y range.
            t_min = winAspectRatio;
            // Here the ratio itself is the half-height; e.g. a 320x180 frame in a 1080x1920 window
            // gives 0.316, so the video spans -0.316..0.316 with bars above and below.
            b_max = -winAspectRatio;
        } else {
            // Ratios from 0.85 to 1.15 stretch the video over the whole view instead of adding
            // bars.
            t_min = SCREEN_TOP;
            b_max = SCREEN_BOTTOM;
            r_min = SCREEN_RIGHT;
            l_max = SCREEN_LEFT;
        }

        // Adjust the vertices to ensure the max deformation not exceed the bounds.
        float currentPhyW = winW * (vertices_right - vertices_left);
        float currentPhyH = winH * (vertices_top - vertices_bottom);
        float currentPhyWHRatio = currentPhyW * actualFrameH / (currentPhyH * actualFrameW);
        if (currentPhyWHRatio > MAX_DEFORMATION) {
            vertices_top = vertices_top * currentPhyWHRatio;
            vertices_bottom = vertices_bottom * currentPhyWHRatio;
        } else if (currentPhyWHRatio < MIN_DEFORMATION) {
            vertices_left = vertices_left / currentPhyWHRatio;
            vertices_right = vertices_right / currentPhyWHRatio;
        }

        setShowAllMode();
    }

    /**
     * Sets fix-sized show mode
     */
    public void setFixMode() {
        vertices_left = 1 / b_max;
        vertices_right = 1 / t_min;
        vertices_top = 1 / r_min;
        vertices_bottom = 1 / l_max;

        setLayout();
    }

    /**
     * Sets whole-win show mode
     */
    public void setShowAllMode() {
        // Shows the whole frame, with bars on the side that doesn't fit; onScale also snaps back
        // to these bounds when zoomed out past them.
        vertices_left = l_max;
        vertices_right = r_min;
        vertices_top = t_min;
        vertices_bottom = b_max;

        setLayout();
    }

    public void resetShowMode() {
        // Both the current rectangle and the show-all bounds become the full view, so zooming out
        // then stops at the full view until onRatioChanged runs again.
        vertices_left = SCREEN_LEFT;
        vertices_top = SCREEN_TOP;
        vertices_right = SCREEN_RIGHT;
        vertices_bottom = SCREEN_BOTTOM;

        l_max = SCREEN_LEFT;
        t_min = SCREEN_TOP;
        r_min = SCREEN_RIGHT;
        b_max = SCREEN_BOTTOM;

        setLayout();
    }

    /**
     * Judge whether the display area can be moved.
     */
    public boolean canBeMoved() {
        // True when any edge lies past the view, meaning part of the video is hidden; onScroll
        // ignores drags otherwise.
        if (vertices_left < SCREEN_LEFT || vertices_top > SCREEN_TOP || vertices_right > SCREEN_RIGHT
                || vertices_bottom < SCREEN_BOTTOM) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Inits the gesture detector.
     */
    private void initGesture() {
        mScaleGestureDetector = new ScaleGestureDetector(getContext(), mScaleGestureListener);
        mGestureDetector = new GestureDetector(getContext(), mGestureListener);
        mGestureDetector.setIsLongpressEnabled(true);
        // The same listener also gets the double-tap callbacks, which is how onSingleTapConfirmed
        // and onDoubleTap reach the motion listener.
        mGestureDetector.setOnDoubleTapListener(mGestureListener);
    }

    /**
     * Each edge times 1000 is truncated toward zero, so 0.75 becomes 750 and -0.3164 becomes -316,
     * then the eight values of the rotation's corner table follow.
     */
    private void setLayout() {
        int[] coord = null;
        switch (rotate_degree) {
            case 0:
                coord = coord_0;
                break;
            case 90:
                coord = coord_90;
                break;
            case 180:
                coord = coord_180;
                break;
            case 270:
                coord = coord_270;
                break;
        }
        if (coord != null)
        glLayout((int)(vertices_left * 1000),
                (int) (vertices_top * 1000),
                (int) (vertices_right * 1000),
                (int) (vertices_bottom * 1000),
                coord[0], coord[1], coord[2], coord[3], coord[4], coord[5], coord[6], coord[7]);
        else
            L.e("setLayout rotate_degree = "+ rotate_degree + " , exit");
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        L.i("onSizeChanged w=" + w + "; h=" + h + "; oldw=" + oldw + "; oldh=" + oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        onRatioChanged(w, h, oldw, oldh, frameWidth, frameHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean bHandled = false;
        // A tap the motion listener consumes never reaches the scale detector; onScroll always
        // returns false, so drags reach both detectors.
        bHandled = mGestureDetector.onTouchEvent(event);

        if (bHandled) {
            return true;
        }
        bHandled = mScaleGestureDetector.onTouchEvent(event);
        return bHandled;
    }

    /**
     * The Class GLScaleGestureListener, deal with zooming,pinching.
     */
    public class GLScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override public boolean onScaleBegin(final ScaleGestureDetector detector) {
            L.i("onScaleBegin");
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            L.i("onScaleEnd");
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Converts the touch focus from pixels to the -1..1 range. Example: the view centre
            // maps to 0. The y value is flipped to grow upward, matching vertices_top.
            float x_focus = (detector.getFocusX() * 2 / getWidth()) - 1;
            float y_focus = 1 - (detector.getFocusY() * 2 / getHeight());

            // The factor is the finger span ratio since the previous scale event: above 1 zooms
            // in, below 1 zooms out.
            float factor = detector.getScaleFactor();

            // Scale up or down considering the focus as center point.
            float vl = x_focus - (x_focus - vertices_left) * factor;
            // Each edge keeps its distance from the focus times factor, so the focus point stays
            // put; e.g. focus x 0.5 on the full width with factor 1.5 gives left 0.5-1.5*1.5 =
            // -1.75 and right 0.5+0.5*1.5 = 1.25.
            float vt = y_focus + (vertices_top - y_focus) * factor;
            float vr = x_focus + (vertices_right - x_focus) * factor;
            float vb = y_focus - (y_focus - vertices_bottom) * factor;

            // Covering the view needs at least 2 in both width and height; then only edges that
            // moved inward are slid back out.
            if (vr - vl < 2 || vt - vb < 2) {
                // Smaller than the screen: fall back to show-all mode if below its range, otherwise center.
                if (vr - vl < r_min - l_max || vt - vb < t_min - b_max) {
                    vr = r_min;
                    vl = l_max;
                    vt = t_min;
                    vb = b_max;
                } else {
                    if (vr < SCREEN_RIGHT || vl > SCREEN_LEFT) {
                        // Centres this axis and keeps the width; e.g. left -0.9 and right 0.7
                        // become -0.8 and 0.8.
                        vr = (vr - vl) / 2;
                        vl = -vr;
                    }
                    if (vt < SCREEN_TOP || vb > SCREEN_BOTTOM) {
                        vt = (vt - vb) / 2;
                        vb = -vt;
                    }
                }
            } else {
                if (vl > SCREEN_LEFT) {
                    // Slides the rectangle by vl+1 so the left edge meets the view edge with the
                    // width unchanged; e.g. -0.8..2.2 becomes -1..2.
                    vr = vr - vl - 1;
                    vl = SCREEN_LEFT;
                }
                if (vr < SCREEN_RIGHT) {
                    vl = vl - vr + 1;
                    vr = SCREEN_RIGHT;
                }
                if (vt < SCREEN_TOP) {
                    // The same slide vertically: the gap under the top edge is added to both
                    // edges.
                    vb = vb - vt + 1;
                    vt = SCREEN_TOP;
                }
                if (vb > SCREEN_BOTTOM) {
                    vt = vt - vb - 1;
                    vb = SCREEN_BOTTOM;
                }
            }

            vertices_left = vl;
            vertices_top = vt;
            vertices_right = vr;
            vertices_bottom = vb;

            setLayout();

            return true;
        }
    }

    /**
     * The Class GLGestureListener. handle dragging, swipe, double tap.
     */
    public class GLGestureListener implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
        /*
         * (non-Javadoc)
         * @see android.view.GestureDetector.OnDoubleTapListener#onDoubleTap(android.view.MotionEvent)
         */
        @Override public boolean onDoubleTap(final MotionEvent e) {
            // Without a listener the tap counts as unhandled, so onTouchEvent passes the event on
            // to the scale detector.
            return (motionEventListener != null) ? motionEventListener.onDoubleTap(e) : false;
        }

        /*
         * (non-Javadoc)
         * @see android.view.GestureDetector.OnDoubleTapListener#onDoubleTapEvent(android.view.MotionEvent)
         */
        @Override public boolean onDoubleTapEvent(final MotionEvent e) {
            return false;
        }

        /*
         * (non-Javadoc)
         * @see android.view.GestureDetector.OnDoubleTapListener#onSingleTapConfirmed(android.view.MotionEvent)
         */
        @Override public boolean onSingleTapConfirmed(final MotionEvent e) {
            return (motionEventListener != null) ? motionEventListener.onSingleTapConfirmed(e) : false;
        }

        /*
         * (non-Javadoc)
         * @see android.view.GestureDetector.OnGestureListener#onDown(android.view.MotionEvent)
         */
        @Override public boolean onDown(final MotionEvent e) {
            return false;
        }

        /*
         * (non-Javadoc)
         * @see android.view.GestureDetector.OnGestureListener#onFling(android.view.MotionEvent, android.view.MotionEvent,
         * float, float)
         */
        @Override public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX,
                final float velocityY) {
            return false;
        }

        /*
         * (non-Javadoc)
         * @see android.view.GestureDetector.OnGestureListener#onLongPress(android.view.MotionEvent)
         */
        @Override public void onLongPress(final MotionEvent e) {}

        /*
         * (non-Javadoc)
         * @see android.view.GestureDetector.OnGestureListener#onScroll(android.view.MotionEvent, android.view.MotionEvent,
         * float, float)
         */
        @Override public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX,
                final float distanceY) {
            float vl, vt, vr, vb;
            if (canBeMoved() == false) {
                return false;
            }
            vl = vertices_left;
            vt = vertices_top;
            vr = vertices_right;
            vb = vertices_bottom;
            // Do horizontal scrolling
            if ((vertices_left < -1) || (vertices_right > 1)) {
                // distanceX is the previous x minus the current x, so dragging 100 px left on a
                // 1000 px view gives 0.2, and the rectangle moves 0.2 left and follows the finger.
                float deltaX = 2 * distanceX / getWidth();
                vl = vl - deltaX;
                vr = vr - deltaX;
                // Same clamping as in onScale, so a pan stops once a video edge meets the view
                // edge.
                if (vl > SCREEN_LEFT) {
                    vr = vr - vl - 1;
                    vl = SCREEN_LEFT;
                }
                if (vr < SCREEN_RIGHT) {
                    vl = vl - vr + 1;
                    vr = SCREEN_RIGHT;
                }
            }
            // Do vertical scrolling.
            if ((vertices_top > 1) || (vertices_bottom < -1)) {
                float deltaY = 2 * distanceY / getHeight();
                // Screen y grows downward while these coordinates grow upward, so a positive
                // distanceY (finger moving up) moves the rectangle up.
                vt = vt + deltaY;
                vb = vb + deltaY;
                if (vt < SCREEN_TOP) {
                    vb = vb - vt + 1;
                    vt = SCREEN_TOP;
                }
                if (vb > SCREEN_BOTTOM) {
                    vt = vt - vb - 1;
                    vb = SCREEN_BOTTOM;
                }
            }
            vertices_left = vl;
            vertices_top = vt;
            vertices_right = vr;
            vertices_bottom = vb;

            setLayout();
            // Returns false even after panning, so the event still reaches the scale detector.
            return false;
        }

        /*
         * (non-Javadoc)
         * @see android.view.GestureDetector.OnGestureListener#onShowPress(android.view.MotionEvent)
         */
        @Override public void onShowPress(final MotionEvent e) {}

        /*
         * (non-Javadoc)
         * @see android.view.GestureDetector.OnGestureListener#onSingleTapUp(android.view.MotionEvent)
         */
        @Override public boolean onSingleTapUp(final MotionEvent e) {
            return false;
        }
    }
}
