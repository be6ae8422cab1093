/*
 * Declares an image loader that loads URLs into views with a placeholder or reports through a
 * typed callback, and exposes cache lookup, invalidation and shutdown.
 */
package android.utils;

import android.graphics.Bitmap;
import android.view.View;

public interface IImageLoader {
    public static interface Callback<T extends View> {

        void onLoadFailed(String url, T view);

        void onLoaded(String url, T view, Bitmap bitmap);

        /**
         * Returns whether the callback handled the downloaded file.
         */
        boolean handleDownloaded(String url, String imgFile);
    }

    <T extends View> void loadImage(String url, T view, int placeHolder, Callback<T> call);

    void loadImage(String url, View view, int placeHolder);

    void loadImage(String url, Callback<View> call);

    Bitmap getCachedBitmap(String url);

    void invalidImage(String url);

    <T extends View> void invalidView(T view);

    void close();
}
