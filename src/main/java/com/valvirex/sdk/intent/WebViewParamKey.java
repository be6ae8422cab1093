/*
 * Holds the extra key that WebviewIntent uses for the link id.
 */
package com.valvirex.sdk.intent;

public interface WebViewParamKey {
    String KEY_LINK_ID = "key_link_Id";
}
