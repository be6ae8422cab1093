/*
 * Controls the LCD through ILCDServiceAIDL and offers two ways of mirroring content onto it.
 * Brightness, power, rotation, info and status calls go straight to the service, and a nonzero
 * result, null service or RemoteException becomes false, null or NONE. Capture calls go through
 * GlxssWidgetHelper. Sync mode only tells the service to start mode 0. Widget capture asks the
 * service for a Surface, then on the main thread builds a VirtualDisplay and Presentation around
 * the widget and starts capture with mDisplayId. A generation counter, raised by every release,
 * drops display setups that arrive after a newer request or a stop.
 */
package com.selvovel.glass3.framework.lcd;

import android.content.Context;
import android.hardware.display.VirtualDisplay;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import com.selvovel.glass3.framework.lcd.listener.IOnRequestCaptureListener;
import com.selvovel.glass3.framework.lcd.utils.DisplayUtils;
import com.selvovel.glass3.framework.lcd.widget.GlxssPresentation;
import com.selvovel.glass3.sdk.lcd.ICaptureWidgetRecordCallback;
import com.selvovel.glass3.sdk.lcd.ILCDServiceAIDL;
import com.selvovel.glass3.sdk.lcd.LCDInfo;

public class LCDClient implements ILCDClient {
    private static final String TAG = LCDClient.class.getSimpleName();
    /**
     * 扩展模式
     */
    public static final int MODE_DISPLAY_EXTEND = 1;
    /**
     * 同屏
     */
    public static final int MODE_DISPLAY_SAME_SCREEN = 2;

    private ILCDServiceAIDL mIlcdServiceAIDL;
    /**
     * Holds all capture state; it is created once per client and never replaced, so every capture
     * call on this client shares it.
     */
    private GlxssWidgetHelper mGlxssHelper;

    public LCDClient(ILCDServiceAIDL lcdServiceAIDL) {
        this.mIlcdServiceAIDL = lcdServiceAIDL;
        mGlxssHelper = new GlxssWidgetHelper(mIlcdServiceAIDL);
    }

