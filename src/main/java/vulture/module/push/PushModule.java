/*
 * Two paths run through the module. Messages from other modules come in through onMessage on the
 * caller's thread and drive PushManager: connect, disconnect, register and acknowledge messages,
 * and outgoing call signalling posted back on the module's bus. Events that PushManager and
 * NetworkMonitor post on the bus are delivered on one dispatcher thread to onBusMessage, which
 * turns them into container messages. Those messages are dropped while no container is set, so
 * setContainer must come before anything is forwarded.
 */
package vulture.module.push;

import android.content.Context;
import android.log.L;
import android.os.Message;
import android.utils.ResourceUtils;

import com.valvirex.rxbus.CallMessage;
import com.valvirex.rxbus.RxBus;
import com.valvirex.sdk.module.NetworkMonitor;
import com.valvirex.sdk.module.config.SoftConfig;
import com.valvirex.sdk.module.push.PushManager;

import java.net.URI;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import vulture.module.base.IAinemoModule;
import vulture.module.base.IModuleContainer;
import vulture.module.base.ModuleTag;

/**
 * The service's push module: PushManager on a bus of its own, with the NetworkMonitor that tells it
 * when the network is up. The business module starts it with 4000 and the push uri; the module
 * tells every other module 1000 (connected), 1001 (disconnected), 1002 (business notification), 1003
 * (real notification) and 1006 (kicked out), and hands call signalling to the call module.
 */
public class PushModule implements IAinemoModule {

    private static final String TAG = "PushModule";

    private static final String KEY_CONTENT = "common.def.unique.key";

    private final ExecutorService mExecutor;

    private final Context mContext;

    private final RxBus mBus;

    private final PushManager mPushManager;

    private final NetworkMonitor mNetworkMonitor;

    private final Disposable mSubscription;

    private IModuleContainer mContainer;

    public PushModule(Context context) {
        mContext = context;
        // A single daemon thread delivers bus events one at a time, in posting order, and does not
        // keep the process alive on its own.
        mExecutor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "PushModule Dispatcher");
            t.setDaemon(true);
            return t;
        });
        mBus = new RxBus.Builder().setScheduler(Schedulers.from(mExecutor)).build();
        // These five codes are exactly the cases onBusMessage handles. The subscription is made
        // before PushManager and NetworkMonitor exist, so events they post while being built also
        // reach it.
        mSubscription = mBus.subscribe(new Integer[]{2000, 2002, 2003, 2005, 2006}, this::onBusMessage);
        mPushManager = new PushManager(mBus, new SoftConfig(context, ""));
        mNetworkMonitor = new NetworkMonitor(context, mBus);
    }

    @Override
    public ModuleTag getModuleTag() {
        return ModuleTag.PUSH_MODULE;
    }

    @Override
    public void onMessage(ModuleTag from, Message message) {
        switch (message.what) {
            case 4000:
                connect((URI) message.obj);
                break;
            case 4002:
                // The key is cleared before the socket is dropped, so a later connect needs a
                // fresh 4000 uri to supply one.
                mPushManager.setSecurityKey("");
                mPushManager.disconnectWS();
                break;
            case 4003:
                // 4003 and 4008 carry their text in the message's Bundle under KEY_CONTENT; if the
                // key is absent, getString passes null on.
                mPushManager.sendWSRegisterMsg(message.getData().getString(KEY_CONTENT));
                break;
            case 4008:
                mPushManager.sendRealNotificationACK(message.getData().getString(KEY_CONTENT));
                break;
            case 2007:
                // signalling the call module sends out, arg1 is its category
                mBus.post(CallMessage.create(2007, message.arg1, message.obj));
                break;
            default:
                break;
        }
    }

    /** The push uri names the server (host and port) and carries the security key in its query. */
    private void connect(URI uri) {
        String key = "";
        String query = uri.getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("securityKey=")) {
                    key = pair.substring("securityKey=".length());
                }
            }
        }
        L.i(TAG, "connect to " + uri.getHost());
        mPushManager.setSecurityKey(key);
        // getPort returns -1 when the uri has no port, so only the host is set then.
        mPushManager.setHost(uri.getPort() == -1 ? uri.getHost() : uri.getHost() + ":" + uri.getPort());
        mPushManager.connectWS();
    }

    private void onBusMessage(CallMessage event) {
        Message msg = Message.obtain();
        switch (event.getWhat()) {
            case 2000:
                // An arg1 of 1 means the socket is up (1000); any other value is reported as 1001.
                msg.what = event.getArg1() == 1 ? 1000 : 1001;
                msg.obj = event.getObj();
                broadcast(msg);
                break;
            case 2002:
            case 2003:
                // Subtracting 1000 maps 2002 to 1002 and 2003 to 1003.
                msg.what = event.getWhat() - 1000;
                msg.obj = event.getObj();
                broadcast(msg);
                break;
            case 2005:
                msg.what = 2005;
                msg.obj = event.getObj();
                // Call signalling goes only to the call module, not to every module, and is
                // dropped if no container is set yet.
                if (mContainer != null) {
                    mContainer.sendMessage(ModuleTag.PUSH_MODULE, ModuleTag.CALL_MODULE, msg);
                }
                break;
            case 2006:
                msg.what = 1006;
                // arg1 carries the id of the kicked-out text for display, and arg2 passes on the
                // bus event's own arg1.
                msg.arg1 = ResourceUtils.getResStringID("push_kicked_out");
                msg.arg2 = event.getArg1();
                broadcast(msg);
                break;
            default:
                break;
        }
    }

    private void broadcast(Message msg) {
        if (mContainer != null) {
            mContainer.broadcastMessage(ModuleTag.PUSH_MODULE, msg);
        }
    }

    public boolean isWebSocketConnected() {
        return mPushManager.isWSActive();
    }

    public void sendATmsgtoWS(String str) {
        mPushManager.sendWSRegisterMsg(str);
    }

    @Override
    public void setContainer(IModuleContainer container) {
        mContainer = container;
    }

    @Override
    public void destroy() {
        // The subscription is disposed first, so anything posted while the socket closes is no
        // longer forwarded to other modules. The executor is shut down last.
        mSubscription.dispose();
        mPushManager.disconnectWS();
        mContext.unregisterReceiver(mNetworkMonitor);
        mExecutor.shutdown();
    }
}
