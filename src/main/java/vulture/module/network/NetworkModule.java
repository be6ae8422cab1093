package vulture.module.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Message;

import com.valvirex.rxbus.CallMessage;
import com.valvirex.rxbus.RxBus;
import com.valvirex.sdk.module.NetworkMonitor;
import com.valvirex.shared.call.NetworkState;
import com.valvirex.shared.call.NetworkState.NetworkType;

import io.reactivex.disposables.Disposable;

import vulture.module.base.IAinemoModule;
import vulture.module.base.IModuleContainer;
import vulture.module.base.ModuleTag;

/**
 * The service's network module: a NetworkMonitor on a bus of its own. Each state it reports is
 * kept (getLastState) and told to every other module as 2000.
 */
public class NetworkModule implements IAinemoModule {

    private final Context mContext;

    private final RxBus mBus;

    private final NetworkMonitor mNetworkMonitor;

    private Disposable mSubscription;

    private volatile NetworkState mLastState;

    private IModuleContainer mContainer;

    public NetworkModule(Context context) {
        mContext = context;
        mBus = new RxBus.Builder().build();
        // subscribed before the monitor posts its first state, so no state is missed
        mSubscription = mBus.subscribe(new Integer[]{1000}, this::onNetworkState);
        mNetworkMonitor = new NetworkMonitor(context, mBus);
    }

    private void onNetworkState(CallMessage event) {
        android.util.NetworkState state = (android.util.NetworkState) event.getObj();
        mLastState = new NetworkState(state.isAvailable(), typeOf(state.mType),
                state.mAddress == null ? null : state.mAddress.getHostAddress());
        tell(mContainer, mLastState);
    }

    private static void tell(IModuleContainer container, NetworkState state) {
        if (container != null && state != null) {
            Message msg = Message.obtain();
            msg.what = 2000;
            msg.obj = state;
            container.broadcastMessage(ModuleTag.NETWORK_MODULE, msg);
        }
    }

    private static NetworkType typeOf(int type) {
        switch (type) {
            case -1:
                return NetworkType.NONE;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.MOBILE;
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.ETHERNET;
            default:
                return NetworkType.OTHER;
        }
    }

    /** The last state the monitor reported; null before the first. */
    public NetworkState getLastState() {
        return mLastState;
    }

    @Override
    public ModuleTag getModuleTag() {
        return ModuleTag.NETWORK_MODULE;
    }

    @Override
    public void onMessage(ModuleTag from, Message message) {
    }

    @Override
    public void setContainer(IModuleContainer container) {
        mContainer = container;
        // a state found before the container was set is told now
        tell(container, mLastState);
    }

    @Override
    public void destroy() {
        mSubscription.dispose();
        mContext.unregisterReceiver(mNetworkMonitor);
    }
}
