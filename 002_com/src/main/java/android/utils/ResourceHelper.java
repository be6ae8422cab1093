/*
 * Caches the app's package name and Resources so that raw resources can be looked up by name from
 * anywhere; init must run before any lookup.
 */
package android.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Helper class for access resources of android app
 *
 */
public final class ResourceHelper {

	public static String packageName;
	public static Resources resources;

	public static void init(Context appContext) {
		packageName = appContext.getPackageName();
		resources = appContext.getResources();
	}

	/**
	 * Resolves a resource name such as "beep" to its R.raw id; Resources.getIdentifier returns 0
	 * when no such raw resource exists.
	 */
	public static int getRawResourceId(String name) {
		return resources.getIdentifier(name, "raw", packageName);
	}
}
