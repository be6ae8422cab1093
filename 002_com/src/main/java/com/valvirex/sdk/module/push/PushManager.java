/*
 * Keeps one push WebSocket open and routes traffic between it and the event bus. The constructor
 * subscribes to bus events: a type-1000 event carries network state, 4004 and 4005 request connect
 * and disconnect, and 2007 carries outgoing messages. connectWS builds the URL from host and
 * securityKey and connects only when it is not already connected or connecting, or when the URL
 * has changed. Listener callbacks update the connected and connecting flags, start a 200-second
 * ping heartbeat, and turn unexpected disconnects or missed pongs into delayed reconnects whose
 * delay grows with each attempt.
 */
package com.valvirex.sdk.module.push;

import android.log.L;
import android.text.TextUtils;

import com.valvirex.bus.BusEvent;
import com.valvirex.bus.EventBus;
import com.valvirex.sdk.module.CallStateListener;
import com.valvirex.sdk.module.connection.ConnectionModule;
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

public class PushManager implements WebSocketListener {

    private final WebSocketClient webSocketClient;

    private final EventBus eventBus;

    /**
     * Set once the socket reports a connection and cleared by resetConnection; together with
     * connecting it decides whether connectWS may start a new attempt.
     */
    private AtomicBoolean connected = new AtomicBoolean(false);

    private AtomicBoolean connecting = new AtomicBoolean(false);
    /**
     * Written only by handleNetworkStateChanged; connectWS and onDisconnect read it to decide
     * whether to connect or schedule a reconnect.
     */
    private AtomicBoolean networkAvailable = new AtomicBoolean(false);

    /**
     * The URL of the last attempt; connectWS compares a freshly built URL with it so that a
     * changed host or key forces a new connect even while connected.
     */
    private String wsUrl = "";
    /**
     * Updated on every pong; checkPongTimeout compares it with the time a ping was sent.
     */
    private long lastPongTime;
    /**
     * Index into the backoff table; reconnectWithBackoff post-increments it and onSocketConnected
     * resets it to 0.
     */
    private int reconnectAttempts;
    private Disposable heartbeatTimer;
    private Disposable reconnectTimer;
    private String host;
    private String securityKey = "";
    /**
     * Set when connectWS runs before a host is known, so that setHost can replay the connect.
     */
    private boolean reconnectPending = false;
    private CallStateListener loginCallback;

    public ConnectionModule connectionModule;


    @Inject
    public PushManager(EventBus eventBus, ConnectionModule connectionModule){
        this.eventBus = eventBus;
        this.connectionModule = connectionModule;

        webSocketClient = new WebSocketClient();
        webSocketClient.addListener(this);

        // Any type-2007 event is forwarded to the socket, using the event type as the message
        // type.
        this.eventBus.toObservable(2007).subscribe(o -> sendEventToWebSocket((BusEvent)o));
        this.eventBus.toObservable(1000).map(o -> extractNetworkState((BusEvent)o)).subscribe(o -> handleNetworkStateChanged((android.util.a)o));
        this.eventBus.toObservable(4005).subscribe(o -> onDisconnectEvent((BusEvent)o));
        this.eventBus.toObservable(4004).subscribe(o -> onConnectEvent((BusEvent)o));

        // Posted after all subscriptions exist, so replies to it are not missed by this instance.
        this.eventBus.post(BusEvent.create(4163));

        L.i("PushManager", "init done");
    }

    public void sendNetworkState(android.util.a state) {
        L.i("PushManager", "sendNetworkState called");
        this.eventBus.post(BusEvent.create(1000, state));
    }

    public void setSecurityKey(String key){
        securityKey = key;
    }

