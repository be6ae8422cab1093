package com.valvirex.sdk.activity.call.view.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.utils.ResourceUtils;
import android.view.TextureView;
import android.view.View;

import com.valvirex.sdk.module.content.ContentBitmapCache;
import com.valvirex.sdk.module.content.ContentProcessorTest;
import com.valvirex.shared.call.ContentState;
import com.valvirex.shared.call.ContentStateInfo;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import stubs.ContentStandIn;

@RunWith(RobolectricTestRunner.class)
public class ContentCellTest {

    private ActivityController<Activity> controller;
    private ContentStandIn server;
    private ContentRxProcessor processor;
    private ContentCell cell;
    /**
     * Written by the listener's posted runnables on the main looper and read by the test thread,
     * so it is a blocking queue that holds one page per frame.
     */
    private final BlockingQueue<Bitmap> pages = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        // what the 005 NemoSDK's init does for the call screens
        ResourceUtils.init(activity);
        cell = new ContentCell(activity);
        activity.setContentView(cell);
        TextureView glView = (TextureView) cell.getVideoView();
        // what the window does when the view's texture is ready
        glView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 280, 200);
        cell.switchToLoadingState();

        ContentBitmapCache shown = new ContentBitmapCache();
        Handler ui = new Handler(Looper.getMainLooper());
        // what the call screen does with the receiver's frames: show them in its content cell
        processor = new ContentRxProcessor(new ContentRxProcessor.CRXListener() {
            @Override
            public void onContentBitmapReady(ContentFrame frame, Bitmap[][] matrix) {
                // The cell is changed only inside this posted runnable, so nothing reaches the
                // cell or the queue until the main looper runs it.
                ui.post(() -> {
                    cell.switchToDisplayState();
                    cell.uploadBitmap(frame, matrix);
                    shown.put(frame, matrix);
                    // get returns the cache's page after this frame is merged in, so every frame
                    // adds one whole page to the queue, not just the changed part.
                    pages.add(shown.get());
                });
            }

            @Override
            public void onContentTypeUnkown() {
            }
        });
        processor.setUserId(77);
        server = new ContentStandIn();
    }

    @After
    public void tearDown() {
        contentState(ContentState.CONTENT_STATE_IDLE);
        processor.destroy();
        server.close();
        controller.destroy();
    }

    /** What the call module hands the call screen when the far end starts or stops sharing. */
    private void contentState(ContentState state) {
        processor.setCRXState(new ContentStateInfo(state, "res-1", "key-1", server.url()));
    }

    @Test
    public void loadingStateCoversTheCellWithTheSpinnerInItsMiddle() {
        // Runs the main looper's pending work before any child sizes are read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // the loading background and spinner are the cell's last two children
        View background = cell.getChildAt(cell.getChildCount() - 2);
        View spinner = cell.getChildAt(cell.getChildCount() - 1);
        assertEquals(cell.getWidth(), background.getWidth());
        assertEquals(cell.getHeight(), background.getHeight());
        assertTrue(spinner.getWidth() > 0 && spinner.getWidth() < cell.getWidth());
        // The centre is compared with integer halves. For a cell 280 wide, a spinner from left 116
        // to right 164 gives 140 on both sides.
        assertEquals(cell.getWidth() / 2, (spinner.getLeft() + spinner.getRight()) / 2);
        assertEquals(cell.getHeight() / 2, (spinner.getTop() + spinner.getBottom()) / 2);
    }

    @Test
    public void sharedPageIsFetchedAndShownInTheCell() throws Exception {
        server.share("res-1", ContentProcessorTest.page(ContentProcessorTest.COLORS), 112, 128);
        contentState(ContentState.CONTENT_STATE_RECEIVING);

        Bitmap page = ContentProcessorTest.nextFrame(pages);
        assertNotNull(page);
        assertEquals(280, page.getWidth());
        assertEquals(200, page.getHeight());
        ContentProcessorTest.assertCells(page, ContentProcessorTest.COLORS);
        // The first fetch of a resource carries origin seq "-1", because the cell holds nothing
        // from it yet.
        assertEquals("-1", server.originSeqs().get(0));
    }

    @Test
    public void changedSliceUpdatesTheShownPage() throws Exception {
        // share returns the seq of this share, and the second fetch is checked against it.
        long first = server.share("res-1", ContentProcessorTest.page(ContentProcessorTest.COLORS), 112, 128);
        contentState(ContentState.CONTENT_STATE_RECEIVING);
        ContentProcessorTest.nextFrame(pages);

        int[] changed = ContentProcessorTest.COLORS.clone();
        // Only cell 5 turns white, so the next page must match the changed colours cell by cell.
        changed[5] = 0xFFFFFF;
        server.share("res-1", ContentProcessorTest.page(changed), 112, 128);
        Bitmap page = ContentProcessorTest.nextFrame(pages);

        // The second fetch carries the first share's seq as its origin.
        assertEquals(String.valueOf(first), server.originSeqs().get(1));
        ContentProcessorTest.assertCells(page, changed);
    }
}
