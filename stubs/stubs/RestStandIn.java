package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in, not project code: the otf REST server of ../shared/notes/otf-protocol.md, over HTTPS
 * (StubTls key) on 127.0.0.1 and a free port. It answers from what it keeps: the enterprises and
 * users it created, the security keys it issued at login, meetings with passwords, raised hands,
 * faces and recording grants. Errors are HTTP 400 with {"errorCode": n}; JSON replies are gzipped
 * when the request accepts gzip. A path a test marks as out of order answers HTTP 500.
 */
public final class RestStandIn implements AutoCloseable {
    public static final int UNKNOWN_ENTERPRISE = 1001;
    public static final int BAD_CREDENTIALS = 2001;
    public static final int BAD_SECURITY_KEY = 3001;
    public static final int UNKNOWN_NUMBER = 4001;
    public static final int WRONG_MEETING_PASSWORD = 4002;
    public static final int UNKNOWN_FACE = 5001;
    public static final int NO_RECORDING_GRANT = 6001;

    private static final Pattern USER_PATH = Pattern.compile("/api/rest/v3/en/(?:user/(\\d+)/config|sdk/(\\d+)/logout)");

    static final class User {
        long id;
        String userName;
        String password;
        String displayName;
        String extId;
        String externalUserId;
    }

    static final class Meeting {
        String displayName;
        String password;
        final Set<String> hands = new LinkedHashSet<>();
    }

    static final class Failure extends Exception {
        final int errorCode;

        Failure(int errorCode) {
            this.errorCode = errorCode;
        }
    }

    final Gson gson = new Gson();
    private final HttpsServer server;
    final Set<String> enterprises = ConcurrentHashMap.newKeySet();
    final Map<String, User> users = new ConcurrentHashMap<>();
    final Map<String, User> sessions = new ConcurrentHashMap<>();
    final Map<String, Meeting> meetings = new ConcurrentHashMap<>();
    private final Map<String, String> h323Endpoints = new ConcurrentHashMap<>();
    private final Map<String, Map<Long, String[]>> faces = new ConcurrentHashMap<>();
    private final Set<String> recordingGrants = ConcurrentHashMap.newKeySet();
    private final Map<Integer, Integer> topologyResults = new ConcurrentHashMap<>();
    private final String netTestToken = UUID.randomUUID().toString();
    private final Set<String> outOfOrder = ConcurrentHashMap.newKeySet();
    long nextId = 10000;

    /** The business paths (005 layer), kept apart in their own class; null-free once constructed. */
    public final BusinessRestStandIn business = new BusinessRestStandIn(this);

    public RestStandIn() throws Exception {
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(StubTls.serverContext()));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    /** host:port, the private-cloud address the SDK is set to. */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void addEnterprise(String extId) {
        enterprises.add(extId);
    }

    public void addMeeting(String number, String displayName, String password) {
        Meeting meeting = new Meeting();
        meeting.displayName = displayName;
        meeting.password = password;
        meetings.put(number, meeting);
    }

    /** An H.323 endpoint callers reach by its address. */
    public void addH323(String address, String displayName) {
        h323Endpoints.put(address, displayName);
    }

    public void addFace(String enterpriseId, long faceId, String name, String title) {
        faces.computeIfAbsent(enterpriseId, k -> new ConcurrentHashMap<>()).put(faceId, new String[]{name, title});
    }

    /** The devices (uri) whose hands are up in meeting number, in the order they went up. */
    public Set<String> hands(String number) {
        Meeting meeting = meetings.get(number);
        synchronized (meeting) {
            return new LinkedHashSet<>(meeting.hands);
        }
    }

    /** An account of its own (not made by create user) that logs in with this name and password. */
    public synchronized void addAccount(String userName, String password, String displayName) {
        User user = new User();
        user.id = ++nextId;
        user.userName = userName;
        user.password = password;
        user.displayName = displayName;
        users.put(userName, user);
    }

    /** Requests to path answer HTTP 500 from now on, as a server whose service behind it is down. */
    public void outOfOrder(String path) {
        outOfOrder.add(path);
    }

    /** The uri of the user logged in with key ({@code id@SOFT}), as the push server names its sessions; else key. */
    public String uriOfKey(String key) {
        User user = sessions.get(key);
        return user == null ? key : user.id + "@SOFT";
    }

    /** Whether key was handed out at a login and not given back by a logout. */
    public boolean isIssuedKey(String key) {
        return key != null && sessions.containsKey(key);
    }