    public void setLoginCallback(CallStateListener loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void setHost(String host){
        this.host = host;
        // Replays only a connect that was rejected for lack of a host; a plain host change does
        // not reconnect.
        if (reconnectPending) {
            reconnectPending = false;
            connectWS();
            L.i("PushManager", "try to reconnect websocket after server is set");
        }
    }

    private void handleNetworkStateChanged(android.util.a state) {
        L.i("PushManager", "handleNetworkStateChanged called");
        // A null state counts as unavailable and tears the socket down.
        if(state != null && state.a()){
            L.i("PushManager", "isAvailable=true");
            networkAvailable.set(true);
            connectWS();
        } else {
            L.i("PushManager", "isAvailable=false");
            networkAvailable.set(false);
            disconnectWS();
        }
    }

    private String buildWsUrl() {
        StringBuilder urlBuilder = new StringBuilder();

        if(android.utils.e.a() && !host.equals("cloud.vendor.example") && !host.contains("sydjapp")) {
            urlBuilder.append("ws://").append(host).append(":80");
        } else {
            urlBuilder.append("wss://").append(host).append(":443");
        }
        // The key is appended as-is, with no URL encoding.
        urlBuilder.append("/websocket/message?securityKey=").append(securityKey);
        return urlBuilder.toString();
    }

    // Masks the security key query parameter so the URL can be logged.
    private static String hideSecurityKey(String url) {
        // For example, "…/message?securityKey=k1" becomes "…/message?securityKey=***"; anything
        // after the parameter, including other parameters, is dropped.
        int index = url.indexOf("securityKey=");
        return index < 0 ? url : url.substring(0, index) + "securityKey=***";
    }

    public void connectWS() {
        if (android.utils.a.b(securityKey)) {
            L.i("PushManager", "ignore this connect request because sk is empty");
            return;
        }

        // A connected socket with network reports success (state 0) to the login callback without
        // reconnecting.
        if (networkAvailable.get() && connected.get()) {
            L.i("PushManager", "ignore this connect because already connected");
            notifyLoginCallback(true, 0);
            return;
        }

        if (null == host) {
            L.i("PushManager", "try to connect websocket before server is set");
            reconnectPending = true;
            // The callback reports state 4 here and for an empty URL; state 2 below means no
            // network.
            notifyLoginCallback(false, 4);
            return;
        }
        String url = buildWsUrl();
        if (TextUtils.isEmpty(url)) {
            L.e("PushManager", "Websocket connect cancel, as wsUrl is null");
            notifyLoginCallback(false, 4);
            return;
        }

        // For example, after setSecurityKey changes the key, the new URL differs from wsUrl, so a
        // connect is issued even if connected is true.
        boolean isWsChange = url != null && !url.equals(wsUrl);
        boolean needReconnect = !(connected.get() || connecting.get());
        boolean hasNetwork = networkAvailable.get();

        // Stops when there is no network, or when a connection is live or in progress and the URL
        // is unchanged.
        if (!hasNetwork || !(needReconnect || isWsChange)) {
            if (!hasNetwork) {
                notifyLoginCallback(false, 2);
            }
            L.i("PushManager", "Websocket ignore this connect request, as hasNetwork is " + hasNetwork + ", isWSActive:" + connected.get() + ", isConnecting:" + connecting.get() + ", uri : " + hideSecurityKey(wsUrl));
            return;
        }

        wsUrl = url;
        // Marked before connect so that a second call arriving before onConnect is ignored.
        connecting.set(true);
        webSocketClient.connect(new SocketWriter(), URI.create(wsUrl), null);
        L.i("PushManager", "Websocket trying to connect: " + hideSecurityKey(wsUrl));
    }

    public void disconnectWS() {
        L.e("PushManager", "disconnect ws called");
        // The state reset and the timer disposal run after the client disconnect, so a pending
        // backoff timer cannot reopen the socket.
        webSocketClient.disconnect();
        resetConnection();
        if (reconnectTimer != null) {
            reconnectTimer.dispose();
        }
    }

    public boolean isWSActive() {
        return connected.get();
    }

    public void reconnectWS() {
        connectWS();
    }

    public void sendRealNotificationACK(String text) {
        webSocketClient.sendMessage(3, text);
    }

    public void sendWSRegisterMsg(String json) {
        webSocketClient.sendMessage(3, json);
    }

    private void onSocketConnected(InetAddress address) {
        L.i("PushManager", "Websocket connected.");
        connected.set(true);
        connecting.set(false);
        // Posts event 2000 with b2i(true) and the peer address; resetConnection posts 2000 with
        // b2i(false).
        this.eventBus.post(BusEvent.create(2000, Booleans.b2i(true), address));

        // Disposes any earlier heartbeat so that reconnects never stack several ping loops.
        if(null != heartbeatTimer)
            heartbeatTimer.dispose();
        heartbeatTimer = Observable.interval(200, TimeUnit.SECONDS).subscribe(o -> onPingTick((Long)o));

        reconnectAttempts = 0;
    }

    private void notifyLoginCallback(boolean success, int state) {
        if (null != loginCallback) {
            loginCallback.onStateChanged(success, state);
        }
    }

    private void resetConnection() {
        if (connected.get() || connecting.get()) {
            L.i("PushManager", "Websocket disconnected.");
            connected.set(false);
            connecting.set(false);
            this.eventBus.post(BusEvent.create(2000, Booleans.b2i(false)));
        }

        if(heartbeatTimer != null) {
            heartbeatTimer.dispose();
        }
    }

    @Override
    public void onText(String message) {
    }

    @Override
    public void onPong() {
        lastPongTime = System.currentTimeMillis();
    }

    @Override
    public void onMessage(int chId, String message) {
        L.d("PushManager", "Websocket onMessage called with: category = [" + chId + "], message = [" + message + "]");
        // Channels 1, 2, 3 and 20 map to bus events 2005, 2002, 2003 and 2004; other channels are
        // dropped.
        switch (chId) {
            case 1:
                this.eventBus.send(BusEvent.create(2005, message));
                break;
            case 2:
                this.eventBus.send(BusEvent.create(2002, message));
                break;
            case 3:
                this.eventBus.send(BusEvent.create(2003, message));
                break;
            case 20:
                this.eventBus.send(BusEvent.create(2004, message));
                break;
        }
    }

    @Override
    public void onConnect(InetAddress address) {
        L.i("PushManager","ws on connected");
        notifyLoginCallback(true, 0);
        onSocketConnected(address);
    }

    @Override
    public void onDisconnect(int code, String reason) {
        // Every disconnect reports failure first, whatever the close code.
        notifyLoginCallback(false, 4);
        L.e("PushManager","code == " + code + " reason == " + reason);
        resetConnection();
        // Codes 4001 and 4006 post event 2006 and never reconnect.
        if (code == 4001 || code == 4006) {
            L.i("PushManager", "Websocket LOGIN FROM OTHER DEVICE received!");
            this.eventBus.post(BusEvent.create(2006, code, reason));
        } else if(code == 4003) {//WS_INVALID_SEC_KEY
            L.i("PushManager", "Websocket WS INVALID SEC KEY received!, security key: " + heartbeatTimer);
            if(android.utils.a.c(securityKey)) {
                L.i("PushManager", "post kick out event");
                this.eventBus.post(BusEvent.create(2006, code, reason));
            }
        } else {
            // Other codes reconnect with backoff only while the network is up and the key is not
            // the empty string.
            if (!networkAvailable.get() || "".equals(securityKey)){
                L.i("PushManager", "ws on disconnect, isNetworkConnected == " + networkAvailable.get() + " security key is " + (TextUtils.isEmpty(securityKey) ? "empty" : "set"));
            } else {
                reconnectWithBackoff();
            }
        }
    }

    private void reconnectWithBackoff() {
        // Post-increment means the first failure uses attempt 0 (2 s), the next uses attempt 1 (5
        // s), and so on.
        scheduleReconnect(reconnectAttempts++);
    }

    @Override
    public void onError(int code, String reason) {

        // Unlike onDisconnect, this only clears state; it neither notifies the callback nor
        // schedules a reconnect.
        resetConnection();
    }

    void checkPongTimeout(long prevTs) {
        // Any pong received after the ping was sent sets lastPongTime at or above prevTs;
        // otherwise the link is treated as dead.
        if (lastPongTime < prevTs) {
            resetConnection();
            reconnectWithBackoff();
        }
    }

    void scheduleReconnect(int reconnectAttempts) {
        final long delayMs = getBackoffDelay(reconnectAttempts);
        // Only one reconnect timer is kept; a newer schedule replaces a pending one.
        if (reconnectTimer != null) {
            reconnectTimer.dispose();
        }
        reconnectTimer = Observable.just(delayMs).delay(delayMs, TimeUnit.MILLISECONDS).subscribe(o -> onReconnectTick((Long)o));
    }

    public void sendPing() {
        final long prevTs = System.currentTimeMillis();
        webSocketClient.sendPing();
        // Checks 25 seconds later whether a pong arrived since prevTs; this timer is not stored,
        // so disconnectWS cannot cancel it.
        Observable.just(prevTs).delay(25, TimeUnit.SECONDS).subscribe(o -> checkPongTimeout((Long)o));
    }

    void sendEventToWebSocket(BusEvent event) {
        Object data = event.getData();
        if(data instanceof String) {
            String message = (String) data;
            webSocketClient.sendMessage(event.getType(), message);
        } else {
            // Non-string data is serialized with JsonUtil before sending.
            webSocketClient.sendMessage(event.getType(), JsonUtil.toJson(data));
        }
    }


    private static long getBackoffDelay(int attempt) {
        long timeoutSecond;
        switch (attempt) {
            case 0:
                timeoutSecond = 2;
                break;
            case 1:
                timeoutSecond = 5;
                break;
            case 2:
                timeoutSecond = 10;
                break;
            case 3:
                timeoutSecond = 20;
                break;
            // Attempts 4 and above, and any negative value, wait 30 s; for example, attempt 2
            // yields 10 * 1000 = 10000 ms.
            default:
                timeoutSecond = 30;
        }
        return timeoutSecond * 1000;
    }

    private void onReconnectTick(Long x) throws Exception {
        connectWS();
    }

    private void onPingTick(Long x) throws Exception {
        sendPing();
    }

    final void onConnectEvent(BusEvent e) throws Exception {
        connectWS();
    }

    final void onDisconnectEvent(BusEvent e) throws Exception {
        disconnectWS();
    }


    static android.util.a extractNetworkState(BusEvent e) throws Exception {
        // Unchecked cast: the data of a type-1000 event must be an android.util.a, or the mapping
        // fails.
        return (android.util.a) e.getData();
    }

}
