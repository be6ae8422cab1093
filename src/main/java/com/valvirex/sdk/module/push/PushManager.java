/*
 * Keeps one WebSocket push connection open, routes incoming messages onto the event bus, and sends
 * outgoing frames through the same client. Sticky bus subscriptions, setHost and network state
 * changes drive connectWS, which needs a non-empty security key, a host and an available network
 * before it opens a socket. The connected and connecting flags, the ping timer and the reconnect
 * timer are state shared by the connect, disconnect and listener callbacks. Once connected, a ping
 * goes out every 200 seconds, and a missing pong or an unexpected close schedules a reconnect with
 * a growing delay.
 */
package com.valvirex.sdk.module.push;

import android.log.L;
import android.text.TextUtils;
import android.utils.PrivateCloudUtils;
import android.utils.StringUtils;

import com.valvirex.rxbus.CallMessage;
import com.valvirex.rxbus.RxBus;
import com.valvirex.sdk.module.StateListener;
import com.valvirex.sdk.module.config.ConfigStore;
import com.valvirex.util.Booleans;
import com.valvirex.util.JsonUtil;
import com.valvirex.ws.WebSocketClient;
import com.valvirex.ws.WebSocketListener;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.net.InetAddress;
import java.net.URI;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

/**
 * @desc : ws的连接管理
 */

public class PushManager implements WebSocketListener {

    private static final String TAG = "PushManager";
    /**
     * Seconds between pings sent once a connection is up.
     */
    private static final long WS_PING_INTERVAL = 200;
    /**
     * Seconds to wait after a ping before its send time is passed on for the pong check.
     */
    private static final long WS_PING_RESPONSE_TIMEOUT = 25L;

    private final RxBus eventBus;
    public ConfigStore settings;
    private StateListener loginCallback;
    /**
     * Set when connectWS runs before any host is known; setHost clears it and retries the
     * connection once.
     */
    private boolean pendingReconnect = false;


    private AtomicBoolean connected = new AtomicBoolean(false);
    private AtomicBoolean connecting = new AtomicBoolean(false);
    private AtomicBoolean networkAvailable = new AtomicBoolean(false);
    private long lastPongTime;
    /**
     * Index into the reconnect backoff table; it is reset to zero on each successful connect.
     */
    private int reconnectAttempts;

    private String currentUrl = "";
    private Disposable pingDisposable;
    private Disposable reconnectDisposable;

    private final WebSocketClient webSocketClient;

    private String host;
    private String securityKey = "";

    @Inject
    public PushManager(RxBus eventBus, ConfigStore configStore) {
        this.eventBus = eventBus;
        this.settings = configStore;
        webSocketClient = new WebSocketClient();
        // The manager registers itself as listener before any bus subscription can trigger
        // connectWS, so early callbacks are not lost.
        webSocketClient.addListener(this);

        this.eventBus.observeSticky(2007)
                .subscribe(MessageConsumer.create(this));

        this.eventBus.observeSticky(1000)
                .map(NetworkStateMapper.instance())
                .subscribe(NetworkStateConsumer.create(this));

        this.eventBus.observeSticky(4005)
                .subscribe(DisconnectConsumer.create(this));

        this.eventBus.observeSticky(4004)
                .subscribe(ConnectConsumer.create(this));

        // Posted only after all subscriptions above are in place.
        this.eventBus.postSticky(CallMessage.create(4163));
        L.i(TAG, "init");
    }

    public void setSecurityKey(String securityKey){
        this.securityKey = securityKey;
    }

