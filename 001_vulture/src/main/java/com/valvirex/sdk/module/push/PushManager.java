/*
 * Keeps one push web socket to the server alive and turns its events into bus messages. Connect
 * and disconnect requests, network changes and outgoing frames arrive as bus messages or direct
 * calls. They all pass through connectWS and disconnectWS, which read and update the shared flags
 * wsActive, connecting, networkAvailable and manualDisconnect. Once connected, a 200-second
 * heartbeat sends pings and checks for a pong 25 seconds later. A missed pong or an unexpected
 * close schedules a reconnect whose delay grows with each failed attempt, while incoming frames
 * are re-posted on the bus by frame type and the login callback hears each connect outcome.
 */
package com.valvirex.sdk.module.push;

import android.log.L;
import android.text.TextUtils;
import android.util.NetworkState;
import android.utils.BaseUtils;
import android.utils.PrivateCloudUtils;

import com.valvirex.msg.Msg;
import com.valvirex.msg.Rxbus;
import com.valvirex.sdk.module.LoginCallback;
import com.valvirex.sdk.module.config.PushConfig;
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

/**
 * Manage the web socket which used to push message from server.
 */
public class PushManager implements ConnectorListener {

    private static final String TAG = "PushManager";

    public PushConfig config;

    private final Rxbus rxBus;
    private final WebSocketClient webSocketClient;
    private Subscription heartbeatSubscription;
    private Subscription reconnectSubscription;
    /**
     * Wall-clock millis of the latest pong, compared with the time a ping was sent to detect a
     * missed pong.
     */
    private long lastPongTime;
    /**
     * Index into the backoff table, incremented on each scheduled reconnect and reset to 0 once a
     * connection opens.
     */
    private int reconnectAttempts;
    private AtomicBoolean wsActive = new AtomicBoolean(false);
    private AtomicBoolean connecting = new AtomicBoolean(false);
    private AtomicBoolean networkAvailable = new AtomicBoolean(false);
    private String host;
    /**
     * Starts empty so the first URL built counts as changed; afterwards holds the URL of the last
     * connect attempt.
     */
    private String wsUrl = "";
    private String securityKey = "";
    /**
     * Set when connectWS runs before a host is known, so that setHost can start the delayed
     * connection.
     */
    private boolean reconnectPending = false;
    /**
     * True after disconnectWS, including one caused by network loss; blocks automatic reconnect in
     * onDisconnect until connectWS clears it.
     */
    private AtomicBoolean manualDisconnect = new AtomicBoolean(false);
    private LoginCallback loginCallback;

