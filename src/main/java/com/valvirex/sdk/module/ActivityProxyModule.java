/*
 * Routes module messages: an incoming-call message is handled here by building a CallIntent and
 * starting CallActivity, and every other message goes to the MessageProxy when one is set. A few
 * codes are also copied onto a local SafeHandler, which turns notification lists into system
 * notifications. The foreground state is read from the top running task and passed to the call
 * screen.
 */
package com.valvirex.sdk.module;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.log.L;
import android.os.Handler;
import android.os.Message;
import android.utils.BaseUtils;
import android.utils.ResourceUtils;
import android.utils.SafeHandler;
import android.utils.SysNotificationBuilder;

import com.valvirex.sdk.activity.call.CallActivity;
import com.valvirex.sdk.intent.CallIntent;
import com.valvirex.sdk.intent.CallLocalType;
import com.valvirex.sdk.intent.IntentActions;
import com.valvirex.sdk.rest.model.ToNotificationBar;
import com.valvirex.sdk.rest.model.UserDevice;
import com.valvirex.sdk.rest.model.UserProfile;
import com.valvirex.shared.DeviceType;
import com.valvirex.shared.call.CallInfo;
import com.valvirex.shared.call.RemoteUri;

import java.util.List;

import vulture.module.base.IAinemoModule;
import vulture.module.base.IModuleContainer;
import vulture.module.base.ModuleTag;

public class ActivityProxyModule implements IAinemoModule {

    private IModuleContainer container;

    /**
     * May be null; onMessage then handles only incoming calls and logs every other message.
     */
    private MessageProxy mProxy;

    private Context mContext;

    private Handler handler;

    public ActivityProxyModule(MessageProxy proxy, Context context) {
        this.mProxy = proxy;
        this.mContext = context;
        this.handler = new ActivityProxyModuleSafeHandler(this);
    }

    /**
     * Compares the package of the top activity with this app's own package. An empty task list
     * counts as not running in the foreground.
     */
    private boolean isRunningForeground() {
        String Packagename = mContext.getPackageName();
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager.getRunningTasks(1);
        if (runningTaskInfo == null || runningTaskInfo.isEmpty()) {
            return false;
        }
        ComponentName componentInfo = runningTaskInfo.get(0).topActivity;
        // Only package names are compared, so any activity of this app on top counts as
        // foreground.
        if (componentInfo.getPackageName().equals(Packagename)) {
            return true;
        }
        return false;
    }


    @Override
    public ModuleTag getModuleTag() {
        return ModuleTag.ACTIVITY_PROXY_MODULE;
    }

    @Override
    public void onMessage(ModuleTag from, Message message) {
        // Code 3002 is handled here only and is never passed to the proxy.
        if (message.what == 3002) {
            handleIncommingCall(message);
        } else if (null != mProxy) {

            // these messages are also handled locally
            if (message.what == 1000
                    || message.what == 1001
                    || message.what == 4004
                    || message.what == 4007) {
                // A copy is queued because the original goes on to the proxy at once, and the
                // handler runs the copy later. Only 4007 has a case in the handler, so copies of
                // 1000, 1001 and 4004 reach it and do nothing there.
                Message m = Message.obtain(message);
                handler.sendMessage(m);
            }
            mProxy.onMessage(message);
        } else {
            L.w("did not find any message proxy to handle:" + message.what);
        }
    }

    /**
     * 处理来电
     */
    private void handleIncommingCall(Message msg) {
        // A missing callIndex reads as 0 and a missing isSvcOrHard as false; a missing callInfo is
        // null, which makes showCallActivity throw, and its catch logs the error.
        CallInfo callInfo = (CallInfo) msg.getData().getSerializable("callInfo");
        int callIndex = msg.getData().getInt("callIndex");
        boolean isSvcOrHard = msg.getData().getBoolean("isSvcOrHard", false);
        showCallActivity(callIndex, callInfo, isSvcOrHard);
    }

