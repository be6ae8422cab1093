/*
 * put takes a frame and its decoded slices and writes them into one reused bitmap. get returns
 * that same bitmap, not a copy, so a later put changes what earlier callers hold. Both methods are
 * synchronized on the cache, so a get never sees a half-written reallocation.
 */
package com.valvirex.sdk.module.content;

import android.graphics.Bitmap;

/**
 * Keeps the slices of the last content frame as one Bitmap of the frame's size: each slice's
 * pixels are copied to its cell, row by column, as SliceBitmapManager lays the grid out.
 */
public class ContentBitmapCache {
    private Bitmap bitmap;

    public synchronized void put(ContentFrame frame, Bitmap[][] slices) {
        InternalFrameMetadata metadata = frame.getMetadata();
        // The bitmap is reallocated only when the frame size changes; otherwise cells that are not
        // rewritten keep the previous frame's pixels.
        if (bitmap == null || bitmap.getWidth() != metadata.getWidth()
                || bitmap.getHeight() != metadata.getHeight()) {
            bitmap = Bitmap.createBitmap(metadata.getWidth(), metadata.getHeight(), Bitmap.Config.ARGB_8888);
        }
        for (int i = 0; i < slices.length; i++) {
            for (int j = 0; j < slices[i].length; j++) {
                Bitmap slice = slices[i][j];
                int x = j * metadata.getSliceWidth();
                int y = i * metadata.getSliceHeight();
                // Missing slices are skipped, and so are cells whose origin lies outside the
                // frame.
                if (slice == null || x >= bitmap.getWidth() || y >= bitmap.getHeight()) {
                    continue;
                }
                // a cell at the right or bottom edge keeps only what falls inside the frame
                int width = Math.min(slice.getWidth(), bitmap.getWidth() - x);
                // Example: in a 1000x600 frame with 256x256 slices, cell i=2, j=3 starts at x=768,
                // y=512 and copies min(256,232)=232 by min(256,88)=88 pixels.
                int height = Math.min(slice.getHeight(), bitmap.getHeight() - y);
                int[] pixels = new int[width * height];
                slice.getPixels(pixels, 0, width, 0, 0, width, height);
                bitmap.setPixels(pixels, 0, width, x, y, width, height);
            }
        }
    }

    public synchronized Bitmap get() {
        return bitmap;
    }
}
