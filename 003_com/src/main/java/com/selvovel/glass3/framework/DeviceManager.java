/*
 * Client-side wrapper around the glasses platform service's AIDL interface. Each query or setting
 * call is forwarded to the remote service only while its binder is alive, and falls back to a
 * default (0, false, null or nothing) when the service is null, dead or the call throws. App-side
 * DeviceListener objects are wrapped in IDeviceListener.Stub binders that relay every remote
 * callback onto a Handler, which is the main looper unless one is supplied. Register, unregister
 * and release share one listener-to-stub map, so the service is always given back the same binder
 * it first received for a listener.
 */
package com.selvovel.glass3.framework;

import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.selvovel.glass3.sdk.IDeviceListener;
import com.selvovel.glass3.sdk.IPlatformServiceAIDL;
import com.selvovel.glass3.sdk.hid.ProductInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class DeviceManager {
    /**
     * 当前与眼镜连接状态:未连接
     *  在服务并未进行过眼镜连接 或 服务初始化连接失败时返回
     */
    public static final int CONNECT_STATUS_NONE = 0;

    /**
     * 当前开机触发操作 START(表示开机服务开始触发）
     *  如通过 openGlxss \ openDevice 触发
     */
    public static final int CONNECT_STATUS_BOOT_START = 1;

    /**
     * 开机触发成功后,成功开机回调(表示眼镜已完成开机）
     */
    public static final int CONNECT_STATUS_BOOT_SUCCESS = 2;

    /**
     * 开机触发成功后,开机失败回调
     *  注:反接场景下，开机失败条件：未接过 | 未插拔过
     */
    public static final int CONNECT_STATUS_BOOT_FAIL = 3;

    /**
     * USB插入连接（处于未初始化连接状态下，表示已插入USB，等待初始化连接）
     *  字段（onAttach）：1）反接当前从未插拔过，2）多次反接时（“反接是否折叠”通过onDettach分析得出）
     */
    public static final int CONNECT_STATUS_GLXSS_ATTACH = 4;

    /**
     * USB拔出分离或折叠断开（处于未初始化连接状态下）
     *  字段（onDettach）：1）正接（通过onDettach分析得出），2）多次反接（需手动重连）
     */
    public static final int CONNECT_STATUS_GLXSS_DETACH = 5;

    /**
     * 成功初始化连接眼镜(处于初始化连接过程中有效）
     */
    public static final int CONNECT_STATUS_GLXSS_CONNECTED = 6;

    /**
     * 表示眼镜成功接入后被移除
     */
    public static final int CONNECT_STATUS_GLXSS_DISCONNECTED = 7;

    /**
     * 反接状态下关闭弹窗
     */
    public static final int CONNECT_STATUS_GLXSS_CANCEL = 8;


    /**
     * usb权限获取失败
     */
    public static final int ERROR_CODE_USB_NOT_PERMISSION = -1;
    /**
     * usb通道获取失败
     */
    public static final int ERROR_CODE_USB_CONNECTION_NULL = -2;




    /**
     * One stub per app listener, so repeat registration reuses the same binder and unregister or
     * release can hand the service that exact binder. As a ConcurrentHashMap it rejects null keys.
     */
    private ConcurrentMap<DeviceListener, IDeviceListener.Stub> mDeviceList = new ConcurrentHashMap();
    private IPlatformServiceAIDL mPlatformServiceAIDL;
    /**
     * Every relayed callback is posted here, so DeviceListener methods run on this handler's
     * thread and not on the binder thread that delivered them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * A null aidl is allowed: every query then returns its default and registration does nothing.
     */
    public DeviceManager(IPlatformServiceAIDL aidl) {
        this.mPlatformServiceAIDL = aidl;
    }

    /**
     * Callbacks are posted to the given handler instead of the main-looper default.
     */
    public DeviceManager(IPlatformServiceAIDL aidl, Handler handler) {
        this.mPlatformServiceAIDL = aidl;
        this.mHandler = handler;
    }

    /**
     * Returns one of the CONNECT_STATUS_* values (0 to 8) from the service, or CONNECT_STATUS_NONE
     * (0) when the service is null, dead or the call throws. So 0 means either not connected or
     * unreachable.
     */
    public int getConnectStatus() {
        int status = CONNECT_STATUS_NONE;
        // The liveness check avoids calling into a dead process, and the catch covers the service
        // dying between the check and the call.
        if (mPlatformServiceAIDL != null && mPlatformServiceAIDL.asBinder().isBinderAlive()) {
            try {
                status = mPlatformServiceAIDL.getConnectStatus();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    /**
     * 手动关闭眼镜小眼灯
     *  仅在正接情况只生效
     */
    public boolean setIndicatorLight(boolean isEnable) {
        boolean result = false;
        if (mPlatformServiceAIDL != null && mPlatformServiceAIDL.asBinder().isBinderAlive()) {
            try {
                // The service takes an int flag: true is sent as 1 and false as 0.
                int state = (isEnable) ? 1 : 0;
                result = mPlatformServiceAIDL.setIndicatorLight(state);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     *  获取眼镜最后的录像状态
     */
    public int getMoviLastState() {
        int state = 0;
        if (mPlatformServiceAIDL != null && mPlatformServiceAIDL.asBinder().isBinderAlive()) {
            // Only RemoteException is caught here, so any other exception from the proxy reaches
            // the caller. The result is 0 when the service is null or dead.
            try {
                state = mPlatformServiceAIDL.getMoviLastState();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return state;
    }

    /**
     * Returns the service's result, or false when it is unreachable or the call throws.
     */
    public boolean setSystemReset() {
        boolean result = false;
        if (mPlatformServiceAIDL != null && mPlatformServiceAIDL.asBinder().isBinderAlive()) {
            try {
                result = mPlatformServiceAIDL.setSystemReset();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Nothing is returned, so when the service is unreachable the setting is silently not applied;
     * setLogSaveLocal behaves the same way.
     */
    public void setDebug(boolean isEnable) {
        if (mPlatformServiceAIDL != null && mPlatformServiceAIDL.asBinder().isBinderAlive()) {
            try {
                mPlatformServiceAIDL.setDebug(isEnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setLogSaveLocal(boolean isEnable) {
        if (mPlatformServiceAIDL != null && mPlatformServiceAIDL.asBinder().isBinderAlive()) {
            try {
                mPlatformServiceAIDL.setLogSaveLocal(isEnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the service is unreachable or the call throws, so callers must null-check
     * the result.
     */
    public ProductInfo getProductInfo() {
        ProductInfo productInfo = null;
        if (mPlatformServiceAIDL != null && mPlatformServiceAIDL.asBinder().isBinderAlive()) {
            try {
                productInfo = mPlatformServiceAIDL.getProductInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return productInfo;
    }

    /**
     * Does nothing when no service was given; all failures inside are logged and swallowed.
     */
    public void registerDeviceListener(DeviceListener listener) {
        if (mPlatformServiceAIDL == null) {
            return;
        }
        try {
            IDeviceListener.Stub deviceListener = null;
            // The first call for a listener builds a stub, and later calls reuse the stored one. A
            // null listener makes containsKey throw NullPointerException, which the catch below
            // swallows, so nothing is registered.
            if (!mDeviceList.containsKey(listener)) {
                deviceListener = new IDeviceListener.Stub() {

                    // Each stub method only posts a Runnable and returns at once. The listener
                    // therefore runs later on mHandler's thread, in the order the posts were made.
                    @Override
                    public void onBootStart() throws RemoteException {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onBootStart();
                                }
                            }
                        });
                    }

                    @Override
                    public void onBootSuccess() throws RemoteException {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onBootSuccess();
                                }
                            }
                        });
                    }

                    @Override
                    public void onBootFail() throws RemoteException {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onBootFail();
                                }
                            }
                        });
                    }

                    @Override
                    public void onAttach(UsbDevice device) throws RemoteException {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onAttach(device);
                                }
                            }
                        });

                    }

                    @Override
                    public void onDettach(UsbDevice device) throws RemoteException {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onDettach(device);
                                }
                            }
                        });

                    }

                    @Override
                    public void onConnect(UsbDevice device) throws RemoteException {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onConnect(device);
                                }
                            }
                        });

                    }

                    @Override
                    public void onDisconnect(UsbDevice device) throws RemoteException {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onDisconnect(device);
                                }
                            }
                        });

                    }

                    @Override
                    public void onCancel(UsbDevice device) throws RemoteException {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onCancel(device);
                                }
                            }
                        });
                    }

                    // The service's code is passed through unchanged, for example
                    // ERROR_CODE_USB_NOT_PERMISSION (-1) or ERROR_CODE_USB_CONNECTION_NULL (-2).
                    @Override
                    public void onFail(UsbDevice device, int code) throws RemoteException {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onFail(device, code);
                                }
                            }
                        });
                    }
                };
                // The stub is stored before the remote call, so it is kept even when the binder is
                // dead, and a later call for the same listener registers it.
                mDeviceList.put(listener, deviceListener);
            } else {
                deviceListener = mDeviceList.get(listener);
            }
            // The remote registration is repeated on every call, including for a listener that is
            // already known, but only while the binder is alive.
            if (mPlatformServiceAIDL.asBinder().isBinderAlive())
                mPlatformServiceAIDL.registerDeviceListener(deviceListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener must be non-null, because containsKey runs outside the try and would throw
     * NullPointerException to the caller. Listeners that were never registered are ignored.
     */
    public void unregisterDeviceListener(DeviceListener listener) {
        if (mPlatformServiceAIDL == null) {
            return;
        }
        if (mDeviceList.containsKey(listener)) {
            try {
                // The entry is removed before the remote call, so it is dropped locally even when
                // the binder is dead and the service cannot be told.
                IDeviceListener.Stub deviceListener = mDeviceList.remove(listener);
                if (mPlatformServiceAIDL != null && mPlatformServiceAIDL.asBinder().isBinderAlive())
                    mPlatformServiceAIDL.unregisterDeviceListener(deviceListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unregisters every stored stub, logging each failure and carrying on with the rest. It then
     * clears the map even if the service was unreachable. The manager stays usable, since a later
     * register builds fresh stubs.
     */
    public void release() {
        if (mDeviceList != null) {
            for (Map.Entry<DeviceListener, IDeviceListener.Stub> entry : mDeviceList.entrySet()) {
                IDeviceListener.Stub deviceListener = entry.getValue();
                try {
                    if (mPlatformServiceAIDL != null && mPlatformServiceAIDL.asBinder().isBinderAlive())
                        mPlatformServiceAIDL.unregisterDeviceListener(deviceListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mDeviceList.clear();
        }
    }
}
