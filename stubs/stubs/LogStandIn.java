package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Stand-in, not project code: the log host that Uris.getDebugLogUpload names, over HTTPS (StubTls
 * key, whose certificate names that host too) on 127.0.0.1 and the port of that URL (443); the
 * test JVM's hosts file (src/test/resources/stub-hosts) points the host name here.
 * POST /api/rest/v3/en/debugLogUpload takes a zip body, reads its entries and keeps each upload
 * with its query; a body with no zip entries gets 400. The reply is {"id": n}, n counting uploads.
 */
public final class LogStandIn implements AutoCloseable {
    public static final class Upload {
        public final Map<String, String> query;
        public final Map<String, byte[]> entries;

        Upload(Map<String, String> query, Map<String, byte[]> entries) {
            this.query = query;
            this.entries = entries;
        }
    }

    private final HttpsServer server;
    private final List<Upload> uploads = new ArrayList<>();

    public LogStandIn(URI url) throws Exception {
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", url.getPort() < 0 ? 443 : url.getPort()), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(StubTls.serverContext()));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext(url.getPath(), this::handle);
        server.start();
    }

    public synchronized List<Upload> uploads() {
        return new ArrayList<>(uploads);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, byte[]> entries = new HashMap<>();
        if (exchange.getRequestMethod().equals("POST")) {
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(RestStandIn.readAll(exchange.getRequestBody())))) {
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                    entries.put(entry.getName(), RestStandIn.readAll(zip));
                }
            } catch (IOException e) {
                entries.clear();
            }
        }
        byte[] reply = new byte[0];
        if (!entries.isEmpty()) {
            synchronized (this) {
                uploads.add(new Upload(RestStandIn.parseQuery(exchange.getRequestURI().getRawQuery()), entries));
                reply = ("{\"id\":" + uploads.size() + "}").getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.sendResponseHeaders(entries.isEmpty() ? 400 : 200, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }
}
