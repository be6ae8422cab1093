/*
 * Keeps a grid of slice bitmaps that lasts from frame to frame, decoding each incoming slice's
 * image bytes into the cell its id names. loadSlices rebuilds the grid when the frame size or
 * slice size changes, then decodes into the existing cell bitmaps where their size matches, so
 * their memory is reused. isValid reports whether every cell holds a bitmap, and getSlices returns
 * the grid array itself.
 */
package com.valvirex.sdk.module.content;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;

/** 
 * 切片位图管理类，完成图片的加载、覆盖、有效性校验功能
 *
 */  
public class SliceBitmapManager {
    private static final java.util.logging.Logger LOG = java.util.logging.Logger
            .getLogger("SliceBitmapMgr");
    /**
     * Indexed [row][column]; null until a grid with positive sizes is built, and again after a
     * failed load.
     */
    private Bitmap[][] slices;
    private int rows = 0;
    private int columns = 0;
    private int width = 0;
    private int height = 0;
    private int sliceWidth = 0;
    private int sliceHeight = 0;

    public SliceBitmapManager () {
        slices = null;
    }
    
    public Bitmap[][] getSlices() {
       return slices;
    }
      
    /** 
     * @Title: loadSlices 
     * @Description: 加载帧图片切片
     * @param frame
     * @return 是否加载成功
     */ 
    public boolean loadSlices(ContentFrame frame) {
        // 图片尺寸变化时重建切片网格
        if (width != frame.getMetadata().getWidth()
                || height != frame.getMetadata().getHeight()
                || sliceWidth != frame.getMetadata().getSliceWidth()
                || sliceHeight != frame.getMetadata().getSliceHeight()) {
            // Rebuilding discards every loaded slice, so after a size change the grid has to fill
            // again from the slices of later frames.
            updateGrid(frame);
        }

        ByteArrayInputStream stream = null;
        try {
            int row = 0;
            int column = 0;
            for (Integer cellId : frame.getMetadata().getSlices().keySet()) {
                // Ids are row-major indices into the grid, and the product is taken as long so a
                // large grid cannot overflow int. A null grid is also rejected here, which also
                // keeps columns from being zero at the division below.
                if (slices == null || cellId == null || cellId < 0
                        || cellId >= (long) rows * columns) {
                    LOG.warning("loadSlices cellId " + cellId + " out of grid " + rows + "x"
                            + columns);
                    return false;
                }
                String name = frame.getMetadata().getSlices().get(cellId);
                // Returning here, or at the missing-bytes check, keeps the cells already decoded
                // during this call.
                if (name == null) {
                    return false;
                }
                byte[] jpeg = frame.getData().get(name);
                if (jpeg == null) {
                    return false;
                }

                // With 4 columns, cell id 6 maps to row 6 / 4 = 1 and column 6 % 4 = 2.
                row = cellId / columns;
                column = cellId % columns;

                
                // A bounds-only decode reads the image's width and height without producing
                // pixels.
                BitmapFactory.Options scanOpt = new BitmapFactory.Options();
                scanOpt.inJustDecodeBounds = true;
                stream = new ByteArrayInputStream(jpeg);
                BitmapFactory.decodeStream(stream, null, scanOpt);
                // The cell bitmap is created or replaced so its size matches the incoming image,
                // which lets it serve as the reuse target below.
                if (slices[row][column] == null) {
                    
                    slices[row][column] = Bitmap.createBitmap(scanOpt.outWidth, scanOpt.outHeight,
                            Bitmap.Config.ARGB_8888);
                } else if (slices[row][column].getWidth() != scanOpt.outWidth
                        || slices[row][column].getHeight() != scanOpt.outHeight) {

                    slices[row][column].recycle();
                    
                    slices[row][column] = Bitmap.createBitmap(scanOpt.outWidth, scanOpt.outHeight,
                            Bitmap.Config.ARGB_8888);

                }

                // A fresh stream is needed because the bounds pass has already read the first one.
                stream = new ByteArrayInputStream(jpeg);
                BitmapFactory.Options decOpt = new BitmapFactory.Options();
                decOpt.inBitmap = slices[row][column];
                decOpt.inMutable = true;
                decOpt.inSampleSize = 1;

                // The decoder writes into the supplied mutable bitmap, and the bitmap it returns
                // is stored back in the cell.
                slices[row][column] = BitmapFactory.decodeStream(stream, null, decOpt);

            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the whole grid is released, and zeroing width makes the next call go
            // through updateGrid.
            recycleSlices();
            width = 0;
            return false;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    /**
     * Requires positive sizes and a bitmap in every cell, so a grid where only some slices have
     * loaded is reported invalid.
     */
    public boolean isValid() {
        
        if ((rows <= 0) ||  (columns <= 0) || (width <= 0) || (height <= 0) || (sliceHeight <= 0)
                || (sliceWidth <= 0)) {
            LOG.warning("checkValid false row " + rows + " mColumn " + columns + " mWidth " + width
                    + " mHeight " + height + " mSliceHeight " + sliceHeight + " mSliceWidth "
                    + sliceWidth);
            return false;
        }
        if (null == slices) {
           
            LOG.warning("checkValid false mMatrix is null");
            return false;
        }
       
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) { 
                if (slices[i][j] == null) {
                    LOG.warning("checkValid false mMatrix[" + i + "][" + j + "]  is null");
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Also clears the grid reference, so any later slice is rejected until updateGrid builds a new
     * grid.
     */
    private void recycleSlices() {
        if (slices != null) {
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < columns; j++) {
                    if (slices[i][j] != null) {
                        slices[i][j].recycle();
                    }
                }
            }
        }
        slices = null;
    }

    private void updateGrid(ContentFrame frame) {
        recycleSlices();
        width = frame.getMetadata().getWidth();
        height = frame.getMetadata().getHeight();
        sliceWidth = frame.getMetadata().getSliceWidth();
        sliceHeight = frame.getMetadata().getSliceHeight();
        // A zero slice size gives zero rows or columns instead of a division by zero.
        if (sliceWidth != 0) {
            columns = (width + sliceWidth - 1) / sliceWidth;
        } else {
            columns = 0;
        }

        if (sliceHeight != 0) {
            rows = (height + sliceHeight - 1) / sliceHeight;
        } else {
            rows = 0;
        }

        // Invalid sizes leave slices null, so loadSlices rejects any slice of this frame.
        if ((rows <= 0) || (columns <= 0) || (width <= 0) || (height <= 0) || (sliceHeight <= 0)
                || (sliceWidth <= 0)) {
            return;
        }
        
        slices = new Bitmap[rows][columns];
    }

}
