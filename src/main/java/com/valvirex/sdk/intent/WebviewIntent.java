/*
 * Stores a link id as an extra on a new Intent; getLinkId reads it back, or returns null.
 */
package com.valvirex.sdk.intent;

import android.content.Intent;

public class WebviewIntent extends Intent{

    public WebviewIntent(String action, String link_key) {
        super(action);
        putExtra(WebViewParamKey.KEY_LINK_ID,link_key);
    }

    public  static String getLinkId(Intent intent) {
        return intent.getStringExtra(WebViewParamKey.KEY_LINK_ID);
    }
}