    private void showCallActivity(int callIndex, CallInfo callInfo, boolean isSvcOrHard) {
        try {
            RemoteUri remoteURI = new RemoteUri(callInfo.getRemoteURI());
            UserProfile comingUser = null;
            UserDevice comingDevice = null;
            // HARD and NEMONO remotes become a UserDevice and any other type becomes a
            // UserProfile, so exactly one of the two is non-null.
            if (remoteURI.getRemoteType() == DeviceType.HARD || (remoteURI.getRemoteType() == DeviceType.NEMONO)) {
                comingDevice = new UserDevice();
                comingDevice.setId(BaseUtils.toLong(remoteURI.getUriValue(), -1L));
                comingDevice.setDisplayName(callInfo.getRemoteName());
            } else {
                comingUser = new UserProfile();
                comingUser.setId(BaseUtils.toLong(remoteURI.getUriValue(), -1L));
                comingUser.setDisplayName(callInfo.getRemoteName());
            }
            boolean isRunningForeground = isRunningForeground();
            Intent intent = new Intent(mContext, CallActivity.class);
            // Incoming calls always get an empty remote phone and the contact local type.
            CallIntent.putExtra(intent, IntentActions.Call.INCOMING, comingUser, comingDevice,
                    callInfo.getPeerType(), callInfo.getCallMode(), remoteURI.getUri(), "", CallLocalType.LOCAL_TYPE_CONTACT);
            // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a non-activity
            // Context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // callIndex is the literal key that CallIntent.getCallIndex reads; callFromBg is true
            // when the app was not in the foreground.
            intent.putExtra("callIndex", callIndex);
            intent.putExtra("callFromBg", !isRunningForeground);
            intent.putExtra("isSvcOrHard", isSvcOrHard);
            intent.putExtra("remoteName", callInfo.getRemoteName());
            L.i(String.format("MainTabActivity -> showCallActivity will start activity, intent.action: %s",
                    intent.getAction()));
            mContext.startActivity(intent);
        } catch (Exception e) {
            L.e("MainTabActivity -> showCallActivity exception", e);
        }
    }

    @Override
    public void setContainer(IModuleContainer container) {
        this.container = container;
    }

    @Override
    public void destroy() {

    }

    /**
     * 用于发送通知给通知栏
     */
    private void onRealNotification(Object mm) {
        // The payload is cast unchecked; a null or empty list sends nothing.
        List<ToNotificationBar> lst = (List<ToNotificationBar>) mm;
        if (null != lst && lst.size() > 0) {
            for (ToNotificationBar notice : lst) {
                // For this one manufacturer, only models whose name starts with one of the two
                // prefixes below get notifications, and any exception there is swallowed.
                if (android.os.Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                    // 小米设备仅对特定机型发送通知
                    try {
                        if (android.os.Build.MODEL.startsWith("201") || android.os.Build.MODEL.startsWith("HM 1")) {
                            send2NotificationBar(notice);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    send2NotificationBar(notice);
                }
            }
        }
    }

    private void send2NotificationBar(ToNotificationBar notice) {
        // The title comes from the app_name string resource. The id is the current time cast to
        // int, so notifications posted in the same millisecond share an id.
        SysNotificationBuilder.build(mContext, mContext.getResources().getString(ResourceUtils.getResStringID("app_name")),
                notice.getContent(), 0L, false, (int) System.currentTimeMillis(), 0, 0, notice.getHandlerActivity());
    }

    public interface MessageProxy {
        public void onMessage(Message m);
    }


     /**
      * Static, so it holds no implicit reference to the module; the module arrives as ref in
      * handleMessage.
      */
     static class ActivityProxyModuleSafeHandler extends SafeHandler<ActivityProxyModule> {

        public ActivityProxyModuleSafeHandler(ActivityProxyModule ref) {
            super(ref);
        }

        @Override
        public void handleMessage(ActivityProxyModule ref, Message msg) {
            switch (msg.what) {
                // msg.obj is expected to be a List of ToNotificationBar.
                case 4007:
                    ref.onRealNotification(msg.obj);
                    break;

            }
        }
    }

}
