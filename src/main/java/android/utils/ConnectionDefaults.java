/*
 * Supplies fixed connection defaults: https on port 443 for requests and wss on port 443 for
 * sockets, the same whether or not private-cloud mode is on.
 */
package android.utils;

public final class ConnectionDefaults {

    public static String getScheme() {
        return "https";
    }

    public static int getPort() {
        return 443;
    }

    public static String getSocketScheme() {
        return PrivateCloudUtils.isPrivateCloudMode() ? "wss" : "wss";
    }

    public static int getSocketPort() {
        return PrivateCloudUtils.isPrivateCloudMode() ? 443 : 443;
    }
}
