package com.valvirex.sdk.activity.call.view.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.utils.ResourceUtils;
import android.view.TextureView;

import com.valvirex.sdk.module.content.ContentBitmapCache;
import com.valvirex.sdk.module.content.ContentProcessorTest;
import com.valvirex.shared.call.ContentState;
import com.valvirex.shared.call.ContentStateInfo;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;

import stubs.ContentStandIn;

@RunWith(RobolectricTestRunner.class)
public class ContentCellTest {

    @Test
    public void sharedPageIsFetchedAndShownInTheCell() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        // what the 005 NemoSDK's init does for the call screens
        ResourceUtils.init(activity);
        ContentCell cell = new ContentCell(activity);
        activity.setContentView(cell);
        TextureView glView = (TextureView) cell.getVideoView();
        // what the window does when the view's texture is ready
        glView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 280, 200);
        cell.switchToLoadingState();

        ContentBitmapCache shown = new ContentBitmapCache();
        BlockingQueue<Bitmap> pages = new LinkedBlockingQueue<>();
        Handler ui = new Handler(Looper.getMainLooper());
        // what the call screen does with the receiver's frames: show them in its content cell
        ContentRxProcessor processor = new ContentRxProcessor(new ContentRxProcessor.CRXListener() {
            @Override
            public void onContentBitmapReady(ContentFrame frame, Bitmap[][] matrix) {
                ui.post(() -> {
                    cell.switchToDisplayState();
                    cell.uploadBitmap(frame, matrix);
                    shown.put(frame, matrix);
                    pages.add(shown.get());
                });
            }

            @Override
            public void onContentTypeUnkown() {
            }
        });
        processor.setUserId(77);
        try (ContentStandIn server = new ContentStandIn()) {
            server.share("res-1", ContentProcessorTest.page(ContentProcessorTest.COLORS), 112, 128);
            processor.setCRXState(new ContentStateInfo(ContentState.CONTENT_STATE_RECEIVING, "res-1", "key-1",
                    server.url()));

            Bitmap page = null;
            for (int i = 0; i < 100 && page == null; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                page = pages.poll(100, TimeUnit.MILLISECONDS);
            }
            processor.setCRXState(new ContentStateInfo(ContentState.CONTENT_STATE_IDLE, "res-1", "key-1",
                    server.url()));

            assertNotNull(page);
            assertEquals(280, page.getWidth());
            assertEquals(200, page.getHeight());
            ContentProcessorTest.assertCells(page, ContentProcessorTest.COLORS);
            assertEquals("-1", server.originSeqs().get(0));
        } finally {
            processor.destroy();
            controller.destroy();
        }
    }
}
