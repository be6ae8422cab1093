/*
 * Answers the business REST paths for RestStandIn's server. route tries the fixed method-and-path
 * cases, then uploaded picture paths, then the MORE, KEYED and CIRCLE_MEMBER patterns. It finds
 * the caller by the securityKey query in RestStandIn's sessions. It answers with JSON, a string or
 * bytes, or throws RestStandIn.Failure with one of the code constants, or returns NOT_HANDLED so
 * another handler can try. All state sits in concurrent maps beside RestStandIn's users, meetings
 * and id counter, and tests seed and read it through the public methods. Each tunnel connection is
 * piped both ways on its own threads until either side closes.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in, not project code: the business paths of the REST server (005 RestApiAccessor, paths in
 * ../shared/notes/business-rest-endpoints.md), served by {@link RestStandIn}'s server and sharing its
 * users, security keys and meetings. It keeps verification codes, devices and their binding, each
 * device's circle (its owner manages it; member users and devices with their rules), friend requests,
 * albums, event reports and push tokens; also profile pictures, friends and invitations, device bind
 * codes, avatars, configs, join requests, temporary keys, recordings, favourites with their public links,
 * and pushed-activity links. The 005 layer speaks to https port 443 of its
 * server address; {@link #portSelector()} is a ProxySelector a test installs so that those requests
 * reach this server through a CONNECT tunnel on a free port.
 */
public final class BusinessRestStandIn {
    /** route's answer for a path this block does not serve. */
    public static final Object NOT_HANDLED = new Object();
    public static final int BAD_VERIFICATION_CODE = 7001;
    public static final int UNKNOWN_DEVICE = 7002;
    public static final int NOT_ALLOWED = 7003;
    public static final int UNKNOWN_USER = 7004;
    public static final int UNKNOWN_FILE = 7005;
    public static final int NO_REQUEST = 7006;
    private static final int STORAGE_MINUTES = 600;
    private static final String PICTURES = "/pictures/";

    private static final String P = "/api/rest/v3/en/";
    private static final Pattern KEYED = Pattern.compile(P + "(friendreq/(\\d+)/contacts/(\\d+)"
            + "|users/(\\d+)/(bindDevice|unbindDevice)|user/(\\d+)/nemos|circleofnemo/(\\d+)|favorites/(\\d+)"
            + "|album/records/(\\d+)|album/(\\d+)/items|album/(\\d+)/([^/]+)|eventReport|getServerConfig"
            + "|device/(\\d+)/token_upload)");
    /** The paths of profile, friends, devices, recordings and links; a *Of group is a user id that must be the caller's. */
    private static final Pattern MORE = Pattern.compile(P + "(?:(?<profile>userprofile/)|profilePicture/(?<pictureOf>\\d+)"
            + "|(?<query>users/query)|friend/(?<friendOf>\\d+)/contacts/(?<friend>\\d+)|friendInvite/(?<inviteOf>\\d+)"
            + "|users/(?<codeOf>\\d+)/(?<byCode>bindDeviceByCode|addOrBindNemoByCode)|nemo_number/(?<number>[^/]+)"
            + "|(?<join>nemoreq|nemo)/[^/]+/nemo_number/(?<joinNumber>[^/]+)|vnemolist/(?<virtualOf>\\d+)"
            + "|nemo/(?<nemo>\\d+)/(?<nemoField>displayName|config|avatar)|device/(?<keyOf>\\d+)/tmpkey"
            + "|(?<storage>user_vod_duration)|vod_generate_public_link/(?<linkOf>\\d+)/(?<link>\\d+)"
            + "|remove_metadata/(?<metadataOf>\\d+)/(?<metadata>\\d+)|(?<records>record_list)"
            + "|(?<homeless>unboundnemo/favorites)|pushedactivity/(?<activity>[^/]+)|cloudMeetingRooms/(?<cmr>[^/]+)/shareUrl)");

    /** A hardware device the server knows; owner 0 while unbound. */
    private static final class Device {
        long id;
        String sn;
        String displayName;
        long owner;
        String code;
        String avatar;
        boolean virtual;
        JsonObject config = new JsonObject();
        final Map<Long, JsonObject> joinRequests = new ConcurrentHashMap<>();
        /** Its circle's members beside the owner, by user or device id, with their rules. */
        final Map<Long, JsonArray> users = new ConcurrentHashMap<>();
        final Map<Long, JsonArray> nemos = new ConcurrentHashMap<>();
        /** What the owner last put for the circle, answered with it. */
        JsonObject update = new JsonObject();
    }

    /** Circle errors: a change by other than the owner, a member not in the circle, a member unknown. */
    public static final int CIRCLE_OWNER_ONLY = 8001;
    public static final int NOT_IN_CIRCLE = 8002;
    public static final int UNKNOWN_MEMBER = 8003;
    private static final Pattern CIRCLE_MEMBER = Pattern.compile(P
            + "(?:circleofnemo/(\\d+)/member/(\\d+)|authority/(\\d+)/memberType/(\\w+)/memberId/(\\d+))");

