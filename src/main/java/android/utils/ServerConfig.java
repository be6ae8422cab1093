/*
 * Fixed connection settings: https on 443, and wss on 443 for WebSockets whether or not a private
 * cloud is configured.
 */
package android.utils;

final public class ServerConfig {

	public static String getScheme() {
		return "https";
	}

	public static int getPort() {
		return 443;
	}

	public static String getWsScheme() {
		return PrivateCloudStore.isConfigured() ? "wss" : "wss";
	}

	public static int getWsPort() {
		return PrivateCloudStore.isConfigured() ? 443 : 443;
	}
}
