/*
 * Keeps one push websocket open while the network is up and a host is known, and turns its traffic
 * into bus messages. The constructor wires bus codes to the small Action classes, so connect,
 * disconnect, send and network-change requests arrive through handlers here. The client reports
 * connect, close, error and pong back through the ConnectorListener callbacks. The atomic flags,
 * the last url and the host together decide whether each connectWS call goes ahead. Once
 * connected, a ping goes out every 200 seconds and is checked for a pong 25 seconds later.
 * Unexpected closes and missed pongs reconnect after a growing delay of 2 to 30 seconds.
 */
package com.valvirex.sdk.module.push;

import android.log.L;
import android.text.TextUtils;
import android.util.NetworkState;
import android.utils.PrivateCloudUtils;

import com.valvirex.msg.Msg;
import com.valvirex.msg.Rxbus;
import com.valvirex.sdk.module.StateListener;
import com.valvirex.sdk.module.audio.AudioConfig;
import com.valvirex.sdk.module.rest.Uris;
import com.valvirex.sdk.otf.NemoSDKErrorCode;
import com.valvirex.util.Booleans;
import com.valvirex.util.JsonUtil;
import com.valvirex.ws.ConnectorListener;
import com.valvirex.ws.WebSocketClient;

import java.net.InetAddress;
import java.net.URI;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;

public class PushManager implements ConnectorListener {
    private final WebSocketClient webSocketClient;

    private final Rxbus rxbus;

    public AudioConfig sdkHelper;
    /**
     * True from onConnect until cleanupConnection; together with connecting it makes connectWS
     * ignore repeat requests for the same url.
     */
    private AtomicBoolean wsActive = new AtomicBoolean(false);
    /**
     * Set when an attempt starts and cleared on connect or cleanup, so a second attempt is not
     * issued while the first is pending.
     */
    private AtomicBoolean connecting = new AtomicBoolean(false);
    /**
     * Starts false, so no connect goes ahead until a network change reports an available state.
     */
    private AtomicBoolean networkAvailable = new AtomicBoolean(false);
    /**
     * Url of the last attempt; a newly built url that differs lets connectWS connect again even
     * while active or connecting.
     */
    private String wsUrl = "";

    private String host;
    private String securityKey = "";
    /**
     * Set when connectWS runs before setHost, so that setHost can retry the connect once the host
     * arrives.
     */
    private boolean waitingForHost = false;

    private Subscription pingSubscription;
    private Subscription reconnectSubscription;
    private StateListener loginCallback;

    @Inject
    public PushManager(Rxbus rxbus, AudioConfig sdkHelper) {
        this.rxbus = rxbus;
        this.sdkHelper = sdkHelper;
        webSocketClient = new WebSocketClient();
        webSocketClient.addListener(this);
        // Bus code 2007 carries outgoing messages, 1000 network changes (unwrapped to NetworkState
        // by the mapper), 4005 disconnect requests and 4004 connect requests.
        rxbus.observe(2007).subscribe(MessageSendAction.create(this));
        rxbus.observe(1000).map(NetworkStateMapper.getInstance())
                .subscribe(NetworkStateAction.create(this));
        rxbus.observe(4005).subscribe(DisconnectAction.create(this));
        rxbus.observe(4004).subscribe(ConnectAction.create(this));
    }

    public void setSecurityKey(String key) {
        securityKey = key;
    }

    public void setLoginCallback(StateListener listener) {
        loginCallback = listener;
    }

    public void setHost(String host) {
        this.host = host;
        if (waitingForHost) {
            waitingForHost = false;
            connectWS();
            L.i(TAG, "try to reconnect websocket after server is set");
        }
    }

    void onNetworkChanged(NetworkState state) {
        // A null state counts as no network; the flag is cleared before disconnecting, so any
        // onDisconnect that follows skips the reconnect.
        if (state == null || !state.isAvailable()) {
            networkAvailable.set(false);
            disconnectWS();
        } else {
            networkAvailable.set(true);
            connectWS();
        }
    }