    private final RestStandIn rest;
    private final Random random = new Random();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<Long, Device> devices = new ConcurrentHashMap<>();
    private final Map<Long, List<JsonObject>> friendRequests = new ConcurrentHashMap<>();
    private final Map<Long, Map<String, Integer>> albums = new ConcurrentHashMap<>();
    private final Map<String, String> pushTokens = new ConcurrentHashMap<>();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final Map<String, Long> loginDevices = new ConcurrentHashMap<>();
    private final Map<Long, String> profilePictures = new ConcurrentHashMap<>();
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    private final Map<Long, Set<Long>> friends = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> invitations = new ConcurrentHashMap<>();
    private final Map<Long, String> tmpKeys = new ConcurrentHashMap<>();
    private final Map<Long, JsonObject> recordings = new ConcurrentHashMap<>();
    private final Map<Long, JsonObject> favorites = new ConcurrentHashMap<>();
    private final Map<String, String> pushedActivities = new ConcurrentHashMap<>();
    private ServerSocket tunnel;

    BusinessRestStandIn(RestStandIn rest) {
        this.rest = rest;
    }

    /** The code sent to phone by the last verification-code request, or null. */
    public String codeSentTo(String phone) {
        return codes.get(phone);
    }

    /** Id of the user with that account name. */
    public long idOf(String userName) {
        return rest.users.get(userName).id;
    }

    /** An album record of files already on the server for the device. */
    public void addAlbum(long nemoId, String recordId, int files) {
        albums.computeIfAbsent(nemoId, k -> new ConcurrentHashMap<>()).put(recordId, files);
    }

    public void addDevice(long id, String sn, String displayName) {
        Device device = new Device();
        device.id = id;
        device.sn = sn;
        device.displayName = displayName;
        device.code = String.format("%06d", random.nextInt(1000000));
        devices.put(id, device);
    }

    /** A virtual device of the user with that account name. */
    public void addVirtualDevice(long id, String displayName, String ownerUserName) {
        addDevice(id, "V-" + id, displayName);
        devices.get(id).virtual = true;
        devices.get(id).owner = idOf(ownerUserName);
    }

    /** The code the device shows for binding it. */
    public String bindCodeOf(long deviceId) {
        return devices.get(deviceId).code;
    }

    /** The device as the device list gives it. */
    public JsonObject deviceOf(long deviceId) {
        return deviceJson(devices.get(deviceId));
    }

    /** Ids of the users in the device's circle beside its owner. */
    public Set<Long> membersOf(long deviceId) {
        return devices.get(deviceId).users.keySet();
    }

    public String tmpKeyOf(long deviceId) {
        return tmpKeys.get(deviceId);
    }

    /** The profile of the user with that account name, as a query gives it. */
    public JsonObject profileOf(String userName) {
        return profile(rest.users.get(userName));
    }

