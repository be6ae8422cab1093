/*
 * Keeps a grid of bitmaps, one per rectangular slice of a larger image, and refreshes it from each
 * ContentFrame. update compares the frame's image and slice sizes with the stored ones and calls
 * reinit to rebuild an empty grid when any differ. It then decodes each slice listed in the frame
 * into its cell, reusing the cell's existing bitmap as the decode target where it can. Cells the
 * frame does not list keep their earlier bitmaps, so checkValid reports whether every cell has
 * been filled before the grid is read through the getters.
 */
package com.valvirex.sdk.activity.call.view.content;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.RandomAccessFile;
import java.util.logging.Logger;

public class SliceBitmapMgr{
	

	private static final Logger LOGGER = Logger
			.getLogger("SliceBitmapMgr");



	/**
	 * 接收图片的切片信息
	 */

	private int mWidth = 0;
	private int mHeight = 0;
	private int mSliceWidth = 0;
	private int mSliceHeight = 0;
	/**
	 * Indexed [row][column]; it is null until reinit sees all sizes positive, and recycleBitmap
	 * sets it back to null.
	 */
	private Bitmap[][] mMatrix = null;
	private int mRow = 0, mColumn = 0;

	public Bitmap[][] getmMatrix() {
		return mMatrix;
	}

	public int getmSliceWidth() {
		return mSliceWidth;
	}

	public int getmSliceHeight() {
		return mSliceHeight;
	}

	public int getmColumn() {
		return mColumn;
	}

	public int getmRow() {
		return mRow;
	}

