package com.selvovel.glass3.framework.lcd;

import android.content.Context;
import android.os.RemoteException;
import android.view.Surface;
import android.view.View;

import com.selvovel.glass3.framework.lcd.listener.IOnRequestCaptureListener;
import com.selvovel.glass3.sdk.lcd.LCDInfo;

/**
 * Client operations for the glasses display. Failures from the service process or the binder are
 * reported as false or null rather than thrown.
 */
public interface ILCDClient {

    /**
     * 设置显示屏亮度
     *
     * @param luminance 显示屏亮度
     * @return 该接口做了进程异常和binder异常处理,
     * true 代表set操作执行成功;
     * false 代表set操作执行失败
     */
    boolean setLuminance(int luminance);

    /**
     * 设置屏幕的开关状态
     *
     * @param state 显示屏开关状态
     * @return 该接口做了进程异常和binder异常处理,
     * ture  代表set操作执行成功;
     * false 代表set操作执行失败
     */
    boolean setSwitch(boolean state);

    /**
     * 设置屏幕旋转（横竖屏功能）
     *
     * @param roll 显示屏旋转角度
     * @return 该接口做了进程异常和binder异常处理,
     * true  屏幕旋转操作执行成功;
     * false 屏幕旋转操作执行失败
     */
    boolean setRoll(int roll);

    /**
     * LCD 信息：亮度、状态、屏幕方向、分辨率
     *
     * @return 该接口做了进程异常和binder异常处理,
     * 在异常或者数据空情况下，返回null
     */
    LCDInfo getLCDInfo();

    /**
     * 获取 Surface 对象
     *
     * @return Surface对象，LCDClient 中返回 null
     */
    Surface getSurface();

    /**
     * 提供给需要捕捉第三方组件界面的app进行截图操作调用
     * 需要在UI线程中调用
     * 这个方法会在主线程执行回调，
     * 注意这个方法是回调到consumer process 主线程
     *
     * @param context  上下文
     * @param widget   需要捕捉的 view
     * @param listener 回调
     */
    void createCaptureScreen(Context context, View widget, IOnRequestCaptureListener listener) throws Exception;


    /**
     * Same as the three-argument form with no listener, so no capture callbacks are delivered.
     */
    void createCaptureScreen(Context context, View widget) throws Exception;

    /**
     * 创建同屏，需要在UI线程中调用
     *
     * @param context 上下文对象
     */
    void createCaptureScreen(Context context) throws Exception;


    /**
     * 停止同屏或者捕捉第三方组件界面截图操作
     * 需要在UI线程中调用
     */
    void stopCaptureScreen() throws RemoteException;


    /**
     * 当前同屏是否在运行
     * 可以在子线程调用
     *
     * @return ture 正在同屏
     */
    boolean syncScreenIsRunning();

    /**
     * 当前捕捉第三方组件的截图模式是否在运行
     * 可以在子线程调用
     *
     * @return ture 正在捕捉模式中
     */
    boolean overlayScreenIsRunning();

    /**
     * 当前捕捉模式
     * 可以在子线程调用
     *
     * @return 返回当前捕捉模式
     */
    ScreenStatus getCurrentScreenStatus();
}