    public Set<Long> friendsOf(long userId) {
        return friends.computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet());
    }

    /** A recording the device made, a key event of its owner and members. */
    public void addRecording(long nemoId, long fileId, String fileName, long duration) {
        JsonObject record = new JsonObject();
        record.addProperty("fileId", fileId);
        record.addProperty("device", nemoId);
        record.addProperty("fileName", fileName);
        record.addProperty("duration", duration);
        record.addProperty("startTime", System.currentTimeMillis());
        recordings.put(fileId, record);
    }

    /** File ids of the device's recordings. */
    public Set<Long> recordingsOf(long nemoId) {
        Set<Long> files = new java.util.HashSet<>();
        for (JsonObject record : recordings.values()) {
            if (record.get("device").getAsLong() == nemoId) {
                files.add(record.get("fileId").getAsLong());
            }
        }
        return files;
    }

    /** The favourites kept of the device's recordings, as the favourites list gives them. */
    public List<JsonObject> favoritesOf(long nemoId) {
        List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonObject favorite : favorites.values()) {
            if (favorite.get("device").getAsLong() == nemoId) {
                list.add(favorite);
            }
        }
        return list;
    }

    public void addPushedActivity(String urlId, String url) {
        pushedActivities.put(urlId, url);
    }

    /** Id of the user the device is bound to, 0 when unbound. */
    public long ownerOf(long deviceId) {
        return devices.get(deviceId).owner;
    }

    /** The device's circle as the server answers it, or null when it has none (unbound). */
    public JsonObject circleOf(long nemoId) {
        try {
            return circle(nemoId);
        } catch (RestStandIn.Failure e) {
            return null;
        }
    }

    /** Friend requests sent to the user, as posted with "from" added. */
    public List<JsonObject> friendRequestsTo(long userId) {
        return friendRequests.getOrDefault(userId, Collections.emptyList());
    }

    /** Number of files in each album record of the device. */
    public Map<String, Integer> albumsOf(long nemoId) {
        return albums.getOrDefault(nemoId, Collections.emptyMap());
    }

    public List<String> events() {
        return events;
    }

    public String pushTokenOf(long deviceId) {
        return pushTokens.get(String.valueOf(deviceId));
    }

    /** Routes https requests for port 443 (the REST port of the 005 layer) through the tunnel. */
    public synchronized ProxySelector portSelector() throws IOException {
        if (tunnel == null) {
            tunnel = new ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
            Thread accept = new Thread(this::acceptTunnels, "rest-tunnel");
            accept.setDaemon(true);
            accept.start();
        }
        final Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", tunnel.getLocalPort()));
        return new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                boolean rest443 = "https".equals(uri.getScheme()) && (uri.getPort() == 443 || uri.getPort() == -1);
                return Collections.singletonList(rest443 ? proxy : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        };
    }

    synchronized void close() {
        if (tunnel != null) {
            try {
                tunnel.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                new Thread(() -> connect(client), "rest-tunnel-conn").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads the CONNECT request, answers 200 and pipes the bytes to the REST server both ways. */
    private void connect(Socket client) {
        try {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int c = in.read();
                if (c < 0) {
                    client.close();
                    return;
                }
                head.append((char) c);
            }
            int port = Integer.parseInt(rest.address().substring(rest.address().indexOf(':') + 1));
            Socket server = new Socket("127.0.0.1", port);
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread up = new Thread(() -> pipe(in, server), "rest-tunnel-up");
            up.start();
            pipe(server.getInputStream(), client);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void pipe(InputStream from, Socket to) {
        try {
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = from.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    /** Fills the call-url answer for the device called by that number (its serial number); false when none is. */
    boolean callUrlInfo(String number, JsonObject reply) {
        for (Device device : devices.values()) {
            if (device.sn.equals(number)) {
                reply.addProperty("callUrl", device.id + "@HARD");
                reply.addProperty("displayName", device.displayName);
                reply.addProperty("deviceId", device.id);
                return true;
            }
        }
        return false;
    }

    void addUserConfig(RestStandIn.User user, JsonObject config) {
        config.addProperty("id", user.id);
        config.addProperty("flowControl", "true");
        config.addProperty("storageInMinutes", STORAGE_MINUTES);
    }

    Object route(String method, String path, Map<String, String> query, String text, byte[] body) throws RestStandIn.Failure {
        switch (method + " " + path) {
            case "PUT " + P + "login":
                return login(rest.gson.fromJson(text, JsonObject.class));
            case "POST " + P + "sdk/conference":
                return createConference(query.get("extId"), rest.gson.fromJson(text, JsonObject.class));
            case "POST " + P + "verificationCode": {
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(rest.gson.fromJson(text, JsonObject.class).get("phone").getAsString(), code);
                return "";
            }
            case "GET " + P + "verificationCode":
                if (!query.get("verificationCode").equals(codes.get(query.get("phone")))) {
                    throw new RestStandIn.Failure(BAD_VERIFICATION_CODE);
                }
                return "";
            case "POST " + P + "register":
                return register(rest.gson.fromJson(text, JsonObject.class));
            case "PUT " + P + "password/":
                return password(rest.gson.fromJson(text, JsonObject.class));
            case "POST /api/rest/v1/page/handup":
            case "POST /api/rest/v1/page/mute":
                if (!rest.isIssuedKey(query.get("securityKey"))) {
                    throw new RestStandIn.Failure(RestStandIn.BAD_SECURITY_KEY);
                }
                query.put("meetingId", query.get("cloudConfNo"));
                return rest.hand(path.endsWith("handup") ? "handup" : "handdown", query);
            default:
                break;
        }
        if (pictures.containsKey(path)) {
            return pictures.get(path);
        }
        Matcher more = MORE.matcher(path);
        if (more.matches()) {
            return more(method, more, rest.sessions.get(String.valueOf(query.get("securityKey"))), query, text, body);
        }
        Matcher m = KEYED.matcher(path);
        Matcher member = CIRCLE_MEMBER.matcher(path);
        if (!m.matches() && !member.matches()) {
            return NOT_HANDLED;
        }
        RestStandIn.User user = rest.sessions.get(String.valueOf(query.get("securityKey")));
        if (user == null) {
            throw new RestStandIn.Failure(RestStandIn.BAD_SECURITY_KEY);
        }
        if (member.matches()) {
            return circleMember(user, method, member, query.get("type"), text);
        }
        if (m.group(2) != null) {
            JsonObject request = rest.gson.fromJson(text, JsonObject.class);
            request.addProperty("from", user.id);
            friendRequests.computeIfAbsent(Long.parseLong(m.group(3)), k -> new CopyOnWriteArrayList<>()).add(request);
            return "";
        }
        if (m.group(5) != null) {
            return bind(user, m.group(5).equals("bindDevice"), query);
        }
        if (m.group(6) != null) {
            JsonArray list = new JsonArray();
            for (Device device : devices.values()) {
                if (device.owner == user.id) {
                    list.add(deviceJson(device));
                }
            }
            return list;
        }
        if (m.group(7) != null) {
            return method.equals("PUT") ? updateCircle(user, Long.parseLong(m.group(7)), text) : circle(Long.parseLong(m.group(7)));
        }
        if (m.group(8) != null) {
            return favorites(method, user, Long.parseLong(m.group(8)), query, text);
        }
        if (m.group(9) != null) {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, Integer> album : albumsOf(Long.parseLong(m.group(9))).entrySet()) {
                JsonObject record = new JsonObject();
                record.addProperty("recordid", album.getKey());
                record.addProperty("count", album.getValue());
                record.add("items", new JsonArray());
                list.add(record);
            }
            return list;
        }
        if (m.group(10) != null) {
            String recordId = String.valueOf(++rest.nextId);
            albums.computeIfAbsent(Long.parseLong(m.group(10)), k -> new ConcurrentHashMap<>())
                    .put(recordId, text.split("Content-Disposition: form-data").length - 1);
            JsonObject reply = new JsonObject();
            reply.addProperty("recordid", recordId);
            return reply;
        }
        if (m.group(11) != null) {
            if (albumsOf(Long.parseLong(m.group(11))).remove(m.group(12)) == null) {
                throw new RestStandIn.Failure(RestStandIn.UNKNOWN_NUMBER);
            }
            return "";
        }
        if (m.group(13) != null) {
            pushTokens.put(m.group(13), query.get("deviceToken"));
            return "";
        }
        if (path.endsWith("eventReport")) {
            events.add(text);
            return "";
        }
        JsonObject config = (JsonObject) rest.serverConfig();
        String base = "https://" + rest.address();
        for (String host : new String[]{"logServer", "imageUpload", "vodBrokerHost", "appDownload", "officialSite", "bbs",
                "faq", "newFetaure", "shopping", "ipeiban", "opennemos", "nemoConfigPageUrl", "nemoConfigHelpPageUrl",
                "featurenemo", "liveCustomerService", "cloudMeetingRoom", "nemoNumberHelpUrl", "tos"}) {
            config.addProperty(host, base);
        }
        config.addProperty("albumServerClearPrefix", base + "/album/");
        config.addProperty("accessServer", "wss://" + rest.address());
        config.addProperty("stunserver", "");
        return config;
    }

    private Object login(JsonObject request) throws RestStandIn.Failure {
        RestStandIn.User user = rest.users.get(request.get("account").getAsString());
        if (user == null || !user.password.equals(request.get("password").getAsString())) {
            throw new RestStandIn.Failure(RestStandIn.BAD_CREDENTIALS);
        }
        String key = java.util.UUID.randomUUID().toString();
        rest.sessions.put(key, user);
        JsonObject device = new JsonObject();
        device.addProperty("id", user.id * 10 + request.get("deviceType").getAsInt());
        loginDevices.put(key, device.get("id").getAsLong());
        device.addProperty("type", request.get("deviceType").getAsInt());
        device.addProperty("deviceSN", request.has("deviceSn") ? request.get("deviceSn").getAsString() : null);
        device.addProperty("displayName", request.has("deviceDisplayName") ? request.get("deviceDisplayName").getAsString() : null);
        device.addProperty("securityKey", key);
        JsonObject reply = new JsonObject();
        reply.add("userProfile", profile(user));
        reply.add("userDevice", device);
        reply.addProperty("securityKey", key);
        reply.addProperty("resolution", "1280x720");
        reply.addProperty("rxResolution", "1280x720");
        reply.addProperty("framerate", 30);
        reply.addProperty("rxFramerate", 30);
        return reply;
    }

    private JsonObject profile(RestStandIn.User user) {
        JsonObject profile = new JsonObject();
        profile.addProperty("id", user.id);
        profile.addProperty("displayName", user.displayName);
        profile.addProperty("cellPhone", user.userName);
        profile.addProperty("profilePicture", profilePictures.get(user.id));
        return profile;
    }

    private Object createConference(String extId, JsonObject request) throws RestStandIn.Failure {
        if (extId == null || !rest.enterprises.contains(extId)) {
            throw new RestStandIn.Failure(RestStandIn.UNKNOWN_ENTERPRISE);
        }
        RestStandIn.Meeting meeting = new RestStandIn.Meeting();
        meeting.displayName = request.get("meetingName").getAsString();
        JsonElement requirePassword = request.get("requirePassword");
        if (requirePassword != null && requirePassword.getAsBoolean()) {
            meeting.password = String.format("%04d", random.nextInt(10000));
        }
        String number = String.valueOf(++rest.nextId);
        rest.meetings.put(number, meeting);
        JsonObject reply = new JsonObject();
        reply.addProperty("meetingNumber", number);
        reply.addProperty("password", meeting.password);
        return reply;
    }

    private Object register(JsonObject request) throws RestStandIn.Failure {
        String account = request.get("loginIdentifier").getAsString();
        String code = request.get("verificationCode").getAsString();
        if (!code.equals(codes.remove(account))) {
            throw new RestStandIn.Failure(BAD_VERIFICATION_CODE);
        }
        RestStandIn.User user = new RestStandIn.User();
        user.id = ++rest.nextId;
        user.userName = account;
        user.password = request.get("password").getAsString();
        user.displayName = request.getAsJsonObject("user").get("displayName").getAsString();
        rest.users.put(account, user);
        return "";
    }

    /** A change with the old password, or a reset with a code sent to the account. */
    private Object password(JsonObject request) throws RestStandIn.Failure {
        RestStandIn.User user = rest.users.get(request.get("account").getAsString());
        if (user == null) {
            throw new RestStandIn.Failure(RestStandIn.BAD_CREDENTIALS);
        }
        if (request.has("verificationCode")) {
            if (!request.get("verificationCode").getAsString().equals(codes.remove(user.userName))) {
                throw new RestStandIn.Failure(BAD_VERIFICATION_CODE);
            }
        } else if (!user.password.equals(request.get("password").getAsString())) {
            throw new RestStandIn.Failure(RestStandIn.BAD_CREDENTIALS);
        }
        user.password = request.get("newPassword").getAsString();
        return "";
    }

    private Object bind(RestStandIn.User user, boolean bind, Map<String, String> query) throws RestStandIn.Failure {
        for (Device device : devices.values()) {
            boolean idMatches = !bind || String.valueOf(device.id).equals(query.get("deviceId"));
            if (idMatches && device.sn.equals(query.get("deviceSn"))) {
                if (bind && device.owner == 0) {
                    device.owner = user.id;
                    return "";
                }
                if (!bind && device.owner == user.id) {
                    device.owner = 0;
                    device.users.clear();
                    device.nemos.clear();
                    device.update = new JsonObject();
                    return "";
                }
            }
        }
        throw new RestStandIn.Failure(UNKNOWN_DEVICE);
    }

    private JsonObject deviceJson(Device device) {
        JsonObject json = new JsonObject();
        json.addProperty("id", device.id);
        json.addProperty("type", 2);
        json.addProperty("deviceSN", device.sn);
        json.addProperty("displayName", device.displayName);
        json.addProperty("userProfileID", device.owner);
        json.addProperty("nemoNumber", device.sn);
        json.addProperty("avatar", device.avatar);
        json.add("config", device.config);
        return json;
    }

    private RestStandIn.User userById(long id) {
        for (RestStandIn.User user : rest.users.values()) {
            if (user.id == id) {
                return user;
            }
        }
        return null;
    }

    private JsonArray rules(String text) {
        JsonArray rules = rest.gson.fromJson(text, JsonArray.class);
        return rules == null ? new JsonArray() : rules;
    }

    /** The bound device whose circle the user owns. */
    private Device ownedCircle(RestStandIn.User user, long nemoId) throws RestStandIn.Failure {
        Device device = devices.get(nemoId);
        if (device == null || device.owner == 0) {
            throw new RestStandIn.Failure(UNKNOWN_DEVICE);
        }
        if (device.owner != user.id) {
            throw new RestStandIn.Failure(CIRCLE_OWNER_ONLY);
        }
        return device;
    }

    /** The owner's update of the circle: the JSON object put is answered with the circle. */
    private Object updateCircle(RestStandIn.User user, long nemoId, String text) throws RestStandIn.Failure {
        ownedCircle(user, nemoId).update = rest.gson.fromJson(text, JsonObject.class);
        return "";
    }

    /**
     * A member added (POST, the type given) or removed (DELETE) by the owner, the user's own exit
     * (DELETE, no type), or a member's rules set by the owner (authority path).
     */
    private Object circleMember(RestStandIn.User user, String method, Matcher m, String type, String text)
            throws RestStandIn.Failure {
        boolean authority = m.group(3) != null;
        long nemoId = Long.parseLong(m.group(authority ? 3 : 1));
        long memberId = Long.parseLong(m.group(authority ? 5 : 2));
        if (!authority && type == null) {
            Device device = devices.get(nemoId);
            if (device == null || memberId != user.id || device.users.remove(memberId) == null) {
                throw new RestStandIn.Failure(NOT_IN_CIRCLE);
            }
            return "";
        }
        Device device = ownedCircle(user, nemoId);
        boolean nemo = (authority ? m.group(4) : type).equalsIgnoreCase("nemo");
        Map<Long, JsonArray> members = nemo ? device.nemos : device.users;
        if (!authority && method.equals("POST")) {
            boolean known = nemo ? devices.containsKey(memberId) && memberId != nemoId
                    : userById(memberId) != null && memberId != device.owner;
            if (!known) {
                throw new RestStandIn.Failure(UNKNOWN_MEMBER);
            }
            members.put(memberId, rules(text));
        } else if (!members.containsKey(memberId)) {
            throw new RestStandIn.Failure(NOT_IN_CIRCLE);
        } else if (authority) {
            members.put(memberId, rules(text));
        } else {
            members.remove(memberId);
        }
        return "";
    }

    /** The device's circle: its owner as manager and member, then its member users and devices, and the owner's update. */
    private JsonObject circle(long nemoId) throws RestStandIn.Failure {
        Device device = devices.get(nemoId);
        if (device == null || device.owner == 0) {
            throw new RestStandIn.Failure(UNKNOWN_DEVICE);
        }
        RestStandIn.User owner = userById(device.owner);
        JsonObject rule = new JsonObject();
        rule.addProperty("authName", "privacy");
        rule.addProperty("authValue", "true");
        JsonArray rules = new JsonArray();
        rules.add(rule);
        JsonObject member = new JsonObject();
        member.add("user", profile(owner));
        member.add("rules", rules);
        JsonArray members = new JsonArray();
        members.add(member);
        for (Map.Entry<Long, JsonArray> user : device.users.entrySet()) {
            JsonObject other = new JsonObject();
            other.add("user", profile(userById(user.getKey())));
            other.add("rules", user.getValue());
            members.add(other);
        }
        JsonArray nemos = new JsonArray();
        for (Map.Entry<Long, JsonArray> nemo : device.nemos.entrySet()) {
            JsonObject other = new JsonObject();
            other.add("nemo", deviceJson(devices.get(nemo.getKey())));
            other.add("rules", nemo.getValue());
            other.addProperty("displayName", devices.get(nemo.getKey()).displayName);
            nemos.add(other);
        }
        JsonObject circle = device.update.deepCopy();
        circle.addProperty("id", device.id + 1);
        circle.add("nemo", deviceJson(device));
        circle.add("manager", profile(owner));
        circle.add("users", members);
        circle.add("nemos", nemos);
        return circle;
    }

    private Object more(String method, Matcher m, RestStandIn.User user, Map<String, String> query, String text,
                        byte[] body) throws RestStandIn.Failure {
        if (user == null) {
            throw new RestStandIn.Failure(RestStandIn.BAD_SECURITY_KEY);
        }
        for (String uid : new String[]{"pictureOf", "friendOf", "inviteOf", "codeOf", "virtualOf", "linkOf", "metadataOf"}) {
            if (m.group(uid) != null && Long.parseLong(m.group(uid)) != user.id) {
                throw new RestStandIn.Failure(NOT_ALLOWED);
            }
        }
        JsonObject request = text.startsWith("{") ? rest.gson.fromJson(text, JsonObject.class) : null;
        if (m.group("profile") != null) {
            for (JsonElement field : request.getAsJsonArray("fields")) {
                if (field.getAsJsonObject().get("name").getAsString().equals("displayName")) {
                    user.displayName = field.getAsJsonObject().get("value").getAsString();
                }
            }
            return "";
        }
        if (m.group("pictureOf") != null) {
            String url = picture("u" + user.id, body);
            profilePictures.put(user.id, url);
            return url;
        }
        if (m.group("query") != null) {
            RestStandIn.User found = rest.users.get(query.get("phone"));
            if (found == null) {
                throw new RestStandIn.Failure(UNKNOWN_USER);
            }
            return profile(found);
        }
        if (m.group("friend") != null) {
            return friend(method, user, Long.parseLong(m.group("friend")), query);
        }
        if (m.group("inviteOf") != null) {
            if (method.equals("GET")) {
                JsonArray list = new JsonArray();
                invitations.getOrDefault(user.userName, Collections.emptyList()).forEach(list::add);
                return list;
            }
            request.addProperty("from", user.id);
            invitations.computeIfAbsent(request.get("identifier").getAsString(), k -> new CopyOnWriteArrayList<>()).add(request);
            return "";
        }
        if (m.group("byCode") != null) {
            return bindByCode(user, m.group("byCode").equals("bindDeviceByCode"), request);
        }
        if (m.group("number") != null) {
            return nemoInfo(numbered(m.group("number")));
        }
        if (m.group("join") != null) {
            return join(user, m.group("join").equals("nemo"), numbered(m.group("joinNumber")), request);
        }
        if (m.group("virtualOf") != null) {
            JsonArray list = new JsonArray();
            for (Device device : devices.values()) {
                if (device.virtual && device.owner == user.id) {
                    list.add(deviceJson(device));
                }
            }
            return list;
        }
        if (m.group("nemo") != null) {
            Device device = owned(user, Long.parseLong(m.group("nemo")));
            switch (m.group("nemoField")) {
                case "displayName":
                    device.displayName = request.get("displayName").getAsString();
                    return "";
                case "config":
                    request.addProperty("id", device.id);
                    device.config = request;
                    return "";
                default:
                    device.avatar = picture("d" + device.id, body);
                    return device.avatar;
            }
        }
        if (m.group("keyOf") != null) {
            long deviceId = Long.parseLong(m.group("keyOf"));
            if (!Long.valueOf(deviceId).equals(loginDevices.get(query.get("securityKey")))) {
                owned(user, deviceId);
            }
            String key = UUID.randomUUID().toString();
            tmpKeys.put(deviceId, key);
            return new JsonPrimitive(key);
        }
        if (m.group("storage") != null) {
            long used = 0;
            for (JsonObject favorite : favorites.values()) {
                used += favorite.get("author").getAsLong() == user.id ? favorite.get("duration").getAsLong() : 0;
            }
            JsonObject space = new JsonObject();
            space.addProperty("totalMinutes", STORAGE_MINUTES);
            space.addProperty("usedSeconds", used);
            return space;
        }
        if (m.group("link") != null) {
            JsonObject favorite = favoriteOf(user, Long.parseLong(m.group("link")));
            if (method.equals("DELETE")) {
                favorite.remove("publicID");
                return "";
            }
            favorite.addProperty("publicID", UUID.randomUUID().toString());
            return "https://" + rest.address() + "/vodpub?public_id=" + favorite.get("publicID").getAsString();
        }
        if (m.group("metadata") != null) {
            JsonObject record = recordings.get(Long.parseLong(m.group("metadata")));
            if (record == null) {
                throw new RestStandIn.Failure(UNKNOWN_FILE);
            }
            owned(user, record.get("device").getAsLong());
            recordings.remove(record.get("fileId").getAsLong());
            return "";
        }
        if (m.group("records") != null) {
            JsonArray list = new JsonArray();
            for (JsonObject record : recordings.values()) {
                Device device = devices.get(record.get("device").getAsLong());
                if (device.owner == user.id || device.users.containsKey(user.id)) {
                    JsonObject event = record.deepCopy();
                    for (JsonObject favorite : favorites.values()) {
                        if (favorite.get("id").equals(record.get("fileId")) && favorite.get("author").getAsLong() == user.id) {
                            event.add("favoriteId", favorite.get("favoriteId"));
                            event.add("displayName", favorite.get("displayName"));
                        }
                    }
                    list.add(event.toString());
                }
            }
            return list;
        }
        if (m.group("homeless") != null) {
            JsonObject favorite = favoriteOf(user, Long.parseLong(query.get("fileId")));
            if (devices.get(favorite.get("device").getAsLong()).owner == user.id) {
                throw new RestStandIn.Failure(NOT_ALLOWED);
            }
            favorites.remove(favorite.get("favoriteId").getAsLong());
            return "";
        }
        String url = m.group("activity") != null ? pushedActivities.get(m.group("activity"))
                : rest.meetings.containsKey(m.group("cmr")) ? "https://" + rest.address() + "/cmr/" + m.group("cmr") : null;
        if (url == null) {
            throw new RestStandIn.Failure(RestStandIn.UNKNOWN_NUMBER);
        }
        return url;
    }

    /** Agrees to a friend request or an invitation from friendId, or (DELETE) ends the friendship. */
    private Object friend(String method, RestStandIn.User user, long friendId, Map<String, String> query)
            throws RestStandIn.Failure {
        if (method.equals("DELETE")) {
            if (!friendsOf(user.id).remove(friendId)) {
                throw new RestStandIn.Failure(UNKNOWN_USER);
            }
            friendsOf(friendId).remove(user.id);
            return "";
        }
        List<JsonObject> pending = "invitation".equals(query.get("methodBy"))
                ? invitations.get(user.userName) : friendRequests.get(user.id);
        JsonObject found = null;
        for (JsonObject request : pending == null ? Collections.<JsonObject>emptyList() : pending) {
            if (request.get("from").getAsLong() == friendId) {
                found = request;
            }
        }
        if (found == null) {
            throw new RestStandIn.Failure(NO_REQUEST);
        }
        pending.remove(found);
        friendsOf(user.id).add(friendId);
        friendsOf(friendId).add(user.id);
        return "";
    }

    /** Binds the device showing the code to the user; by the add-or-bind path, a device someone else has is described. */
    private Object bindByCode(RestStandIn.User user, boolean bindOnly, JsonObject request) throws RestStandIn.Failure {
        String code = request.get(bindOnly ? "bindCode" : "code").getAsString();
        for (Device device : devices.values()) {
            if (code.equals(device.code)) {
                if (device.owner == 0) {
                    device.owner = user.id;
                    return bindOnly ? "" : new JsonObject();
                }
                if (bindOnly) {
                    throw new RestStandIn.Failure(NOT_ALLOWED);
                }
                return nemoInfo(device);
            }
        }
        throw new RestStandIn.Failure(UNKNOWN_DEVICE);
    }

    /** A user's request to join the device's circle, or (agree) its owner letting the requester in. */
    private Object join(RestStandIn.User user, boolean agree, Device device, JsonObject request) throws RestStandIn.Failure {
        long requester = request.get("requesterId").getAsLong();
        if (agree ? device.owner != user.id : requester != user.id) {
            throw new RestStandIn.Failure(NOT_ALLOWED);
        }
        if (!agree) {
            device.joinRequests.put(requester, request);
        } else if (device.joinRequests.remove(requester) == null) {
            throw new RestStandIn.Failure(NO_REQUEST);
        } else {
            device.users.put(requester, request.has("authorityRules") ? request.getAsJsonArray("authorityRules") : new JsonArray());
        }
        return "";
    }

    /** A device's favourites: listed, added (the new id back), renamed or deleted by the user who added them. */
    private Object favorites(String method, RestStandIn.User user, long nemoId, Map<String, String> query, String text)
            throws RestStandIn.Failure {
        switch (method) {
            case "POST": {
                JsonObject request = rest.gson.fromJson(text, JsonObject.class);
                JsonObject record = recordings.get(request.get("fileId").getAsLong());
                if (record == null || record.get("device").getAsLong() != nemoId) {
                    throw new RestStandIn.Failure(UNKNOWN_FILE);
                }
                Device device = devices.get(nemoId);
                if (device.owner != user.id && !device.users.containsKey(user.id)) {
                    throw new RestStandIn.Failure(NOT_ALLOWED);
                }
                long favoriteId = ++rest.nextId;
                JsonObject favorite = new JsonObject();
                favorite.addProperty("favoriteId", favoriteId);
                favorite.add("id", record.get("fileId"));
                favorite.add("device", record.get("device"));
                favorite.add("fileName", record.get("fileName"));
                favorite.add("duration", record.get("duration"));
                favorite.add("startTime", record.get("startTime"));
                favorite.addProperty("author", user.id);
                favorite.add("displayName", request.get("displayName"));
                favorite.add("openToCircle", request.get("openToCircle"));
                favorites.put(favoriteId, favorite);
                return favoriteId;
            }
            case "PUT": {
                JsonObject request = rest.gson.fromJson(text, JsonObject.class);
                favoriteOf(user, request.get("fileId").getAsLong()).add("displayName", request.get("displayName"));
                return "";
            }
            case "DELETE": {
                JsonObject favorite = favoriteOf(user, Long.parseLong(query.get("fileId")));
                if (favorite.get("device").getAsLong() != nemoId) {
                    throw new RestStandIn.Failure(UNKNOWN_FILE);
                }
                favorites.remove(favorite.get("favoriteId").getAsLong());
                return "";
            }
            default: {
                JsonArray list = new JsonArray();
                for (JsonObject favorite : favoritesOf(nemoId)) {
                    if (favorite.get("author").getAsLong() == user.id || favorite.get("openToCircle").getAsBoolean()) {
                        list.add(favorite);
                    }
                }
                return list;
            }
        }
    }

    /** The user's favourite of the recording fileId. */
    private JsonObject favoriteOf(RestStandIn.User user, long fileId) throws RestStandIn.Failure {
        for (JsonObject favorite : favorites.values()) {
            if (favorite.get("id").getAsLong() == fileId && favorite.get("author").getAsLong() == user.id) {
                return favorite;
            }
        }
        throw new RestStandIn.Failure(UNKNOWN_FILE);
    }

    /** The device, when the user owns it. */
    private Device owned(RestStandIn.User user, long deviceId) throws RestStandIn.Failure {
        Device device = devices.get(deviceId);
        if (device == null) {
            throw new RestStandIn.Failure(UNKNOWN_DEVICE);
        }
        if (device.owner != user.id) {
            throw new RestStandIn.Failure(NOT_ALLOWED);
        }
        return device;
    }

    /** The device with that number (its serial number, as the call-url lookup has it). */
    private Device numbered(String number) throws RestStandIn.Failure {
        for (Device device : devices.values()) {
            if (device.sn.equals(number)) {
                return device;
            }
        }
        throw new RestStandIn.Failure(UNKNOWN_DEVICE);
    }

    /** What a user who found the device by number or code learns of it: its number, avatar and admin. */
    private JsonObject nemoInfo(Device device) {
        JsonObject info = new JsonObject();
        info.addProperty("nemoNumber", device.sn);
        info.addProperty("nemoAvatar", device.avatar);
        info.addProperty("deviceId", device.id);
        RestStandIn.User admin = userById(device.owner);
        if (admin != null) {
            info.addProperty("admin", admin.displayName);
            info.addProperty("adminPicture", profilePictures.get(admin.id));
            info.addProperty("circleName", device.displayName);
        }
        return info;
    }

    /** Keeps an uploaded picture, served at the URL given back. */
    private String picture(String name, byte[] body) {
        String path = PICTURES + name + "-" + (++rest.nextId) + ".png";
        pictures.put(path, body);
        return "https://" + rest.address() + path;
    }
}
