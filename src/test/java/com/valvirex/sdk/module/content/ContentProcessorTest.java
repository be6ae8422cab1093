/*
 * Tests ContentProcessor against ContentStandIn, which serves pages the test loads with share and
 * records the origin sequence of every request. The listener set up in setUp stores each frame's
 * tiles in ContentBitmapCache and queues the stitched Bitmap, which tests take with nextFrame. The
 * processor schedules its polls on the main looper, so every wait moves Robolectric's clock on;
 * without that no further request is sent. contentState feeds the receiving and idle states that
 * start and stop the processor's request loop.
 */
package com.valvirex.sdk.module.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.valvirex.module.call.data.ContentStateInfo;

import java.awt.image.BufferedImage;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubs.ContentStandIn;

@RunWith(RobolectricTestRunner.class)
public class ContentProcessorTest {
    /**
     * Six colours in 0xRRGGBB form, one for each cell of page in row-major order.
     */
    public static final int[] COLORS = {0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF, 0x00FFFF};

    private ContentStandIn server;
    private final ContentBitmapCache cache = new ContentBitmapCache();
    private final BlockingQueue<Bitmap> frames = new LinkedBlockingQueue<>();
    private ContentProcessor processor;

    @Before
    public void setUp() throws Exception {
        server = new ContentStandIn();
        // what CallModule does with the processor's frames: stitch them and hand on one Bitmap
        processor = new ContentProcessor(new ContentProcessor.ContentListener() {
            @Override
            public void onFrameReady(ContentFrame frame, Bitmap[][] images) {
                cache.put(frame, images);
                frames.add(cache.get());
            }

            @Override
            public void onContentUnsupported() {
            }
        });
        processor.setUserId(77);
    }

    @After
    public void tearDown() {
        contentState("CONTENT_STATE_IDLE");
        server.close();
    }

    /** A page of 3 x 2 cells, cell i in colors[i], with the right column and bottom row cut short. */
    public static BufferedImage page(int... colors) {
        // Cells split at x 112 and y 128: columns 0–111, 112–223 and 224–279, rows 0–127 and
        // 128–199. For pixel (250, 150) the index is 150/128*3 + 250/112 = 3 + 2 = 5, so colors
        // needs at least six entries.
        BufferedImage image = new BufferedImage(280, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 280; x++) {
                image.setRGB(x, y, colors[y / 128 * 3 + x / 112]);
            }
        }
        return image;
    }

    /** What the engine's content-state callback (bus 3067) hands the call core, which passes it on. */
    private void contentState(String state) {
        // The resource id matches the "res-1" the tests share, and server.url() points the
        // processor at ContentStandIn.
        processor.sendStateInfo(new ContentStateInfo(state, "res-1", "key-1", server.url(), 1, 0));
    }

    /** The processor polls on delays of the Android clock, which the test moves on while it waits. */
    private Bitmap nextFrame() throws InterruptedException {
        return nextFrame(frames);
    }

    /** The next Bitmap put in frames, moving the Android clock on while it waits. */
    public static Bitmap nextFrame(BlockingQueue<Bitmap> frames) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            // Each round moves the looper clock 100 ms, then blocks up to 100 ms of real time;
            // after 100 rounds, about 10 s, it returns null.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Bitmap bitmap = frames.poll(100, TimeUnit.MILLISECONDS);
            if (bitmap != null) {
                return bitmap;
            }
        }
        return null;
    }

    private static void assertColor(int expected, int actual) {
        // Each channel may differ from the expected one by at most 11; the expected channels are
        // unpacked from 0xRRGGBB by shifting and masking.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(actual) - (expected >> 16 & 0xFF)) < 12
                && Math.abs(Color.green(actual) - (expected >> 8 & 0xFF)) < 12
                && Math.abs(Color.blue(actual) - (expected & 0xFF)) < 12);
    }

    public static void assertCells(Bitmap bitmap, int... colors) {
        for (int cell = 0; cell < 6; cell++) {
            // Samples 4 px inside each cell's top-left corner and near its bottom-right. The
            // clamps to 276 and 196 keep samples inside the short right column and bottom row: for
            // cell 5, left 224 gives 332, clamped to 276, and top 128 gives 252, clamped to 196.
            int left = cell % 3 * 112;
            int top = cell / 3 * 128;
            assertColor(colors[cell], bitmap.getPixel(left + 4, top + 4));
            assertColor(colors[cell], bitmap.getPixel(Math.min(left + 108, 276), Math.min(top + 124, 196)));
        }
    }

    @Test
    public void changedSliceIsAskedAfterTheShownPage() throws Exception {
        long first = server.share("res-1", page(COLORS), 112, 128);
        contentState("CONTENT_STATE_RECEIVING");
        nextFrame();

        int[] changed = COLORS.clone();
        // Cell 4, the middle of the bottom row, turns white, so only that slice differs from the
        // first page.
        changed[4] = 0xFFFFFF;
        server.share("res-1", page(changed), 112, 128);
        Bitmap bitmap = nextFrame();

        // The second request carries the sequence the first share returned, showing that after the
        // shown page the processor asks for changes since it.
        assertEquals(String.valueOf(first), server.originSeqs().get(1));
        assertCells(bitmap, changed);
    }

    @Test
    public void pageSharedAfterAFailedRequestStillArrives() throws Exception {
        contentState("CONTENT_STATE_RECEIVING");
        // Nothing is shared yet, so this waits until at least two requests are recorded; the page
        // shared afterwards must still arrive.
        for (int i = 0; i < 100 && server.originSeqs().size() < 2; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }

        server.share("res-1", page(COLORS), 112, 128);

        assertCells(nextFrame(), COLORS);
    }

    @Test
    public void sharingRestartedWhileARequestWaitsKeepsOneRequestLoop() throws Exception {
        long first = server.share("res-1", page(COLORS), 112, 128);
        contentState("CONTENT_STATE_RECEIVING");
        nextFrame();
        // Waits until one request carrying the first page's sequence has been recorded.
        waitForRequests(String.valueOf(first), 1);

        // the far end stops sharing and starts again while the request for changes still waits
        contentState("CONTENT_STATE_IDLE");
        contentState("CONTENT_STATE_RECEIVING");
        nextFrame();
        // After the restart a second request carries the same sequence while the first still
        // waits.
        waitForRequests(String.valueOf(first), 2);

        int[] changed = COLORS.clone();
        changed[4] = 0xFFFFFF;
        long second = server.share("res-1", page(changed), 112, 128);
        nextFrame();
        // Five rounds of 100 ms on both clocks give any extra request loop time to send its own
        // request.
        for (int i = 0; i < 5; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }

        // Exactly one request may carry the new page's sequence; a second loop left over from the
        // restart would add another.
        assertEquals(1, Collections.frequency(server.originSeqs(), String.valueOf(second)));
    }

    private void waitForRequests(String originSeq, int count) throws InterruptedException {
        for (int i = 0; i < 100 && Collections.frequency(server.originSeqs(), originSeq) < count; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
