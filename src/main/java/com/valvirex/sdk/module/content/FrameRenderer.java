/*
 * Composes a full frame bitmap from a grid of slice bitmaps: render makes sure the target bitmap
 * matches the frame's width and height, then draws each slice at its cell's offset. The lock
 * serializes render calls; getBitmap returns the current target without taking the lock.
 */
package com.valvirex.sdk.module.content;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.log.L;

import java.util.concurrent.locks.ReentrantLock;

public class FrameRenderer {
    private Bitmap bitmap;
    private Canvas canvas;

    private final ReentrantLock lock = new ReentrantLock();

    public void render(ContentFrame frame, Bitmap[][] bitmaps) {

        lock.lock();
        try {

            // 根据ContentFrame更新Bitmap的大小
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(frame.getMetadata().getWidth(), frame.getMetadata()
                        .getHeight(), Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bitmap);
            } else if (bitmap.getWidth() != frame.getMetadata().getWidth()
                    || bitmap.getHeight() != frame.getMetadata().getHeight()) {
                // The old bitmap is released before one of the new size is made, and the canvas is
                // rebuilt as well, because a Canvas stays bound to the bitmap it was created with.
                bitmap.recycle();
                L.i("old [" + bitmap.getWidth() + "x" + bitmap.getHeight() + "] --> new  [" + frame.getMetadata().getWidth()
                                + "x" + frame.getMetadata().getHeight() + "]");
                bitmap = Bitmap.createBitmap(frame.getMetadata().getWidth(), frame.getMetadata()
                        .getHeight(), Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bitmap);
            }
            drawSlices(frame, bitmaps);
        } finally {
            lock.unlock();
        }

    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    private void drawSlices(ContentFrame frame, Bitmap[][] bitmaps) {
        // Ceiling division so a partial last cell still counts: width 1000 with sliceWidth 256
        // gives (1000 + 255) / 256 = 4 columns; the bitmaps array must have at least rows by
        // columns entries.
        int columns = (frame.getMetadata().getWidth() + frame.getMetadata().getSliceWidth() - 1)
                / frame.getMetadata().getSliceWidth();
        int rows = (frame.getMetadata().getHeight() + frame.getMetadata().getSliceHeight() - 1)
                / frame.getMetadata().getSliceHeight();

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                // Missing cells are skipped, leaving whatever the target bitmap already held at
                // that position.
                if (bitmaps[i][j] != null) {
                    canvas.drawBitmap(bitmaps[i][j], j * frame.getMetadata().getSliceWidth(), i
                            * frame.getMetadata().getSliceHeight(), null);
                }
            }
        }
    }
}