	/**
	 * Returns false when a listed slice has no name or no data, a cell id falls outside the grid,
	 * or a slice has a bad size. The loop stops at that cell, so cells handled before it stay
	 * updated.
	 */
	public boolean update(ContentFrame frame) {
		boolean ret = true;

		if (mWidth != frame.getMetadata().getWidth()
				|| mHeight != frame.getMetadata().getHeight()
				|| mSliceWidth != frame.getMetadata().getSliceWidth()
				|| mSliceHeight != frame.getMetadata().getSliceHeight()) {
			reinit(frame);
		}

		ByteArrayInputStream bis = null;
		int i = 0;
		int j = 0;
		BitmapFactory.Options options = null;

		try {
			for (Integer cellId : frame.getMetadata().getSlices().keySet()) {

				String fileName = frame.getMetadata().getSlices().get(cellId);

				if (fileName != null) {
					byte[] data = frame.getData().get(fileName);

					if (data != null) {

						// Cell ids are row-major: with 3 columns, id 7 maps to row 7/3 = 2 and
						// column 7%3 = 1. The mColumn check avoids a division by zero, and the row
						// check rejects ids past the last row.
						if (mMatrix == null || cellId == null || cellId < 0
								|| mColumn <= 0
								|| cellId / mColumn >= mRow) {
							LOGGER.warning("update invalid cellId " + cellId);
							ret = false;
							break;
						}

						i = cellId / mColumn;
						j = cellId % mColumn;

						final BitmapFactory.Options optionReslotion = new BitmapFactory.Options();
						// This bounds-only pass reads the width and height without allocating
						// pixels, so the target bitmap can be sized before the real decode.
						optionReslotion.inJustDecodeBounds = true;
						bis = new ByteArrayInputStream(data);
						BitmapFactory.decodeStream(bis, null, optionReslotion);

						// Edge slices may be smaller than the slice size but never larger.
						if (optionReslotion.outWidth <= 0
								|| optionReslotion.outHeight <= 0
								|| optionReslotion.outWidth > mSliceWidth
								|| optionReslotion.outHeight > mSliceHeight) {
							LOGGER.warning("update invalid slice size "
									+ optionReslotion.outWidth + "x"
									+ optionReslotion.outHeight);
							ret = false;
							break;
						}

						// The cell bitmap must match the decoded size exactly to serve as inBitmap
						// below, so a missing one is created and a mismatched one is recycled and
						// replaced.
						if (mMatrix[i][j] == null) {
							mMatrix[i][j] = Bitmap.createBitmap(
									optionReslotion.outWidth,
									optionReslotion.outHeight,
									Bitmap.Config.ARGB_8888);
						} else if (mMatrix[i][j].getWidth() != optionReslotion.outWidth
								|| mMatrix[i][j].getHeight() != optionReslotion.outHeight) {
							mMatrix[i][j].recycle();
							mMatrix[i][j] = Bitmap.createBitmap(
									optionReslotion.outWidth,
									optionReslotion.outHeight,
									Bitmap.Config.ARGB_8888);
						}

						// The bounds pass consumed the earlier stream, so the bytes are read again
						// from a new one.
						bis = new ByteArrayInputStream(data);
						options = new BitmapFactory.Options();
						options.inBitmap = mMatrix[i][j];
						options.inMutable = true;
						options.inSampleSize = 1;
						// If decoding fails and returns null, the cell becomes null and checkValid
						// reports false until a later frame fills it.
						mMatrix[i][j] = BitmapFactory.decodeStream(bis, null,
								options);
					} else {

						ret = false;
						break;
					}
				} else {

					ret = false;
					break;
				}

			}
		} catch (Exception ex) {

			ex.printStackTrace();
			// After any exception every bitmap is released, the grid set to null and the width
			// cleared, so the next update rebuilds an empty grid of the frame's sizes.
			recycleBitmap();
			mWidth = 0;
			ret = false;
		} finally {

			if (bis != null) {
				try {
					bis.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		return ret;
	}

	/**
	 * Logs the first reason it fails: a size that is not positive, a null grid, or the first empty
	 * cell in row order.
	 */
	public boolean checkValid() {
		if (mRow > 0 && mColumn > 0 && mWidth > 0 && mHeight > 0
				&& mSliceHeight > 0 && mSliceWidth > 0) {

			if (null == mMatrix) {
				LOGGER.warning("checkValid false mMatrix is null");
				return false;
			}

			for (int i = 0; i < mRow; i++) {
				for (int j = 0; j < mColumn; j++) {
					if (mMatrix[i][j] == null) {
						LOGGER.warning("checkValid false mMatrix[" + i + "]["
								+ j + "]  is null");
						return false;
					}
				}
			}
		} else {

			String Warning = "checkValid false row " + mRow + " mColumn "
					+ mColumn + " mWidth " + mWidth + " mHeight " + mHeight
					+ " mSliceHeight " + mSliceHeight + " mSliceWidth "
					+ mSliceWidth;
			LOGGER.warning(Warning);

			return false;
		}

		return true;
	}

	/**
	 * Walks the current mRow by mColumn, so reinit must call this before it overwrites those
	 * sizes.
	 */
	private void recycleBitmap() {

		if (mMatrix != null) {

			for (int i = 0; i < mRow; i++) {
				for (int j = 0; j < mColumn; j++) {
					if (mMatrix[i][j] != null) {
						mMatrix[i][j].recycle();
					}
				}
			}
		}

		mMatrix = null;
	}

	private void reinit(ContentFrame frame) {

		recycleBitmap();
		mWidth = frame.getMetadata().getWidth();
		mHeight = frame.getMetadata().getHeight();
		mSliceWidth = frame.getMetadata().getSliceWidth();
		mSliceHeight = frame.getMetadata().getSliceHeight();

		if (mSliceWidth != 0) {
			// Ceiling division: width 1000 with slice width 256 gives (1000+255)/256 = 4 columns,
			// the last one 232 pixels wide.
			mColumn = (mWidth + mSliceWidth - 1) / mSliceWidth;
		} else {
			mColumn = 0;
		}

		if (mSliceHeight != 0) {
			mRow = (mHeight + mSliceHeight - 1) / mSliceHeight;
		} else {
			mRow = 0;
		}

		// If any size is zero or negative the grid stays null, so update rejects every cell and
		// checkValid returns false.
		if (mRow > 0 && mColumn > 0 && mWidth > 0 && mHeight > 0
				&& mSliceHeight > 0 && mSliceWidth > 0) {
			// reinit Matrix
			mMatrix = new Bitmap[mRow][mColumn];
		}

	}

	private void dumpContent(ContentFrame frame) {

		for (Integer cellId : frame.getMetadata().getSlices().keySet()) {

			String fileName = frame.getMetadata().getSlices().get(cellId);
			byte[] data = frame.getData().get(fileName);

			dumpJpg(data, data.length, fileName);
		}
	}

	/**
	 * Appends the bytes to a file with that name under external storage, because the write starts
	 * after a seek to the current end; failures are ignored.
	 */
	private void dumpJpg(byte[] data, int length, String fileName) {

		RandomAccessFile raf = null;

		try {
			raf = new RandomAccessFile(Environment
					.getExternalStorageDirectory().getPath()
					+ "/" + fileName, "rw");
			raf.seek(raf.length());
			raf.write(data, 0, length);

		} catch (Exception e) {

		} finally {

			try {
				if (null != raf) {
					raf.close();
				}
				raf = null;
			} catch (Exception e) {
			}
		}

	}
	
}