    public void setLoginCallback(StateListener loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void setHost(String host) {
        this.host = host;
        // A connect that arrived before the host was known is replayed here, once.
        if (pendingReconnect) {
            pendingReconnect = false;
            connectWS();
            L.i(TAG, "try to reconnect websocket after server is set");
        }
    }

    void onNetworkStateChanged(android.util.NetworkState networkState) {
        L.i(TAG, "handleNetworkStateChanged called");
        if (networkState != null) {
            boolean available = networkState.isAvailable();
            if (available) {
                L.i(TAG, "isAvailable=true");
                networkAvailable.set(true);
                connectWS();
            } else {
                L.i(TAG, "isAvailable=false");
                networkAvailable.set(false);
                disconnectWS();
            }
        } else {
            L.i(TAG, "isAvailable=false");
            networkAvailable.set(false);
            disconnectWS();
        }
    }


    private String buildWsUrl(){

        String hostname;
        String port = "";
        if (host.contains(":")) {
            int i = host.indexOf(":");
            hostname = host.substring(0, i);
            port = host.substring(i + 1, host.length());
        } else {
            hostname = host;
        }
        StringBuilder wsUrl = new StringBuilder();
        if (!PrivateCloudUtils.isPrivateCloudMode() || hostname.equals("cloud.vendor.example") || hostname.contains("partnerapp")) {
            wsUrl.append("wss://").append(hostname).append(":443");
        } else {
            if(!TextUtils.isEmpty(port))
                wsUrl.append("wss://").append(hostname).append(":" + port);
            else
                wsUrl.append("ws://").append(hostname).append(":80");
        }
        wsUrl.append("/websocket/message?securityKey=").append(securityKey);
        return wsUrl.toString();
    }

    // hides the security key carried in the query string
    private static String maskSecurityKey(String url) {
        // Everything from "securityKey=" to the end is replaced, so "a?securityKey=abc" becomes
        // "a?securityKey=***"; a URL without the key is returned unchanged.
        int index = url.indexOf("securityKey=");
        return index < 0 ? url : url.substring(0, index) + "securityKey=***";
    }

    public void connectWS() {

        // Checks run in a fixed order: key, existing connection, host, URL. Each early exit
        // reports to the login callback except the empty-key case, which stays silent.
        if(StringUtils.isEmpty(securityKey)){
            L.i(TAG, "ignore this connect request because sk is empty");
            return;
        }

        if (networkAvailable.get() && connected.get()) {
            L.i(TAG, "ignore this connect because already connected");
            notifyLoginCallback(true,0);
            return;
        }

        if (null == host) {
            L.i(TAG, "try to connect websocket before server is set");
            pendingReconnect = true;
            notifyLoginCallback(false,4);
            return;
        }

        String wsUrl = buildWsUrl();
        if(TextUtils.isEmpty(wsUrl)){
            L.e(TAG, "Websocket connect cancel, as wsUrl is null");
            notifyLoginCallback(false,4);
            return;
        }

        // 当前请求的连接和当前使用的连接 是否是同一个
        boolean notSameUrl = wsUrl != null && !wsUrl.equals(currentUrl);
        boolean isNotWS = (!connected.get() && !connecting.get());
        boolean hasNetwork = networkAvailable.get();
        // A live connection already returned above, so notSameUrl only matters while an attempt is
        // in progress; a new key or host then starts another connect to the new URL.
        if (hasNetwork && (isNotWS || notSameUrl)) {
            currentUrl = wsUrl;
            // Set before connect so that calls arriving during the attempt see it and are ignored.
            connecting.set(true);
            webSocketClient.connect(new SocketWriter(), URI.create(currentUrl), null);
            L.i(TAG, "Websocket trying to connect: " + maskSecurityKey(currentUrl));
        } else {
            if (!hasNetwork) {
                // Error 2 is reported only for a missing network; a request ignored because one is
                // already in progress reports nothing.
                notifyLoginCallback(false,2);
            }
            L.i(TAG, "Websocket ignore this connect request, as hasNetwork is " + hasNetwork
                    + ", isWSActive:" + connected.get() + ", isConnecting:" + connecting.get() + ", uri : " + maskSecurityKey(currentUrl));
        }
    }

    public void disconnectWS() {
        L.e(TAG, "disconnect ws called");
        webSocketClient.disconnect();
        cleanupConnection();
        // Disposing the pending timer keeps a scheduled reconnect from reopening the socket after
        // an explicit disconnect.
        if (reconnectDisposable != null) {
            reconnectDisposable.dispose();
        }
    }

    public boolean isWSActive() {
        return connected.get();
    }

    public void reconnectWS() {
        connectWS();
    }

    public void sendRealNotificationACK(String json){
        webSocketClient.sendMessage(3,json);
    }

    public void sendWSRegisterMsg(String msg) {
        webSocketClient.sendMessage(3,msg);
    }

    private void onSocketConnected(InetAddress inetAddress) {
        L.i(TAG, "Websocket connected.");
        connected.set(true);
        connecting.set(false);
        eventBus.postSticky(CallMessage.create(2000, Booleans.b2i(true), inetAddress));
        if (null != pingDisposable) {
            pingDisposable.dispose();
        }
        // Any earlier ping timer is disposed first, so only one interval runs per connection.
        pingDisposable = Observable.interval(WS_PING_INTERVAL, TimeUnit.SECONDS).subscribe(PingConsumer.create(this));
        // Resetting here makes the next failure wait 2 seconds again rather than continue the
        // backoff.
        reconnectAttempts = 0;
    }

    private void notifyLoginCallback(boolean success, int error) {
        if (null != loginCallback) {
            loginCallback.onStateChanged(success, error);
        }
    }

    private void cleanupConnection() {
        // The disconnected event is posted only on a real transition, so repeated cleanups do not
        // post it twice.
        if (connected.get() || connecting.get()) {
            L.i(TAG, "Websocket disconnected.");
            connected.set(false);
            connecting.set(false);
            eventBus.postSticky(CallMessage.create(2000, Booleans.b2i(false)));
        }
        if (pingDisposable != null) {
            pingDisposable.dispose();
        }
    }

    @Override
    public void onMessage(final int type, final String message) {
        L.d(TAG, "Websocket onMessage called with: category = [" + type + "], message = [" + message + "]");
        // Types other than 1, 2, 3 and 20 are dropped without an event; each handled type maps to
        // its own bus id, posted non-sticky.
        switch (type){
            case 1:
                eventBus.post(CallMessage.create(2005, message));
                break;
            case 2:
                eventBus.post(CallMessage.create(2002, message));
                break;
            case 3:
                eventBus.post(CallMessage.create(2003, message));
                break;
            case 20:
                eventBus.post(CallMessage.create(2004, message));
                break;
        }
    }

    @Override
    public void onText(String message) {

    }

    @Override
    public void onConnect(InetAddress address) {
        L.i(TAG, "ws on connected");
        notifyLoginCallback(true, 0);
        onSocketConnected(address);
    }

    @Override
    public void onDisconnect(int code, String reason) {
        // The callback hears the failure before the close code is examined, whatever that code is.
        notifyLoginCallback(false,4);
        L.e(TAG, "code == " + code + " reason == " + reason);
        cleanupConnection();
        // Codes 4001 and 4006 post event 2006 and do not reconnect.
        if ((code == 4001) || (code == 4006)) {
            // Handle kickout
            L.i(TAG, "Websocket LOGIN FROM OTHER DEVICE received!");
            eventBus.postSticky(CallMessage.create(2006, code, reason));
        } else if (code == 4003) {
            L.i(TAG, "Websocket WS INVALID SEC KEY received!, security key: " + pingDisposable);
            // For code 4003 the event is posted only while a key is still set, and no reconnect
            // follows.
            if(StringUtils.isNotEmpty(securityKey)){
                L.i(TAG,"post kick out event");
                eventBus.postSticky(CallMessage.create(2006, code, reason));
            }
        } else {
            // Any other close code reconnects only when the network is up and a key is present.
            if (networkAvailable.get() && !"".equals(securityKey)) {
                reconnect();
            } else {
                L.i(TAG, "ws on disconnect, isNetworkConnected == " + networkAvailable.get() + " security key is "
                        + (StringUtils.isEmpty(securityKey) ? "empty" : "set"));
            }
        }
    }

    private void reconnect() {
        // Post-increment uses the current count; the first retry after a connect uses index 0, a
        // 2-second delay, and the fifth retry onward waits 30 seconds.
        scheduleReconnect(reconnectAttempts++);
    }

    @Override
    public void onError(int code, String reason) {
        cleanupConnection();
    }

    /**
     * call when receive pong message
     */
    @Override
    public void onPong() {
        this.lastPongTime = System.currentTimeMillis();
    }

    void checkPongTimeout(long timestamp) {
        // The argument is a ping's send time; a last pong older than that means no pong has come
        // back since that ping, so the link is torn down and a retry is scheduled.
        if (lastPongTime < timestamp) {
            cleanupConnection();
            reconnect();
        }
    }

    void scheduleReconnect(int retries) {
        long timeMs = getReconnectDelay(retries);
        // Only one reconnect timer is pending at a time; a new schedule cancels the older one.
        if (reconnectDisposable != null) {
            reconnectDisposable.dispose();
        }
        // Emits the delay value once after that delay has passed.
        reconnectDisposable = Observable.just(timeMs).delay(timeMs, TimeUnit.MILLISECONDS)
                .subscribe(ReconnectConsumer.create(this));
    }

    public void sendPing() {
        // taken before the ping goes out, so that a pong read at once is not older than its ping
        long sentAt = System.currentTimeMillis();
        webSocketClient.sendPing();
        Observable.just(sentAt).delay(WS_PING_RESPONSE_TIMEOUT,
                TimeUnit.SECONDS)
                .subscribe(PongTimeoutConsumer.create(this));
    }

    void sendMessage(CallMessage callMessage) {
        Object payload = callMessage.getPayload();
        // A String payload is sent as it is; anything else is serialised to JSON first, under the
        // message's category.
        if (payload instanceof String) {
            webSocketClient.sendMessage(callMessage.getCategory() ,(String) payload);
        } else {
            webSocketClient.sendMessage(callMessage.getCategory() ,JsonUtil.toJson(payload));
        }
    }

    private static long getReconnectDelay(int reconnectAttempt) {
        long seconds;
        // Attempts 0 to 3 map to 2, 5, 10 and 20 seconds; every other value, negatives included,
        // maps to 30 seconds.
        switch (reconnectAttempt) {
            case 0:
                seconds = 2;
                break;
            case 1:
                seconds = 5;
                break;
            case 2:
                seconds = 10;
                break;
            case 3:
                seconds = 20;
                break;
            default:
                seconds = 30;
                break;
        }
        return seconds * 1000;
    }

}
