/*
 * Reads Android system properties through reflection on the android.os.SystemProperties class.
 * getSystemPropertyInt builds on the string reader and falls back to a default when the value is
 * empty.
 */
package android.util;

import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * helper to access system props
 *
 */
public class SystemProps {

	/**
	 * Only static helpers, so no instances are made.
	 */
	private SystemProps() {
	}

	/**
	 * get string property
	 */
	public static String getSystemProperty(String name) {
		try {
			ClassLoader cl = SystemProps.class.getClassLoader();
			// The class is loaded by name at run time, so any reflection failure ends up in the
			// catch below.
			Class<?> systemProperties = cl.loadClass("android.os.SystemProperties");

			//Parameters Types
			Class<?>[] paramTypes = new Class[1];
			paramTypes[0] = String.class;
			Method get = systemProperties.getMethod("get", paramTypes);

			//Parameters
			Object[] params = new Object[1];
			params[0] = name;
			Object value = get.invoke(null, params);
			return value == null ? null : value.toString();
		} catch (ClassNotFoundException
				| NoSuchMethodException
				| IllegalAccessException
				| IllegalArgumentException
				| InvocationTargetException e) {
			// Every reflection failure is reported as null, the same result as a null property
			// value.
			return null;
		}
	}

	/**
	 * get int type property
	 */
	public static int getSystemPropertyInt(String name, int def) {
		// A missing or empty property returns def; a value such as "abc" throws
		// NumberFormatException from parseInt.
		String max = getSystemProperty(name);
		if (TextUtils.isEmpty(max))
			return def;
		return Integer.parseInt(max);
	}
}
