package com.selvovel.glass3.framework;

import android.hardware.usb.UsbDevice;

/**
 * Callbacks for the glasses' boot and USB lifecycle. DeviceManager posts every call to its
 * handler, which is the main looper unless another handler is given.
 */
public interface DeviceListener {
    /**
     *  眼镜连接开机开始
     */
    void onBootStart();

    /**
     *  眼镜连接开机成功
     */
    void onBootSuccess();

    /**
     *  眼镜连接开机失败
     */
    void onBootFail();

    /**
     * 服务连接眼镜成功后，USB接入后回调（反接/未接过的情况）
     */
    void onAttach(UsbDevice device);

    /**
     * 服务连接眼镜成功后，折叠/USB断开后回调
     */
    void onDettach(UsbDevice device);

    /**
     * 通知服务与眼镜连接建立
     */
    void onConnect(UsbDevice device);

    /**
     * 通知服务与眼镜连接断开
     */
    void onDisconnect(UsbDevice device);

    /**
     *  处于反接状态下，连接眼镜被用户取消
     */
    void onCancel(UsbDevice device);


    /**
     * 通知服务与眼镜连接失败
     *
     * @param code：
     * <ul>
     * <li>  {@link DeviceManager#ERROR_CODE_USB_NOT_PERMISSION}(-1) USB权限不够</li>
     * <li>  {@link DeviceManager#ERROR_CODE_USB_CONNECTION_NULL}(-2) USB通道获取失败(连接为null)</li>
     * </ul>
     */
    void onFail(UsbDevice device, int code);
}
