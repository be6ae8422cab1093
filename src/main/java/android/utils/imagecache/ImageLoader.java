package android.utils.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.log.L;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.utils.IImageLoader;
import android.view.View;
import android.widget.ImageView;

import com.valvirex.util.IoUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image by url on a worker thread and hands the bitmap to the callback on the main thread;
 * loaded bitmaps are kept by url, and a view gets only the image it last asked for.
 */
public final class ImageLoader implements IImageLoader {
    private static final String TAG = "ImageLoader";
    private static final ImageLoader INSTANCE = new ImageLoader();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(32);
    private final Map<View, String> viewUrls = new WeakHashMap<View, String>();
    private Context context;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void loadImage(String url, View view, int placeHolder) {
        loadImage(url, view, placeHolder, new SimpleImageLoaderCallback<View>() {
            @Override
            public void onLoaded(String url, View view, Bitmap bitmap) {
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageBitmap(bitmap);
                }
            }
        });
    }

    @Override
    public void loadImage(String url, IImageLoader.Callback<View> call) {
        loadImage(url, null, 0, call);
    }

    @Override
    public <T extends View> void loadImage(final String url, final T view, int placeHolder, final IImageLoader.Callback<T> call) {
        if (view != null) {
            viewUrls.put(view, url);
            if (placeHolder != 0 && view instanceof ImageView) {
                ((ImageView) view).setImageResource(placeHolder);
            }
        }
        Bitmap cached = getCachedBitmap(url);
        if (cached != null) {
            call.onLoaded(url, view, cached);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                InputStream in = null;
                try {
                    in = new URL(url).openStream();
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    L.e(TAG, "load failed: " + url, e);
                } finally {
                    IoUtil.closeQuietly(in);
                }
                final Bitmap result = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            cache.put(url, result);
                        }
                        if (view != null && !TextUtils.equals(url, viewUrls.get(view))) {
                            return;
                        }
                        if (result != null) {
                            call.onLoaded(url, view, result);
                        } else {
                            call.onLoadFailed(url, view);
                        }
                    }
                });
            }
        });
    }

    @Override
    public Bitmap getCachedBitmap(String url) {
        return url == null ? null : cache.get(url);
    }

    @Override
    public void invalidImage(String url) {
        cache.remove(url);
    }

    @Override
    public <T extends View> void invalidView(T view) {
        viewUrls.remove(view);
    }

    @Override
    public void close() {
        cache.evictAll();
        viewUrls.clear();
    }
}
