/*
 * Supplies schemes and ports for server connections: REST is fixed at https on 443, while
 * WebSocket uses ws on 80 in private cloud mode and wss on 443 otherwise.
 */
package com.valvirex.sdk.utils;

import android.utils.PrivateCloudUtils;

public final class CommonDef {

	private CommonDef() {
	}
        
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
