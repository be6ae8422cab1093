package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in, not project code: the content server of ../shared/notes/otf-protocol.md, over HTTPS
 * (StubTls key) on 127.0.0.1 and a free port. The test shares pages (images) under a resource id;
 * the stand-in cuts each page into JPEG slices and numbers it with the next seq.
 * GET /content_server/v1/getcontent?res_id&user_id&platform&origin_seq answers with a zip of
 * metadata.txt and the slices of the last page: all of them when origin_seq is not a page it
 * sent, else those that changed since that page (waiting up to two seconds for a new page when
 * nothing changed). An unknown res_id gets 404.
 */
public final class ContentStandIn implements AutoCloseable {
    private static final class Page {
        long seq;
        int width;
        int height;
        int sliceWidth;
        int sliceHeight;
        byte[][] cells;
    }

    private final HttpsServer server;
    private final Map<String, List<Page>> shares = new java.util.HashMap<>();
    private final List<String> originSeqs = Collections.synchronizedList(new ArrayList<>());
    private long nextSeq = 1;

    public ContentStandIn() throws Exception {
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(StubTls.serverContext()));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/content_server/v1/getcontent", this::handle);
        server.start();
    }

    /** The server URL the engine names in its content-state callback. */
    public String url() {
        return "https://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Shares image under resId as its next page, cut into sliceWidth x sliceHeight cells; returns its seq. */
    public synchronized long share(String resId, BufferedImage image, int sliceWidth, int sliceHeight) throws IOException {
        Page page = new Page();
        page.seq = nextSeq++;
        page.width = image.getWidth();
        page.height = image.getHeight();
        page.sliceWidth = sliceWidth;
        page.sliceHeight = sliceHeight;
        int columns = (page.width + sliceWidth - 1) / sliceWidth;
        int rows = (page.height + sliceHeight - 1) / sliceHeight;
        page.cells = new byte[rows * columns][];
        for (int cell = 0; cell < page.cells.length; cell++) {
            int x = cell % columns * sliceWidth;
            int y = cell / columns * sliceHeight;
            int w = Math.min(sliceWidth, page.width - x);
            int h = Math.min(sliceHeight, page.height - y);
            BufferedImage slice = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            slice.getGraphics().drawImage(image.getSubimage(x, y, w, h), 0, 0, null);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            ImageIO.write(slice, "jpg", jpeg);
            page.cells[cell] = jpeg.toByteArray();
        }
        shares.computeIfAbsent(resId, k -> new ArrayList<>()).add(page);
        notifyAll();
        return page.seq;
    }

    /** The origin_seq of every request, in the order they came. */
    public List<String> originSeqs() {
        return new ArrayList<>(originSeqs);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = RestStandIn.parseQuery(exchange.getRequestURI().getRawQuery());
        originSeqs.add(query.get("origin_seq"));
        byte[] zip;
        try {
            zip = answer(query.get("res_id"), query.get("origin_seq"));
        } catch (InterruptedException e) {
            zip = null;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/zip");
        exchange.sendResponseHeaders(zip == null ? 404 : 200, zip == null ? -1 : zip.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (zip != null) {
                out.write(zip);
            }
        }
    }

    private synchronized byte[] answer(String resId, String originSeq) throws IOException, InterruptedException {
        List<Page> pages = shares.get(resId);
        if (pages == null) {
            return null;
        }
        Page origin = null;
        for (Page page : pages) {
            if (String.valueOf(page.seq).equals(originSeq)) {
                origin = page;
            }
        }
        if (origin == pages.get(pages.size() - 1)) {
            wait(2000);
        }
        Page last = pages.get(pages.size() - 1);
        JsonArray slices = new JsonArray();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int cell = 0; cell < last.cells.length; cell++) {
                if (origin != null && origin.width == last.width && origin.height == last.height
                        && Arrays.equals(origin.cells[cell], last.cells[cell])) {
                    continue;
                }
                JsonObject slice = new JsonObject();
                slice.addProperty("cellId", cell);
                slice.addProperty("fileName", last.seq + "_" + cell + ".jpg");
                slices.add(slice);
                zip.putNextEntry(new ZipEntry(last.seq + "_" + cell + ".jpg"));
                zip.write(last.cells[cell]);
                zip.closeEntry();
            }
            JsonObject content = new JsonObject();
            content.addProperty("seq", last.seq);
            content.addProperty("width", last.width);
            content.addProperty("height", last.height);
            content.addProperty("sliceWidth", last.sliceWidth);
            content.addProperty("sliceHeight", last.sliceHeight);
            content.add("slices", slices);
            JsonObject metadata = new JsonObject();
            metadata.addProperty("type", "frames");
            metadata.addProperty("content", content.toString());
            zip.putNextEntry(new ZipEntry("metadata.txt"));
            zip.write(metadata.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
