package com.selvovel.glass3.framework;

/**
 *  监听眼镜服务进程与应用的连接状况
 *  可简单理解为服务与应用APP之间的连接
 */
public interface ConnectionStatusListener {
    /**
     *  通知眼镜应用服务连接状态状态更改
     * @param connected: 已连接/已断开
     */
    void onStatusChange(boolean connected);
}
