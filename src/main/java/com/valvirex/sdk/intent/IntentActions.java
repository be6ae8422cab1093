/*
 * Groups the action strings used to start the SDK's service, activities, receiver and call screens
 * into nested holder classes with private constructors. Two methods build actions at run time from
 * the VALVIREX_APP_ID entry in the application's manifest meta-data, so each host app gets its own
 * action names.
 */
package com.valvirex.sdk.intent;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class IntentActions {

    private IntentActions() {
    }

    public static final class Service {

        private Service() {
        }

        /**
         * Builds the service action from the VALVIREX_APP_ID manifest meta-data and falls back to
         * the default action when the package info cannot be read.
         */
        public static String getNemoService(Context context) {
            try {
                // GET_META_DATA is needed for ApplicationInfo.metaData to be filled; without it
                // metaData is null, and the default action would be returned every time.
                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                if (appInfo == null || appInfo.metaData == null
                        || appInfo.metaData.getString("VALVIREX_APP_ID") == null) {
                    // The default action is also returned when VALVIREX_APP_ID is absent, so this
                    // method never returns null.
                    return "intent.valvirex.openapi.SERVICE_START";
                }
                // If the meta-data bundle or the entry is missing, the default action is returned above.
                String appID = "intent." + appInfo.metaData.getString("VALVIREX_APP_ID") + ".SERVICE_START";
                // For a meta-data value of demo, the result is intent.demo.SERVICE_START.
                return appID;
            } catch (PackageManager.NameNotFoundException e) {
                return "intent.valvirex.openapi.SERVICE_START";
            }
        }


    }

    public static final class Call {

        private Call(){

        }
        /**
         * ActivityProxyModule sets INCOMING as the action of the intent it starts for an incoming
         * call.
         */
        public static final String INCOMING = "intent.action.call.incoming_call";
        public static final String OUTGOING = "intent.action.call.out_call";
        public static final String CONNECTED = "intent.action.call.connected";
    }

    public static final class Receiver {
        public static String START_AUTOTEST = "nemo.intent.action.StartAutoTest";

        private Receiver() {
        }
    }

    public static final class Activity {
        /**
         * This value is the standard launcher action android.intent.action.MAIN, not an
         * app-specific name.
         */
        public static final String SPLASH_ACTIVITY = "android.intent.action.MAIN";
        public static final String MAIN_ACTIVITY = "intent.nemo.main.activity";
        public static final String LOGIN_ACTIVITY = "intent.nemo.login.activity";
        public static final String NEW_MSG_ACTIVITY = "intent.nemo.activity.newmsg";
        public static final String UNBOUND_ACTIVITY = "itent.nemo.unbound.activity";

        public static final String CIRCLE_ALBUM_ACTIVITY = "intent.nemo.activity.circlealbum";

        private Activity() {

        }

        /**
         * Same meta-data lookup as getNemoService, but it returns null instead of a default when
         * the package or the meta-data entry is not found.
         */
        public static String getWebviewActivityIntent(Context context) {
            try {
                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                if (appInfo == null || appInfo.metaData == null
                        || appInfo.metaData.getString("VALVIREX_APP_ID") == null) {
                    // Unlike getNemoService there is no fallback here, so the caller has to handle
                    // null before building an Intent.
                    return null;
                }
                // For a meta-data value of demo, the result is
                // intent.demo.WebPageActivity.by_linkkey, an action that can be passed to
                // WebviewIntent.
                String appkey = "intent."+appInfo.metaData.getString("VALVIREX_APP_ID")+".WebPageActivity.by_linkkey";
                return appkey;
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }


    }

    public static final class NemoAction {
        public static final String BIND_NEMO_SUCCESS = "intent.nemo.bind.success";

        private NemoAction() {
        }
    }
}
