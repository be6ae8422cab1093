/*
 * Keeps a grid of reusable ARGB_8888 bitmaps sized to a frame's slice layout and decodes each
 * frame's slice bytes into the matching cell. loadSlices rebuilds the grid through updateLayout
 * only when the frame's width, height or slice size differ from the cached ones, so cells and
 * their memory carry over between frames of the same layout. isValid reports whether the layout is
 * usable and every cell holds a bitmap. getBitmaps hands out the live grid reference.
 */
package com.valvirex.sdk.module.content;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.log.L;

import java.io.ByteArrayInputStream;
import java.util.Iterator;
import java.util.logging.Logger;

public class SliceBitmapManager {
    private static final Logger LOGGER = Logger.getLogger("SliceBitmapMgr");
    private int rows = 0;               // line count
    private int columns = 0;            // column count
    /**
     * Indexed [row][column]; null until updateLayout sees an all-positive layout, and set back to
     * null by recycleBitmaps.
     */
    private Bitmap[][] bitmaps;

    private int width = 0;
    private int height = 0;
    private int sliceWidth = 0;
    private int sliceHeight = 0;

    public SliceBitmapManager() {
        this.width = 0;
        this.height = 0;
        this.sliceWidth = 0;
        this.sliceHeight = 0;
        this.bitmaps = null;
    }

    public Bitmap[][] getBitmaps() {
        return this.bitmaps;
    }

    /**
     * Returns false when a slice key or its data is missing or when decoding throws. A missing key
     * or missing data stops at that slice, and cells decoded before it stay filled. Slices are
     * visited in the key map's own iteration order, and each is decoded in two passes over the
     * same bytes.
     */
    public boolean loadSlices(ContentFrame frame) {
        boolean isSuccess = true;
        if (this.width != frame.getSliceInfo().getWidth() || this.height != frame.getSliceInfo().getHeight() || this.sliceWidth != frame.getSliceInfo().getSliceWidth() || this.sliceHeight != frame.getSliceInfo().getSliceHeight()) {
            this.updateLayout(frame);
        }
        ByteArrayInputStream bais = null;
        try {
            Iterator<Integer> iter = frame.getSliceInfo().getSliceKeys().keySet().iterator();
            while (iter.hasNext()) {
                int position = iter.next();
                String key = frame.getSliceInfo().getSliceKeys().get(position);
                if (key != null) {
                    byte[] data = frame.getSliceData().get(key);
                    if (data != null) {
                        // Positions are row-major: with 4 columns, position 9 maps to row 2,
                        // column 1. If the layout left columns at 0 or bitmaps null, this step
                        // throws and the catch returns false.
                        int i = position / this.columns;
                        int j = position % this.columns;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Bounds-only pass: fills outWidth and outHeight without allocating
                        // pixels, so the cell can be sized before the real decode.
                        options.inJustDecodeBounds = true;
                        bais = new ByteArrayInputStream(data);
                        BitmapFactory.decodeStream(bais, null, options);
                        if (this.bitmaps[i][j] == null) {
                            this.bitmaps[i][j] = Bitmap.createBitmap(options.outWidth, options.outHeight, Bitmap.Config.ARGB_8888);
                        } else if (this.bitmaps[i][j].getWidth() != options.outWidth || this.bitmaps[i][j].getHeight() != options.outHeight) {
                            this.bitmaps[i][j].recycle();
                            this.bitmaps[i][j] = Bitmap.createBitmap(options.outWidth, options.outHeight, Bitmap.Config.ARGB_8888);
                        }
                        bais = new ByteArrayInputStream(data);
                        BitmapFactory.Options o = new BitmapFactory.Options();
                        // Decodes straight into the existing cell bitmap, and the bitmap the
                        // decoder returns is stored back into the cell.
                        o.inBitmap = this.bitmaps[i][j];
                        o.inMutable = true;
                        o.inSampleSize = 1;
                        this.bitmaps[i][j] = BitmapFactory.decodeStream(bais, null, o);

                    } else {
                        isSuccess = false;
                        break;
                    }
                } else {
                    isSuccess = false;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure discards the whole grid. Zeroing width makes the next call rebuild the
            // layout whenever the frame's width is nonzero.
            recycleBitmaps();
            this.width = 0;
            isSuccess = false;
        } finally {
            if (bais != null) {
                try {
                    bais.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return isSuccess;
    }

    /**
     * True only for an all-positive layout in which every cell is non-null; the first missing cell
     * is logged and ends the check.
     */
    public boolean isValid() {
        if ((this.rows > 0 && this.columns > 0 && this.width > 0 && this.height > 0 && this.sliceHeight > 0 && this.sliceWidth > 0)) {
            if (null == this.bitmaps) {
                L.w("checkValid false mMatrix is null");
                return false;
            }
            for (int i = 0; i < this.rows; ++i) {
                for (int j = 0; j < this.columns; ++j) {
                    if (this.bitmaps[i][j] == null) {
                        L.w("checkValid false mMatrix[" + i + "][" + j + "]  is null");
                        return false;
                    }
                }
            }
            return true;
        }
        L.w("checkValid false row " + this.rows + " mColumn " + this.columns + " mWidth " + this.width + " mHeight " + this.height + " mSliceHeight " + this.sliceHeight + " mSliceWidth " + this.sliceWidth);

        return false;

    }

    /**
     * Walks the grid using the current rows and columns, so it must run before updateLayout
     * overwrites them.
     */
    private void recycleBitmaps() {
        if (this.bitmaps != null) {
            for (int i = 0; i < this.rows; ++i) {
                for (int j = 0; j < this.columns; ++j) {
                    if (null != this.bitmaps[i][j]) {
                        this.bitmaps[i][j].recycle();
                    }
                }
            }
        }
        this.bitmaps = null;
    }

    private void updateLayout(ContentFrame frame) {
        this.recycleBitmaps();
        this.width = frame.getSliceInfo().getWidth();
        this.height = frame.getSliceInfo().getHeight();
        this.sliceWidth = frame.getSliceInfo().getSliceWidth();
        this.sliceHeight = frame.getSliceInfo().getSliceHeight();
        if (sliceWidth != 0) {
            // Ceiling division gives a partial edge slice its own cell: width 1000 and slice width
            // 256 give (1000 + 255) / 256 = 4 columns.
            columns = (width + sliceWidth - 1) / sliceWidth;
        } else {
            columns = 0;
        }
        if (sliceHeight != 0) {
            rows = (height + sliceHeight - 1) / sliceHeight;
        } else {
            rows = 0;
        }
        // Any zero or negative dimension leaves bitmaps null, which isValid then reports as
        // invalid.
        if ((this.rows > 0 && this.columns > 0 && this.width > 0 && this.height > 0 && this.sliceHeight > 0 && this.sliceWidth > 0)) {
            this.bitmaps = new Bitmap[this.rows][this.columns];
        }
    }

}
