package android.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * Facts about this device for event reports, read once by {@link #init(Context)}.
 */
public final class DeviceInfoUtils {
    private static final DeviceInfo INFO = new DeviceInfo();

    private DeviceInfoUtils() {
    }

    /**
     * The IMEI cannot be read by apps; the Android id stands in its place.
     */
    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        INFO.screenWidth = metrics.widthPixels;
        INFO.screenHeight = metrics.heightPixels;
        INFO.imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static DeviceInfo getDeviceInfo() {
        return INFO;
    }

    public static final class DeviceInfo {
        private int screenWidth;
        private int screenHeight;
        private String imei;

        public String getManufacturer() {
            return Build.MANUFACTURER;
        }

        public String getModel() {
            return Build.MODEL;
        }

        public String getOs() {
            return Build.VERSION.RELEASE;
        }

        public int getApi() {
            return Build.VERSION.SDK_INT;
        }

        public String getImei() {
            return imei;
        }

        public int getScreenWidth() {
            return screenWidth;
        }

        public int getScreenHeight() {
            return screenHeight;
        }

        public String getSn() {
            return Build.SERIAL;
        }
    }
}