    @Override
    public void close() {
        server.stop(0);
        business.close();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            if (outOfOrder.contains(exchange.getRequestURI().getPath())) {
                send(exchange, 500, "service unavailable");
                return;
            }
            Object reply = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), query, body);
            send(exchange, 200, reply);
        } catch (Failure failure) {
            JsonObject error = new JsonObject();
            error.addProperty("errorCode", failure.errorCode);
            send(exchange, 400, error);
        } catch (RuntimeException e) {
            send(exchange, 500, e.toString());
        }
    }

    private synchronized Object route(String method, String path, Map<String, String> query, byte[] body) throws Failure {
        String text = new String(body, StandardCharsets.UTF_8);
        Object businessReply = business.route(method, path, query, text, body);
        if (businessReply != BusinessRestStandIn.NOT_HANDLED) {
            return businessReply;
        }
        if (path.equals("/api/rest/v3/en/sdk/user") && method.equals("GET")) {
            return createUser(query.get("extId"), query.get("displayName"), query.get("externalUserId"));
        }
        if (path.equals("/api/rest/v3/en/sdk/login") && method.equals("POST")) {
            return login(gson.fromJson(text, JsonObject.class));
        }
        if (path.equals("/nettest")) {
            return netTestToken;
        }
        if (path.startsWith("/api/rest/external/v3/face/")) {
            return face(path, query, text);
        }
        User user = sessions.get(String.valueOf(query.get("securityKey")));
        if (user == null) {
            throw new Failure(BAD_SECURITY_KEY);
        }
        Matcher matcher = USER_PATH.matcher(path);
        if (matcher.matches()) {
            String uid = matcher.group(1) != null ? matcher.group(1) : matcher.group(2);
            if (user.id != Long.parseLong(uid)) {
                throw new Failure(BAD_SECURITY_KEY);
            }
            if (matcher.group(1) != null) {
                JsonObject config = new JsonObject();
                config.addProperty("enableFaceDetect", String.valueOf(user.extId != null && faces.containsKey(user.extId)));
                config.addProperty("mediaConfig", "{}");
                config.add("privates", privates("mcuServerIp", "vpntServerIp", "pstnServerIp"));
                business.addUserConfig(user, config);
                return config;
            }
            sessions.remove(query.get("securityKey"));
            return "";
        }
        switch (path) {
            case "/api/rest/v3/en/getServerConfig":
                return serverConfig();
            case "/api/rest/v3/en/networktopology":
                int sequence = gson.fromJson(text, JsonObject.class).get("sequence").getAsInt();
                return String.valueOf(topologyResults.merge(sequence, 1, Integer::sum));
            case "/api/rest/v3/en/sdk/callUrlInfo":
                return callUrlInfo(query.get("number"));
            case "/api/rest/v3/en/cloudmeeting/validation":
                JsonObject check = gson.fromJson(text, JsonObject.class);
                Meeting meeting = meetings.get(check.get("number").getAsString());
                if (meeting == null || meeting.password == null
                        || !meeting.password.equals(check.get("passwd").getAsString())) {
                    throw new Failure(WRONG_MEETING_PASSWORD);
                }
                return "";
            case "/api/rest/v2/page/handup":
            case "/api/rest/v2/page/handdown":
            case "/api/rest/v2/page/mute":
                return hand(path.substring(path.lastIndexOf('/') + 1), query);
            case "/api/rest/v3/en/recording/authorization":
                JsonObject grant = new JsonObject();
                boolean known = meetings.containsKey(query.get("confNumber"));
                grant.addProperty("authorize", known);
                if (known) {
                    String url = "https://" + address() + "/recordings/" + query.get("confNumber") + "/" + (++nextId);
                    recordingGrants.add(url);
                    grant.addProperty("recordingUrl", url);
                }
                return grant;
            case "/api/rest/v3/en/charge/storage":
                if (!recordingGrants.contains(query.get("recordingUrl"))) {
                    throw new Failure(NO_RECORDING_GRANT);
                }
                JsonObject storage = new JsonObject();
                storage.addProperty("recordingUrl", query.get("recordingUrl"));
                return storage;
            default:
                throw new Failure(UNKNOWN_NUMBER);
        }
    }

    private Object createUser(String extId, String displayName, String externalUserId) throws Failure {
        if (extId == null || !enterprises.contains(extId)) {
            throw new Failure(UNKNOWN_ENTERPRISE);
        }
        User user = null;
        for (User known : users.values()) {
            if (extId.equals(known.extId) && externalUserId != null && externalUserId.equals(known.externalUserId)) {
                user = known;
            }
        }
        if (user == null) {
            user = new User();
            user.id = ++nextId;
            user.userName = "9" + user.id;
            user.password = UUID.randomUUID().toString();
            user.extId = extId;
            user.externalUserId = externalUserId;
            users.put(user.userName, user);
        }
        user.displayName = displayName;
        JsonObject reply = new JsonObject();
        reply.addProperty("userName", user.userName);
        reply.addProperty("password", user.password);
        return reply;
    }

    private Object login(JsonObject request) throws Failure {
        User user = users.get(request.get("account").getAsString());
        if (user == null || !user.password.equals(request.get("password").getAsString())) {
            throw new Failure(BAD_CREDENTIALS);
        }
        String key = UUID.randomUUID().toString();
        sessions.put(key, user);
        JsonObject profile = new JsonObject();
        profile.addProperty("id", user.id);
        profile.addProperty("displayName", user.displayName);
        profile.addProperty("cellPhone", user.userName);
        JsonObject device = new JsonObject();
        device.addProperty("id", user.id * 10 + request.get("deviceType").getAsInt());
        device.addProperty("displayName", request.has("deviceDisplayName") ? request.get("deviceDisplayName").getAsString() : null);
        JsonObject reply = new JsonObject();
        reply.addProperty("securityKey", key);
        reply.addProperty("annonymous", user.externalUserId != null);
        reply.add("userProfile", profile);
        reply.add("userDevice", device);
        return reply;
    }

    Object serverConfig() {
        JsonObject test = new JsonObject();
        test.addProperty("addr", "https://" + address() + "/nettest");
        test.addProperty("timeout", 5000);
        JsonObject expected = new JsonObject();
        expected.addProperty("result", netTestToken);
        test.add("test", expected);
        JsonArray tests = new JsonArray();
        tests.add(test);
        JsonObject reply = new JsonObject();
        reply.addProperty("matrixApplicationServer", address());
        reply.add("connectionTest", tests);
        reply.add("privates", privates("serperIp"));
        JsonObject env = new JsonObject();
        env.addProperty("mediaServerAddr", address());
        reply.add("env", env);
        return reply;
    }

    /** The private-cloud servers, all of them this machine. */
    private JsonObject privates(String... names) {
        JsonObject privates = new JsonObject();
        for (String name : names) {
            privates.addProperty(name, server.getAddress().getAddress().getHostAddress());
        }
        return privates;
    }

    private Object callUrlInfo(String number) throws Failure {
        JsonObject reply = new JsonObject();
        Meeting meeting = meetings.get(number);
        User user = users.get(number);
        if (meeting != null) {
            reply.addProperty("callUrl", number + "@CONFERENCE");
            reply.addProperty("displayName", meeting.displayName);
            reply.addProperty("numberType", "CONFERENCE");
            reply.addProperty("enablePwd", meeting.password != null);
        } else if (user != null) {
            reply.addProperty("callUrl", user.id + "@SOFT");
            reply.addProperty("displayName", user.displayName);
            reply.addProperty("numberType", "APP");
            reply.addProperty("deviceId", user.id);
        } else if (business.callUrlInfo(number, reply)) {
            reply.addProperty("numberType", "NEMO");
        } else if (h323Endpoints.containsKey(number)) {
            reply.addProperty("callUrl", number + "@H323");
            reply.addProperty("displayName", h323Endpoints.get(number));
            reply.addProperty("numberType", "H323");
        } else {
            throw new Failure(UNKNOWN_NUMBER);
        }
        reply.addProperty("callNumber", number);
        return reply;
    }

    Object hand(String action, Map<String, String> query) throws Failure {
        Meeting meeting = meetings.get(query.get("meetingId"));
        if (meeting == null) {
            throw new Failure(UNKNOWN_NUMBER);
        }
        synchronized (meeting) {
            if (action.equals("handup")) {
                meeting.hands.add(query.get("di"));
            } else {
                meeting.hands.remove(query.get("di"));
            }
            return meeting.hands.size();
        }
    }

    private Object face(String path, Map<String, String> query, String body) throws Failure {
        Map<Long, String[]> known = faces.getOrDefault(query.get("enterpriseId"), new HashMap<>());
        if (path.endsWith("/batch/userInfo")) {
            JsonArray reply = new JsonArray();
            for (long id : gson.fromJson(body, long[].class)) {
                if (known.containsKey(id)) {
                    JsonObject info = new JsonObject();
                    info.addProperty("faceUserId", id);
                    info.addProperty("userName", known.get(id)[0]);
                    info.addProperty("userTitle", known.get(id)[1]);
                    reply.add(info);
                }
            }
            return reply;
        }
        String[] face = known.get(Long.parseLong(query.get("faceUserId")));
        if (face == null) {
            throw new Failure(UNKNOWN_FACE);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("faceId", Long.parseLong(query.get("faceUserId")));
        reply.addProperty("name", face[0]);
        reply.addProperty("position", face[1]);
        return reply;
    }

    private void send(HttpExchange exchange, int status, Object reply) throws IOException {
        byte[] data = reply instanceof byte[] ? (byte[]) reply
                : (reply instanceof String ? (String) reply : gson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
        String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        if (data.length > 0 && accept != null && accept.contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(data);
            }
            data = zipped.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
