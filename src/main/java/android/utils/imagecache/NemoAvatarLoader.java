package android.utils.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.log.L;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.valvirex.util.IoUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a device's avatar, fetched by its url on a worker thread: the loading picture at once, then the
 * avatar, or the failure picture when the device has none or it cannot be fetched.
 */
public final class NemoAvatarLoader {
    private static final String TAG = "NemoAvatarLoader";
    private static final NemoAvatarLoader INSTANCE = new NemoAvatarLoader();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private NemoAvatarLoader() {
    }

    public static NemoAvatarLoader getInstance() {
        return INSTANCE;
    }

    public void loadNemoBigAvatar(Context context, String avatar, ImageView view, int loadingRes, int failRes) {
        load(avatar, view, loadingRes, failRes);
    }

    public void loadNemoMemberAvatar(Context context, String avatar, ImageView view, int loadingRes, int failRes) {
        load(avatar, view, loadingRes, failRes);
    }

    private void load(final String avatar, final ImageView view, int loadingRes, final int failRes) {
        // The tag names the avatar the view waits for, so a list row reused for another device drops the older one.
        view.setTag(avatar);
        if (TextUtils.isEmpty(avatar)) {
            view.setImageResource(failRes);
            return;
        }
        view.setImageResource(loadingRes);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                InputStream in = null;
                try {
                    in = new URL(avatar).openStream();
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    L.e(TAG, "avatar not loaded: " + avatar, e);
                } finally {
                    IoUtil.closeQuietly(in);
                }
                final Bitmap result = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!avatar.equals(view.getTag())) {
                            return;
                        }
                        if (result != null) {
                            view.setImageBitmap(result);
                        } else {
                            view.setImageResource(failRes);
                        }
                    }
                });
            }
        });
    }
}