    private String buildWsUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append("wss://").append(host);
        sb.append("/websocket/message?securityKey=").append(securityKey);
        return sb.toString();
    }

    // Hides the security key carried in the websocket url before it is logged.
    private static String maskSecurityKey(String url) {
        int index = url.indexOf("securityKey=");
        return index < 0 ? url : url.substring(0, index) + "securityKey=***";
    }

    public void connectWS() {
        // Without a host the attempt is deferred: the login callback hears HOST_ERROR at once, and
        // setHost retries later.
        if (null == host) {
            L.i(TAG, "try to connect websocket before server is set");
            waitingForHost = true;
            notifyLoginCallback(false, NemoSDKErrorCode.HOST_ERROR);
            return;
        }
        String uri = buildWsUrl();
        if (TextUtils.isEmpty(uri)) {
            L.e(TAG, "Websocket connect cancel, as wsUrl is null");
            notifyLoginCallback(false, NemoSDKErrorCode.HOST_ERROR);
            return;
        }
        boolean isWsUriUpdate = uri != null && !uri.equals(wsUrl);
        boolean isNotConnecting = !wsActive.get() && !connecting.get();
        boolean hasNetwork = networkAvailable.get();

        // Worked cases: no network gives NETWORK_UNAVAILABLE; active or connecting with the same
        // url is reported as SUCCESS and ignored; idle, or a changed url, with network falls
        // through to a new attempt.
        if (!hasNetwork || (!isNotConnecting && !isWsUriUpdate)) {
            if (!isNotConnecting && hasNetwork) {
                notifyLoginCallback(true, NemoSDKErrorCode.SUCCESS);
            } else {
                notifyLoginCallback(false, NemoSDKErrorCode.NETWORK_UNAVAILABLE);
            }
            L.i(TAG, "Websocket ignore this connect request, as hasNetwork is "
                    + hasNetwork + ", isWSActive:" + wsActive.get() + ", isConnecting:" + connecting.get() + ", uri : " + maskSecurityKey(wsUrl));
            return;
        }

        // The url is recorded and connecting is set before the client call, so a request arriving
        // meanwhile sees a pending attempt.
        wsUrl = uri;
        connecting.set(true);
        // Each attempt gets a new SocketWriter with its own empty queue.
        SocketWriter writer = new SocketWriter();
        URI realUri;
        // In private-cloud mode the socket goes to Uris.getPush() instead; wsUrl is still stored
        // and is used only for the change check and the logs.
        if (PrivateCloudUtils.isPrivateCloudMode()) {
            realUri = Uris.getPush();
        }else{
            realUri = URI.create(wsUrl);
        }
        webSocketClient.connect(writer, realUri, null);
        L.i(TAG, "Websocket trying to connect:" + maskSecurityKey(wsUrl));
    }

    public void disconnectWS() {
        L.e(TAG, "disconnect ws called");
        webSocketClient.disconnect();
        cleanupConnection();
        // The pending backoff reconnect is cancelled as well, so a timer set before this call
        // cannot reopen the socket.
        if (reconnectSubscription != null) {
            reconnectSubscription.unsubscribe();
        }
    }

    public boolean isWSActive() {
        return wsActive.get();
    }

    public void reconnectWS() {
        connectWS();
    }

    public void sendRealNotificationACK(String json) {
        webSocketClient.sendMessage(3, json);
    }

    public void sendWSRegisterMsg(String json) {
        webSocketClient.sendMessage(3, json);
    }

    private void onWsConnected(InetAddress address) {
        L.i(TAG, "Websocket connected.");
        wsActive.set(true);
        connecting.set(false);
        // Posted sticky on code 2000 with b2i(true) and the peer address; cleanupConnection posts
        // the matching b2i(false).
        rxbus.postSticky(Msg.obtain(2000, Booleans.b2i(true), address));

        // Any earlier ping timer is stopped first so only one runs; the new one ticks every 200
        // seconds (20 * 10).
        if (null != pingSubscription) {
            pingSubscription.unsubscribe();
        }
        pingSubscription = Observable.interval(20 * 10, TimeUnit.SECONDS).subscribe(PingAction.create(this));
        // A successful connect resets the backoff, so the next unexpected close waits 2 seconds
        // again.
        reconnectAttempts = 0;
    }

    private void notifyLoginCallback(boolean success, int code) {
        if (null != loginCallback) {
            loginCallback.onStateChanged(success, code);
        }
    }

    private void cleanupConnection() {
        // The guard means the disconnected message is posted once per connection, even when a
        // close, an error and a pong timeout all call this.
        if (wsActive.get() || connecting.get()) {
            L.i(TAG, "Websocket disconnected.");
            wsActive.set(false);
            connecting.set(false);
            rxbus.postSticky(Msg.obtain(2000, Booleans.b2i(false)));
        }
        // The ping timer is stopped on every call, whatever the flags say.
        if (pingSubscription != null) {
            pingSubscription.unsubscribe();
        }
    }

    @Override public void onMessage(int action, String message) {
        L.d(TAG, "Websocket onMessage called with: category = [" + action + "], message = [" + message + "]");
        // Server categories 1, 2, 3 and 20 become bus codes 2005, 2002, 2003 and 2004 carrying the
        // raw text; any other category is dropped.
        switch (action) {
            case 1:
                rxbus.post(Msg.obtain(2005, message));
                break;
            case 2:
                rxbus.post(Msg.obtain(2002, message));
                break;
            case 3:
                rxbus.post(Msg.obtain(2003, message));
                break;
            case 20:
                rxbus.post(Msg.obtain(2004, message));
                break;
            default:
                return;
        }
    }

    @Override public void onText(String message) {

    }

    @Override public void onConnect(InetAddress conectedInetAddress) {
        L.i(TAG, "ws on connected");
        // The callback hears success before the flags are set and the ping timer starts.
        notifyLoginCallback(true, NemoSDKErrorCode.SUCCESS);
        onWsConnected(conectedInetAddress);
    }

    @Override public void onDisconnect(int code, String reason) {
        // Every close reports HOST_ERROR to the callback first, whatever its code.
        notifyLoginCallback(false, NemoSDKErrorCode.HOST_ERROR);
        L.e(TAG, "code == " + code + " reason == " + reason);
        cleanupConnection();

        // Close codes 4001 and 4003 post 2006 and do not reconnect; a close with no network or an
        // empty key also stays closed; any other close backs off and reconnects.
        if (code == 4001) {
            L.i(TAG, "Websocket LOGIN FROM OTHER DEVICE received!");
            rxbus.post(Msg.obtain(2006, null));
        } else if (code == 4003) {
            L.i(TAG, "Websocket WS INVALID SEC KEY received!");
            rxbus.post(Msg.obtain(2006, null));
        }else if (!networkAvailable.get() || "".equals(securityKey)) {
            L.i(TAG, "ws on disconnect, isNetworkConnected == " + networkAvailable.get() + " security key is "
                    + (TextUtils.isEmpty(securityKey) ? "empty" : "set"));
        } else {
            reconnectWithBackoff();
        }
    }

    // reconnect variables
    private int reconnectAttempts;
    private void reconnectWithBackoff() {
        // Post-increment: the first attempt uses index 0 (2 s), the next uses 1 (5 s), and so on
        // until onWsConnected resets the count.
        scheduleReconnect(reconnectAttempts++);
    }

    @Override public void onError(int errorType, String errorMessage) {
        // Errors only clear state; no reconnect is scheduled from here.
        cleanupConnection();
    }

    private long lastPongTime;
    @Override public void onPong() {
        // Wall-clock time of the latest pong; it stays 0 until one arrives, so a check after the
        // first ping fails unless a pong came.
        lastPongTime = System.currentTimeMillis();
    }

    void checkPongTimeout(long pingTime) {
        // Example: ping sent at t=1000 and pong read at t=1200 gives 1200 ≥ 1000, so the
        // connection is kept; with no pong since, state is cleared and a backoff reconnect is
        // scheduled.
        if (lastPongTime < pingTime) {
            cleanupConnection();
            reconnectWithBackoff();
        }
    }

    void scheduleReconnect(int scheduleTimes) {
        long delay = getReconnectDelay(scheduleTimes);
        // Only one reconnect is pending at a time; a newer schedule replaces the older timer.
        if (reconnectSubscription != null) {
            reconnectSubscription.unsubscribe();
        }
        // The delay value itself is emitted after waiting that many milliseconds, and
        // ReconnectAction then calls connectWS.
        reconnectSubscription = Observable.just(delay).delay(delay, TimeUnit.MILLISECONDS)
                .subscribe(ReconnectAction.create(this));
    }

    public void sendPing() {
        // taken before the ping goes out, so that a pong read at once is not older than its ping
        long sentAt = System.currentTimeMillis();
        webSocketClient.sendPing();
        // 25 seconds later PongCheckAction compares sentAt with lastPongTime.
        Observable.just(sentAt).delay(25, TimeUnit.SECONDS)
                .subscribe(PongCheckAction.create(this));
    }

    void sendQueuedMessage(Msg msg) {
        // String payloads are sent as they are, and anything else is turned into JSON first; arg1
        // is passed as sendMessage's first argument.
        Object obj = msg.obj();
        if (obj instanceof String) {
            String json = (String) obj;
            webSocketClient.sendMessage(msg.arg1(), json);
        } else {
            webSocketClient.sendMessage(msg.arg1(), JsonUtil.toJson(obj));
        }
    }

    private static long getReconnectDelay(int scheduleTimes) {
        // Any count from 4 upward falls to the 30-second cap, and so does any negative count
        // should the counter wrap.
        switch (scheduleTimes) {
            case 0:
                return 1000L * 2;
            case 1:
                return 1000L * 5;
            case 2:
                return 1000L * 10;
            case 3:
                return 1000L * 20;
            default:
                return 1000L * 30;
        }
    }

    /**
     * The emitted delay is ignored; each tick reruns connectWS with all of its usual checks.
     */
    void onReconnectTick(Long o) {
        connectWS();
    }

    void onPingTick(Long o) {
        sendPing();
    }

    final void onConnectRequest(Msg o) {
        connectWS();
    }

    final void onDisconnectRequest(Msg o) {
        disconnectWS();
    }

    /**
     * Throws ClassCastException if the payload is not a NetworkState; a null payload yields null,
     * which onNetworkChanged treats as offline.
     */
    static NetworkState extractNetworkState(Msg o) {
        return (NetworkState) o.obj();
    }

    private static final String TAG = "PushManager";
}
