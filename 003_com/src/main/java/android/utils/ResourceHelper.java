/*
 * Caches the package name and Resources from a Context so raw resource ids can be looked up by
 * name later; init must run first.
 */
package android.utils;

import android.content.Context;
import android.content.res.Resources;

public final class ResourceHelper {

    public static String packageName;

    public static Resources resources;


    public static void init(Context context) {
        packageName = context.getPackageName();
        resources = context.getResources();
    }

    public static int getRawResourceId(String name) {
        // getIdentifier returns 0 when no raw resource has this name.
        return resources.getIdentifier(name, "raw", packageName);
    }

}
