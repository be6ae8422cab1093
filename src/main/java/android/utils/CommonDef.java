/*
 * Supplies fixed HTTPS settings for REST calls and picks plain ws on port 80 in private-cloud
 * mode, otherwise wss on 443.
 */
package android.utils;

public final class CommonDef {
    private CommonDef() {}

    public static String getRestApiHttpSchema() {
        return "https";
    }

    public static int getRestApiHttpPort() {
        return 443;
    }

    public static String getWSSchema() {
        return PrivateCloudUtils.isPrivateCloudMode() ? "ws" : "wss";
    }

    public static int getWSPort() {
        return PrivateCloudUtils.isPrivateCloudMode() ? 80 : 443;
    }
}