    @Inject
    public PushManager(Rxbus rxBus, PushConfig config) {
        this.rxBus = rxBus;
        this.config = config;
        this.webSocketClient = new WebSocketClient();
        this.webSocketClient.addListener(this);
        // Bus wiring: 2007 carries outgoing frames, 1000 network changes, 4005 connect requests
        // and 4004 disconnect requests. The 1000 payload is cast to NetworkState, so any other
        // object there fails in the map step.
        this.rxBus.observe(2007).subscribe(this::sendRawMessage);
        this.rxBus.observe(1000).map(PushManager::extractNetworkState).subscribe(this::handleNetworkState);
        this.rxBus.observe(4005).subscribe(this::onConnectEvent);
        this.rxBus.observe(4004).subscribe(this::onDisconnectEvent);
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void setHost(String host) {
        this.host = host;
        // Only a connect that was refused for lack of a host is replayed here; otherwise setting
        // the host connects nothing.
        if (reconnectPending) {
            reconnectPending = false;
            connectWS();
            L.i(TAG, "try to reconnect websocket after server is set");
        }
    }

    private void handleNetworkState(NetworkState ns) {
        if (ns != null && ns.isAvailable()) {
            networkAvailable.set(true);
            // Each available event calls connectWS; with an open socket and the same URL it only
            // reports success to the login callback.
            connectWS();
        } else {
            networkAvailable.set(false);
            disconnectWS();
        }
    }

    static NetworkState extractNetworkState(Msg msg) {
        return (NetworkState) msg.obj();
    }

    /**
     * Callers must have set host, which connectWS checks first. A change of host or key yields a
     * different string, which is how connectWS spots a new target.
     */
    private String buildWsUrl() {
        StringBuilder uri = new StringBuilder();
        uri.append("wss://");
        uri.append(host);

        uri.append("/websocket/message");
        uri.append("?securityKey=").append(securityKey);

        return uri.toString();
    }

    /**
     * Connect to service.
     */
    public void connectWS() {
        // Any explicit connect re-enables automatic reconnection after a drop.
        manualDisconnect.set(false);
        if (null == host) {
            L.i(TAG, "try to connect websocket before server is set");
            reconnectPending = true;
            notifyLoginCallback(false, NemoSDKErrorCode.HOST_ERROR);
            return;
        }

        String wsNewUrl = buildWsUrl();
        if (TextUtils.isEmpty(wsNewUrl)) {
            L.e(TAG, "Websocket connect cancel, as wsUrl is null");
            notifyLoginCallback(false, NemoSDKErrorCode.HOST_ERROR);
            return;
        }

        boolean uriChanged = wsNewUrl != null && !wsNewUrl.equals(wsUrl);
        boolean isWSActive = wsActive.get();
        boolean isConnecting = connecting.get();
        boolean needConnect = !isWSActive && !isConnecting;
        boolean hasNetwork = networkAvailable.get();

        // A new URL forces a fresh connect even over an active socket; with the same URL a connect
        // starts only when idle. Example: socket active, key unchanged, network up, so there is no
        // connect and success is reported.
        if (hasNetwork && (needConnect || uriChanged)) {
            wsUrl = wsNewUrl;
            connecting.set(true);
            // In private cloud mode the socket goes to Uris.getPush(), yet wsUrl still records the
            // built URL for the change check.
            webSocketClient.connect(new WebSocketConnectionHandler(),
                PrivateCloudUtils.isPrivateCloudMode() ? Uris.getPush() : URI.create(wsUrl), null);
            L.i(TAG, "Websocket trying to connect:" + host);
        } else {
            // Success is reported even while a connect is only in progress; without network the
            // result is always NETWORK_UNAVAILABLE.
            if (!needConnect && hasNetwork) {
                notifyLoginCallback(true, NemoSDKErrorCode.SUCCESS);
            } else {
                notifyLoginCallback(false, NemoSDKErrorCode.NETWORK_UNAVAILABLE);
            }
            L.i(TAG, "Websocket ignore this connect request, as hasNetwork is " + hasNetwork
                + ", isWSActive:" + wsActive.get() + ", isConnecting:" + connecting.get() + ", uri : " + host);
        }
    }

    public void disconnectWS() {
        L.e(TAG, "disconnect ws called");
        // Set before the client disconnects so that a following onDisconnect does not schedule a
        // reconnect.
        manualDisconnect.set(true);
        webSocketClient.disconnect();
        resetConnectionState();
        // Cancels a pending backoff timer so it cannot reopen the socket.
        if (reconnectSubscription != null) {
            reconnectSubscription.unsubscribe();
        }
    }

    public boolean isWSActive() {
        return wsActive.get();
    }

    /**
     * Same as connectWS; an existing socket is not torn down first.
     */
    public void reconnectWS() {
        connectWS();
    }

    /**
     * Sends the acknowledgement of a real notification.
     */
    public void sendRealNotificationACK(String message) {
        // Acknowledgements go out as frame type 3, the same type sendWSRegisterMsg uses.
        webSocketClient.sendMessage(3, message);
    }

    public void sendWSRegisterMsg(String message) {
        // message registration
        webSocketClient.sendMessage(3, message);
    }

    private void onWebSocketConnected(InetAddress remoteAddress) {
        L.i(TAG, "Websocket connected.");
        wsActive.set(true);
        connecting.set(false);
        // Sticky post so late subscribers still see the latest connection state, here with the
        // peer address.
        rxBus.postSticky(Msg.obtain(2000, Booleans.b2i(true), remoteAddress));
        // Drops any previous heartbeat so only one ping timer runs.
        if (null != heartbeatSubscription) {
            heartbeatSubscription.unsubscribe();
        }
        // The first ping fires 200 seconds after connecting, then one every 200 seconds.
        heartbeatSubscription = Observable.interval(200, TimeUnit.SECONDS)
                .subscribe(PushManager.this::onPingTimer);
        // reset the reconnect backoff once connected
        reconnectAttempts = 0;
    }

    private void notifyLoginCallback(boolean isSuccess, int status) {
        if (null != loginCallback) {
            loginCallback.onLoginResult(isSuccess, status);
        }
    }

    private void resetConnectionState() {
        // Posting only on a real state change keeps repeated resets from emitting duplicate
        // disconnected events.
        if (wsActive.get() || connecting.get()) {
            L.i(TAG, "Websocket disconnected.");
            wsActive.set(false);
            connecting.set(false);
            rxBus.postSticky(Msg.obtain(2000, Booleans.b2i(false)));
        }
        //stop timers
        if (heartbeatSubscription != null) {
            heartbeatSubscription.unsubscribe();
        }
    }

    public void onMessage(int framyType, String message) {
        L.d(TAG, "Websocket onMessage called with: category = [" + framyType + "], message = [" + message + "]");
        // Only frame types 1, 2, 3 and 20 are forwarded, each to its own bus code; others are
        // dropped.
        switch (framyType) {
            case 1:
                rxBus.post(Msg.obtain(2005, message));
                break;
            case 2:
                rxBus.post(Msg.obtain(2002, message));
                break;
            case 3:
                rxBus.post(Msg.obtain(2003, message));
                break;
            case 20:
                rxBus.post(Msg.obtain(2004, message));
                break;
            default:
                break;
        }
    }

    @Override
    public void onText(String payload) {
    }

    @Override
    public void onConnect(InetAddress remoteAddress) {
        L.i(TAG, "ws on connected");
        notifyLoginCallback(true, NemoSDKErrorCode.SUCCESS);
        PushManager.this.onWebSocketConnected(remoteAddress);
    }

    @Override
    public void onDisconnect(int code, String reason) {
        // Every close is first reported to the login callback as a failure, whatever the code.
        notifyLoginCallback(false, NemoSDKErrorCode.HOST_ERROR);
        L.e(TAG, "code == " + code + " reason == " + reason);
        PushManager.this.resetConnectionState();
        // Codes 4001 and 4006 post the sticky 2006 event and never lead to a reconnect.
        if (code == 4001 || code == 4006) {
            L.i(TAG, "Websocket LOGIN FROM OTHER DEVICE received!");
            rxBus.postSticky(Msg.obtain(2006, null));
        }else if(code == 4003){
            L.i(TAG, "Websocket WS INVALID SEC KEY received!, security key: " + heartbeatSubscription);
            // For 4003 the 2006 event is posted only when a key was set; either way no reconnect
            // follows.
            if(BaseUtils.isNotEmpty(securityKey)){
                L.i(TAG, "post kick out event");
                rxBus.postSticky(Msg.obtain(2006, null));
            }
        } else if (networkAvailable.get() && !"".equals(securityKey) && !manualDisconnect.get()) {
            reconnectWithBackoff();
        } else {
            L.i(TAG, "ws on disconnect, isNetworkConnected == " + networkAvailable.get()
                + " security key is " + (BaseUtils.isNotEmpty(securityKey) ? "set" : "empty"));
        }
    }

    private void reconnectWithBackoff() {
        // Post-increment, so the first retry uses attempt 0 (2 seconds) and the fifth and later
        // use 30 seconds.
        scheduleReconnect(reconnectAttempts++);
    }

    @Override
    public void onError(int errCode, String reason) {
        // Errors only clear state; unlike onDisconnect they never schedule a reconnect.
        resetConnectionState();
    }

    @Override
    public void onPong() {
        lastPongTime = System.currentTimeMillis();
    }

    void checkPongTimeout(long now) {
        // lastPongTime has not been updated by pong arrival
        if (lastPongTime < now) {
            // stop timers
            resetConnectionState();
            // A missed pong reconnects through the backoff schedule rather than at once.
            reconnectWithBackoff();
        }
    }

    void scheduleReconnect(int attempt) {
        long waitTime = backoffDelayMillis(attempt);
        // Only the newest scheduled reconnect stays pending.
        if (reconnectSubscription != null) {
            reconnectSubscription.unsubscribe();
        }
        // The emitted value is the delay itself, which onReconnectTimer ignores.
        reconnectSubscription = Observable.just(waitTime)
                .delay(waitTime, TimeUnit.MILLISECONDS)
                .subscribe(this::onReconnectTimer);
    }

    public void sendPing() {
        // taken before the ping goes out, so that a pong read at once is not older than its ping
        long sentAt = System.currentTimeMillis();
        webSocketClient.sendPing();
        // check for the pong 25 seconds after the ping was sent
        Observable.just(sentAt)
                .delay(25L, TimeUnit.SECONDS)
                .subscribe(this::checkPongTimeout);
    }

    void sendRawMessage(Msg msg) {
        Object obj = msg.obj();
        // arg1 of the message selects the frame type; strings go out unchanged and any other
        // object is serialized to JSON first.
        if (obj instanceof String) {
            String message = (String) obj;
            webSocketClient.sendMessage(msg.arg1(),
                    message);
        } else {
            webSocketClient.sendMessage(msg.arg1(),
                    JsonUtil.toJson(obj));
        }
    }

    private static long backoffDelayMillis(int attempt) {
        long delay;
        // Table: attempt 0 gives 2 s, 1 gives 5 s, 2 gives 10 s, 3 gives 20 s; any other value,
        // negative ones included, gives 30 s.
        switch (attempt) {
            case 0:
                delay = 2;
                break;
            case 1:
                delay = 5;
                break;
            case 2:
                delay = 10;
                break;
            case 3:
                delay = 20;
                break;
            default:
                delay = 30;
        }
        return delay * 1000; // return the delay in millis
    }

    /**
     * The retry goes through connectWS, so nothing is opened if the network is gone or a socket is
     * already active with the same URL.
     */
    private void onReconnectTimer(Long tick) {
        connectWS();
    }

    private void onPingTimer(Long tick) {
        sendPing();
    }

    final void onConnectEvent(Msg msg) {
        connectWS();
    }

    final void onDisconnectEvent(Msg msg) {
        disconnectWS();
    }

}