    @Override
    public boolean setLuminance(int luminance) {
        // Only null is checked here; a dead binder surfaces as a RemoteException from the call and
        // becomes false.
        if (mIlcdServiceAIDL == null) {
            return false;
        }
        try {
            // 0 means success; any other code returns false.
            int result = mIlcdServiceAIDL.setLuminance(luminance);
            if (result != 0) {
                return false;
            }
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean setSwitch(boolean state) {
        if (mIlcdServiceAIDL == null) {
            return false;
        }
        try {
            int result = mIlcdServiceAIDL.setSwitch(state);
            if (result != 0) {
                return false;
            }
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean setRoll(int roll) {
        if (mIlcdServiceAIDL == null) {
            return false;
        }
        try {
            int result = mIlcdServiceAIDL.setRoll(roll);
            if (result != 0) {
                return false;
            }
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public LCDInfo getLCDInfo() {
        if (mIlcdServiceAIDL == null) {
            return null;
        }
        try {
            // The result may be null from the service as well as on failure.
            return mIlcdServiceAIDL.getLCDInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Surface getSurface() {
        return null;
    }

    /**
     * Synchronized on this client, so capture start and stop calls are serialized per instance;
     * the helper adds a class-wide lock around display creation.
     */
    @Override
    public synchronized void createCaptureScreen(Context context, View widget, IOnRequestCaptureListener listener) throws Exception {
        if (mGlxssHelper != null) {
            mGlxssHelper.captureScreen(context, widget, listener);
        }
    }

    @Override
    public synchronized void createCaptureScreen(Context context, View widget) throws Exception {
        if (mGlxssHelper != null) {
            mGlxssHelper.captureScreen(context, widget);
        }
    }

    /**
     * Sync mode does not release an existing widget display on this path; stopCaptureScreen and
     * release do.
     */
    @Override
    public synchronized void createCaptureScreen(Context context) throws RemoteException {
        if (mGlxssHelper != null) {
            mGlxssHelper.createCaptureScreen(context);
        }
    }

    @Override
    public synchronized void stopCaptureScreen() throws RemoteException {
        if (mGlxssHelper != null) {
            mGlxssHelper.stopCaptureScreen();
        }
    }

    @Override
    public synchronized boolean syncScreenIsRunning() {
        if (mIlcdServiceAIDL == null) {
            return false;
        }
        try {
            // Forwards the service's own flag; false also covers a null service or a
            // RemoteException.
            return mIlcdServiceAIDL.mSyncScreenIsRunning();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean overlayScreenIsRunning() {
        if (mIlcdServiceAIDL == null) {
            return false;
        }
        try {
            return mIlcdServiceAIDL.mOverlayScreenIsRunning();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public ScreenStatus getCurrentScreenStatus() {
        if (mIlcdServiceAIDL == null) {
            return ScreenStatus.NONE;
        }
        try {
            int currentScreenStatus = mIlcdServiceAIDL.getCurrentScreenStatus();
            // Example: -1 gives NONE and 1 gives OVERLAY_SCREEN; an unknown code such as 5 breaks
            // out and falls to NONE, the same as a RemoteException.
            switch (currentScreenStatus) {
                case -1:
                    return ScreenStatus.NONE;
                case 0:
                    return ScreenStatus.SYNC_SCREEN;
                case 1:
                    return ScreenStatus.OVERLAY_SCREEN;
                default:
                    break;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ScreenStatus.NONE;
    }

    /**
     * 销毁这个LcdClient对象
     */
    public synchronized void release() {
        // Tears down only the local presentation and virtual display; unlike stopCaptureScreen, it
        // does not tell the service to stop.
        if (mGlxssHelper != null) {
            mGlxssHelper.releaseLcdClient();
        }
    }


    /**
     * 将第三方组件显示到虚拟屏幕上
     */
    private static final class GlxssWidgetHelper {
        /**
         * 屏幕模式，0：同屏，1：捕捉第三方组件
         */
        private int mDisplayId = 1;
        /**
         * The last listener passed to captureScreen, read when stop, prepare-failed and begin
         * events are delivered; it may be null.
         */
        private IOnRequestCaptureListener mListener;
        private ILCDServiceAIDL mLCDClient;
        private Handler mHandler;
        /**
         * Written on the main thread when a capture surface arrives, and cleared by
         * releaseLcdClient.
         */
        private GlxssPresentation mPresentation;
        private VirtualDisplay mVirtualDisplay;
        /**
         * The application context, so the helper does not hold on to an Activity.
         */
        private Context mContext;
        /**
         * Raised by every releaseLcdClient; a pending display setup compares its saved value with
         * this one and gives up on a mismatch. It is volatile because it is written on the calling
         * thread and read in main-thread runnables.
         */
        private volatile int mCaptureGeneration;

        public GlxssWidgetHelper(ILCDServiceAIDL lcdClient) {
            this.mHandler = new Handler(Looper.getMainLooper());
            this.mLCDClient = lcdClient;
        }

        /**
         * 通过虚拟显示功能将ui控件或者第三方控件的界面显示到广眼上
         *
         * @param context 上下文对象
         * @param widget  需要被捕获的 view
         */
        private void captureScreen(Context context, View widget) throws Exception {
            captureScreen(context, widget, null);
        }

        /**
         * 通过虚拟显示功能将ui控件或者第三方控件的界面显示到广眼上,并回调到主线程
         *
         * @param context  上下文对象
         * @param widget   需要被捕获的 view
         * @param listener 是否开始回调，如果开始会回调这个接口，并在主线程执行
         */
        private void captureScreen(final Context context, final View widget, final IOnRequestCaptureListener listener) throws Exception {
            // A null context or widget returns silently, leaving the listener and mode unchanged.
            if (context == null || widget == null) {
                return;
            }
            this.mListener = listener;
            mContext = context.getApplicationContext();
            // Set before the service call; the main-thread setup reads it later as the mode for
            // startCaptureScreen.
            mDisplayId = LCDClient.MODE_DISPLAY_EXTEND;
            if (mLCDClient != null && mLCDClient.asBinder().isBinderAlive()) {
                // Locks the class object, so display creation is serialized across all helper
                // instances, not only this one.
                synchronized (GlxssWidgetHelper.class) {
                    createVirtualDisplay(widget, listener);
                }
            }
        }

        /**
         * 只是生成同屏模式
         */
        public void createCaptureScreen(Context context) throws RemoteException {
            // context must be non-null; this path has no null check.
            mContext = context.getApplicationContext();
            syncScreen();
        }

        private final void syncScreen() throws RemoteException {
            mDisplayId = 0;
            if (mLCDClient != null && mLCDClient.asBinder().isBinderAlive()) {
                // Sync mode needs no local surface or display; the service does the mirroring.
                mLCDClient.startCaptureScreen(0);
            }
        }

        /**
         * 销毁显示模式：扩展模式或者同屏
         */
        public void stopCaptureScreen() throws RemoteException {
            // Local teardown comes first, and its generation increment also cancels any setup
            // still queued.
            releaseLcdClient();
            if (mLCDClient != null && mLCDClient.asBinder().isBinderAlive()) {
                try {
                    // A failure here is only printed; the stop callback below is still posted.
                    mLCDClient.stopWorkingCaptureScreen();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // The current mListener is notified whether or not the service call succeeded.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onStopCapturedWidget();
                    }
                }
            });
        }

        /**
         * 完成对 LcdClient对象里面资源的销毁
         */
        private void releaseLcdClient() {
            // Incremented first, so a runnable already queued by an earlier prepare callback sees
            // a different generation and builds no display.
            mCaptureGeneration++;
            if (mPresentation != null) {
                // Dismissed before the virtual display it was created on is released.
                mPresentation.dismiss();
                Log.d("---tag---", "Presentation dismiss()");
                mPresentation = null;
            }
            try {
                if (mVirtualDisplay != null) {
                    Log.d("---tag---", "release virtual display");
                    mVirtualDisplay.release();
                    mVirtualDisplay = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 创建虚拟屏幕
         */
        private void createVirtualDisplay(final View widget, final IOnRequestCaptureListener listener) throws RemoteException {
            // Clears any previous display first, leaving at most one presentation per helper; the
            // generation is read after this increment.
            releaseLcdClient();
            final int generation = mCaptureGeneration;
            if (mLCDClient != null && mLCDClient.asBinder().isBinderAlive()) {
                // The service answers on a binder thread, so all listener and view work below is
                // posted to the main looper.
                mLCDClient.prepareCaptureWidget(new ICaptureWidgetRecordCallback.Stub() {
                    @Override
                    public void onPrepareCaptureWidgetRecordSuccessed(final Surface surface) throws RemoteException {
                        // A null surface is treated as failure and reported to the listener given
                        // with this request.
                        if (surface == null) {
                            Log.d("---tag---", "prepare capture failed ");
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onRequestCaptureFailed();
                                    }
                                }
                            });
                            return;
                        }
                        // This post runs before the setup post below and is not gated by the
                        // generation check.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onRequestCaptureSuccess();
                                }
                            }
                        });
                        Log.d("---tag---", "prepare capture successed ,create display");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Worked case: request A saves generation 1; before its surface
                                // arrives, request B or a stop calls releaseLcdClient, making it
                                // 2; A's runnable sees 1 != 2 and returns without building a
                                // display.
                                if (generation != mCaptureGeneration) {
                                    return;
                                }
                                // Created on the main thread, just before the presentation that
                                // reads this field.
                                mVirtualDisplay = DisplayUtils.getVirtualDisplay(mContext, surface, listener);
                                // If createPresentation returns null, nothing is shown and the
                                // service is not asked to start capture.
                                mPresentation = DisplayUtils.createPresentation(mContext, widget, mVirtualDisplay);
                                if (mPresentation != null) {
                                    Log.d("---tag---", "show presentation dialog");
                                    mPresentation.show();
                                    if (mLCDClient != null && mLCDClient.asBinder().isBinderAlive()) {
                                        Log.d("---tag---", "call lcdClient#startCaptureScreen.......end ");
                                        try {
                                            // mDisplayId is read when this runnable runs, not when
                                            // the request was made.
                                            mLCDClient.startCaptureScreen(mDisplayId);
                                        } catch (RemoteException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onPrepareCaptureWidgetRecordFailed() throws RemoteException {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Reads mListener when the runnable runs, so it reaches the
                                // listener from the most recent captureScreen call.
                                if (mListener != null) {
                                    mListener.onRequestCaptureFailed();
                                }
                            }
                        });
                    }

                    @Override
                    public void onBeginCaptured() {
                        Log.d("---tag---", "begin capture screen.......end ");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    mListener.onBeginCaptured();
                                }
                            }
                        });
                    }
                });
            }
        }
    }
}
