package android.utils.imagecache;

import android.graphics.Bitmap;
import android.utils.IImageLoader;
import android.view.View;

/**
 * Callback that does nothing; callers override what they need.
 */
public class SimpleImageLoaderCallback<T extends View> implements IImageLoader.Callback<T> {
    @Override
    public void onLoadFailed(String url, T view) {
    }

    @Override
    public void onLoaded(String url, T view, Bitmap bitmap) {
    }

    @Override
    public boolean handleDownloaded(String url, String imgFile) {
        return false;
    }
}
