package stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Stand-in for the push server, not project code: a WebSocket server (RFC 6455, TLS with
 * {@link StubTls}) on 127.0.0.1 at a free port, serving {@code /websocket/message?securityKey=K}.
 * It upgrades only for keys the given predicate accepts (the keys the REST stand-in issued), relays
 * category-1 frames ({@code [category][0][UTF-8 text]}) to the sessions of the users the text
 * names (a session's user is what the given function makes of its key; a test names it by either),
 * answers pings with pongs, echoes close frames and can close a user's sessions with a code; it keeps
 * the category-3 texts (registrations, acknowledgements) each user sent.
 * Given {@link #passOn}, it hands every other request to the REST stand-in, so that one address
 * serves both, as the SDK's private-cloud address does.
 */
public final class PushStandIn {
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final Predicate<String> issuedKey;
    private final Function<String, String> userOfKey;
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final List<String[]> category3 = new CopyOnWriteArrayList<>();
    private ServerSocket server;
    private volatile String passOn;

    /** Sessions belong to the user named by their security key. */
    public PushStandIn(Predicate<String> issuedKey) {
        this(issuedKey, Function.identity());
    }

    public PushStandIn(Predicate<String> issuedKey, Function<String, String> userOfKey) {
        this.issuedKey = issuedKey;
        this.userOfKey = userOfKey;
    }

    public synchronized int start() throws Exception {
        return start(0);
    }

    /** On the given port (0: a free one), as where the SDK's own rule puts the push server. */
    public synchronized int start(int port) throws Exception {
        server = StubTls.serverContext().getServerSocketFactory().createServerSocket(port, 50,
                InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::acceptLoop, "PushStandIn accept");
        accept.setDaemon(true);
        accept.start();
        return server.getLocalPort();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** "127.0.0.1:port", the form the SDK takes as its server address. */
    public String getAddress() {
        return "127.0.0.1:" + getPort();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
            // already closed
        }
        for (Session session : sessions) {
            session.closeSocket();
        }
    }

    /** Requests that are no WebSocket upgrade go on to the TLS server at host:port, answers come back. */
    public void passOn(String address) {
        passOn = address;
    }

    /** Number of open sessions of a user. */
    public int sessionCount(String user) {
        int count = 0;
        for (Session session : sessions) {
            if (session.is(user)) {
                count++;
            }
        }
        return count;
    }

    /** Number of pings the open sessions of a user have sent. */
    public int pingCount(String user) {
        int count = 0;
        for (Session session : sessions) {
            if (session.is(user)) {
                count += session.pings;
            }
        }
        return count;
    }

    /** Sends a frame of the given category to every session of a user; returns how many got it. */
    public int push(String user, int category, String text) {
        int count = 0;
        for (Session session : sessions) {
            if (session.is(user) && session.sendMessage(category, text)) {
                count++;
            }
        }
        return count;
    }

    /** The category-3 texts the sessions of a user sent, in order. */
    public List<String> category3From(String user) {
        List<String> texts = new ArrayList<>();
        for (String[] sent : category3) {
            if (sent[0].equals(user) || sent[1].equals(user)) {
                texts.add(sent[2]);
            }
        }
        return texts;
    }

    /** Closes every session of a user with a close code (4001 for a login elsewhere). */
    public void closeSessions(String user, int code, String reason) {
        for (Session session : sessions) {
            if (session.is(user)) {
                session.sendClose(code, reason);
            }
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread t = new Thread(() -> serve(socket), "PushStandIn session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        Session session = null;
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            String requestLine = readLine(in);
            StringBuilder head = new StringBuilder(requestLine).append("\r\n");
            String wsKey = null;
            String version = null;
            String line;
            while (!(line = readLine(in)).isEmpty()) {
                head.append(line).append("\r\n");
                int colon = line.indexOf(':');
                if (colon > 0) {
                    String name = line.substring(0, colon).trim().toLowerCase(Locale.US);
                    if (name.equals("sec-websocket-key")) {
                        wsKey = line.substring(colon + 1).trim();
                    } else if (name.equals("sec-websocket-version")) {
                        version = line.substring(colon + 1).trim();
                    }
                }
            }
            if (wsKey == null && passOn != null) {
                forward(socket, head.append("\r\n").toString());
                return;
            }
            String[] parts = requestLine.split(" ");
            // Only the method, the target prefix, a Sec-WebSocket-Key and version 13 are checked
            // here. RFC 6455 also has the server check the Upgrade, Connection and Host headers,
            // and answer an unsupported version with an error that carries a Sec-WebSocket-Version
            // header; this stub does neither.
            if (parts.length < 3 || !parts[0].equals("GET") || wsKey == null || !"13".equals(version)
                    || !parts[1].startsWith("/websocket/message?")) {
                refuse(out, "400 Bad Request");
                return;
            }
            String securityKey = queryParam(parts[1], "securityKey");
            if (securityKey == null || !issuedKey.test(securityKey)) {
                refuse(out, "403 Forbidden");
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((wsKey + GUID).getBytes(StandardCharsets.ISO_8859_1)));
            session = new Session(socket, out, securityKey, userOfKey.apply(securityKey));
            sessions.add(session);
            session.send101(accept);
            session.readFrames(in);
        } catch (Exception e) {
            // the client went away
        } finally {
            if (session != null) {
                sessions.remove(session);
            }
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /** Pipes the connection, whose request head was read already, to the passOn server and back. */
    private void forward(Socket client, String head) throws IOException {
        int colon = passOn.lastIndexOf(':');
        try (Socket backend = javax.net.ssl.SSLSocketFactory.getDefault().createSocket(
                passOn.substring(0, colon), Integer.parseInt(passOn.substring(colon + 1)))) {
            OutputStream toBackend = backend.getOutputStream();
            toBackend.write(head.getBytes(StandardCharsets.ISO_8859_1));
            toBackend.flush();
            Thread back = new Thread(() -> pipe(backend, client), "PushStandIn pass-on");
            back.setDaemon(true);
            back.start();
            pipe(client, backend);
            try {
                back.join(10000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // one side closed
        }
        try {
            to.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private static void refuse(OutputStream out, String status) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    private static String queryParam(String target, String name) throws IOException {
        String query = target.substring(target.indexOf('?') + 1);
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != '\n') {
            if (b == -1) {
                throw new IOException("end of stream");
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    /** Relays a category-1 text to the other sessions of every user it names. */
    private void relay(Session from, String text) {
        List<String> users = new ArrayList<>();
        for (Session session : sessions) {
            if (session != from && !users.contains(session.user) && text.contains(session.user)) {
                users.add(session.user);
            }
        }
        for (String user : users) {
            for (Session session : sessions) {
                if (session != from && session.user.equals(user)) {
                    session.sendMessage(1, text);
                }
            }
        }
    }

    private final class Session {
        final Socket socket;
        final OutputStream out;
        final String key;
        final String user;
        boolean closeSent;
        volatile int pings;

        Session(Socket socket, OutputStream out, String key, String user) {
            this.socket = socket;
            this.out = out;
            this.key = key;
            this.user = user;
        }

        /** Whether the session is the user's, named by the user or by the security key. */
        boolean is(String who) {
            return user.equals(who) || key.equals(who);
        }

        void readFrames(DataInputStream in) throws IOException {
            ByteArrayOutputStream message = null;
            while (true) {
                int b0 = in.readUnsignedByte();
                int b1 = in.readUnsignedByte();
                // The RSV bits are not checked here, nor the 125-byte limit on control frames, nor
                // that control frames are unfragmented, nor that a continuation frame follows an
                // unfinished message, nor that text payloads are valid UTF-8. RFC 6455 has the
                // server fail the connection on each of these, but this stub reads on.
                int opcode = b0 & 0x0F;
                long length = b1 & 0x7F;
                if (length == 126) {
                    length = in.readUnsignedShort();
                } else if (length == 127) {
                    length = in.readLong();
                }
                if ((b1 & 0x80) == 0) {
                    sendClose(1002, "client frames must be masked");
                    return;
                }
                byte[] mask = new byte[4];
                in.readFully(mask);
                byte[] payload = new byte[(int) length];
                in.readFully(payload);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                if (opcode == 0x8) {
                    if (!closeSent) {
                        send(0x8, payload.length >= 2 ? java.util.Arrays.copyOf(payload, 2) : new byte[0]);
                    }
                    return;
                } else if (opcode == 0x9) {
                    pings++;
                    send(0xA, payload);
                } else if (opcode == 0x1 || opcode == 0x2 || opcode == 0x0) {
                    if (message == null) {
                        message = new ByteArrayOutputStream();
                    }
                    message.write(payload);
                    if ((b0 & 0x80) != 0) {
                        onMessage(message.toByteArray());
                        message = null;
                    }
                }
            }
        }

        void onMessage(byte[] data) {
            if (data.length >= 2 && data[0] == 1 && data[1] == 0) {
                relay(this, new String(data, 2, data.length - 2, StandardCharsets.UTF_8));
            } else if (data.length >= 2 && data[0] == 3 && data[1] == 0) {
                category3.add(new String[]{user, key, new String(data, 2, data.length - 2, StandardCharsets.UTF_8)});
            }
        }

        synchronized void send101(String accept) throws IOException {
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }

        boolean sendMessage(int category, String text) {
            byte[] body = text.getBytes(StandardCharsets.UTF_8);
            byte[] data = new byte[body.length + 2];
            data[0] = (byte) category;
            System.arraycopy(body, 0, data, 2, body.length);
            return send(0x2, data);
        }

        synchronized void sendClose(int code, String reason) {
            byte[] text = reason.getBytes(StandardCharsets.UTF_8);
            byte[] payload = new byte[text.length + 2];
            payload[0] = (byte) (code >> 8);
            payload[1] = (byte) code;
            System.arraycopy(text, 0, payload, 2, text.length);
            if (send(0x8, payload)) {
                closeSent = true;
            }
        }

        synchronized boolean send(int opcode, byte[] payload) {
            if (closeSent) {
                return false;
            }
            try {
                ByteArrayOutputStream frame = new ByteArrayOutputStream();
                frame.write(0x80 | opcode);
                if (payload.length < 126) {
                    frame.write(payload.length);
                } else if (payload.length <= 0xFFFF) {
                    frame.write(126);
                    frame.write(payload.length >> 8);
                    frame.write(payload.length);
                } else {
                    frame.write(127);
                    for (int i = 7; i >= 0; i--) {
                        frame.write((int) ((long) payload.length >> (8 * i)));
                    }
                }
                frame.write(payload);
                out.write(frame.toByteArray());
                out.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        void closeSocket() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
