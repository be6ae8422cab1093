/*
 * Builds the URIs for the SDK's REST and push endpoints from a shared server host and security
 * key. Both are held in AtomicReferences so a value set on one thread is seen by builders on
 * another. Every builder reads the current host at call time, so setServerAddress affects only
 * URIs built afterwards.
 */
package com.valvirex.sdk.module.rest;

import android.utils.BaseUtils;
import android.utils.CommonDef;

import com.valvirex.sdk.SdkConfig;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

public class Uris {
    private static AtomicReference<String> serverAddress = new AtomicReference<>(SdkConfig.getDefaultServerAddress());
    /**
     * Starts empty; URIs built before setSecureKey carry the text "null" as the key.
     */
    private static AtomicReference<String> securityKeyRef = new AtomicReference();

    public static String getSecurityKey() {
        return securityKeyRef.get();
    }

    public static void setSecureKey(String securityKey) {
        securityKeyRef.set(securityKey);
    }

    /**
     * Always HTTPS on port 443; the multi-argument URI constructor quotes illegal characters, e.g.
     * a space in the query becomes %20.
     */
    public static URI httpUri(String path, String query) {
        try {
            return new URI("https", null, serverAddress.get(), 443, path, query, null);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }

    /**
     * Scheme and port come from CommonDef rather than the fixed HTTPS settings of httpUri.
     */
    public static URI getPush() {
        try {
            return new URI(CommonDef.getWSSchema(), null, Uris.serverAddress.get(), CommonDef.getWSPort(), "/websocket/message", String.format(Locale.US, "securityKey=%s", new Object[]{Uris.securityKeyRef.get()}), null);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }


    public static String getServerAddress() {
        return serverAddress.get();
    }

    public static void setServerAddress(String address) {
        serverAddress.set(address);
    }


    public static URI getCreateMeetingUrl(String appId) {
        return httpUri(String.format(Locale.US, "/api/rest/v3/en/sdk/conference", new Object[0]), String.format(Locale.US, "extId=%s", new Object[]{appId}));
    }


    public static URI getCreateUserUrl(String appId, String extUserId, String externalUserId) {
        String query;
        String path = String.format(Locale.US, "/api/rest/v3/en/sdk/user", new Object[0]);
        // Example: appId "a", name "b" and an empty externalUserId give the query
        // "extId=a&displayName=b".
        if (BaseUtils.isEmpty(externalUserId)) {
            query = String.format(Locale.US, "extId=%s&displayName=%s", new Object[]{appId, extUserId});
        } else {
            query = String.format(Locale.US, "extId=%s&displayName=%s&externalUserId=%s", new Object[]{appId, extUserId, externalUserId});
        }

        return httpUri(path, query);
    }


    /**
     * Scheme and port come from CommonDef, so this endpoint can differ from the fixed 443 used by
     * httpUri.
     */
    public static URI checkConferencePwd() {
        try {
            return new URI(CommonDef.getRestApiHttpSchema(), null, serverAddress.get(), CommonDef.getRestApiHttpPort(), "/api/rest/v3/en/cloudmeeting/validation", String.format(Locale.US, "securityKey=%s", new Object[]{securityKeyRef}), null);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }

    public static URI getLogin() {
        return httpUri("/api/rest/v3/en/sdk/login", null);
    }

    public static URI getCallUrlInfo(String number) {
        try {
            return new URI(CommonDef.getRestApiHttpSchema(), null, serverAddress.get(), CommonDef.getRestApiHttpPort(), "/api/rest/v3/en/sdk/callUrlInfo", String.format(Locale.US, "number=%s&areaCode=%s&securityKey=%s", new Object[]{number, null, securityKeyRef}), null);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }
}
