package android.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Looks the SDK's resources up by name (ResourceHelper of 002/003 joined here).
 */
public final class ResourceUtils {

    public static String packageName;

    public static Resources resources;


    /**
     * Must run before the lookups below, which would otherwise use null resources and packageName.
     */
    public static void init(Context context) {
        packageName = context.getPackageName();
        resources = context.getResources();
    }

    public static int getResLayoutID(String name) {
        return getResID(name, "layout");
    }

    public static int getResIdID(String name) {
        return getResID(name, "id");
    }

    public static int getResDrawableID(String name) {
        return getResID(name, "drawable");
    }

    public static int getResStringID(String name) {
        return getResID(name, "string");
    }

    public static int getResColorID(String name) {
        return getResID(name, "color");
    }

    public static int getResAnimID(String name) {
        return getResID(name, "anim");
    }

    public static int getResRawID(String name) {
        return getResID(name, "raw");
    }

    private static int getResID(String name, String type) {
        // Gives 0 when no resource of this type has this name.
        return resources.getIdentifier(name, type, packageName);
    }

}
