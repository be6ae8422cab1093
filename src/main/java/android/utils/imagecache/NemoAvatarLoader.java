package android.utils.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

/**
 * Shows a device's avatar, fetched by its url through {@link ImageLoader}: the loading picture at once, then the
 * avatar, or the failure picture when the device has none or it cannot be fetched.
 */
public final class NemoAvatarLoader {
    private static final NemoAvatarLoader INSTANCE = new NemoAvatarLoader();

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

    private void load(String avatar, ImageView view, int loadingRes, final int failRes) {
        if (TextUtils.isEmpty(avatar)) {
            // a list row reused for a device without an avatar drops the older one's
            ImageLoader.getInstance().invalidView(view);
            view.setImageResource(failRes);
            return;
        }
        ImageLoader.getInstance().loadImage(avatar, view, loadingRes, new SimpleImageLoaderCallback<ImageView>() {
            @Override
            public void onLoadFailed(String url, ImageView view) {
                view.setImageResource(failRes);
            }

            @Override
            public void onLoaded(String url, ImageView view, Bitmap bitmap) {
                view.setImageBitmap(bitmap);
            }
        });
    }
}
