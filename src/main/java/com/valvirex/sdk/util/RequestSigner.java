/*
 * Signs a REST request with HMAC-SHA256. sign splits the query parameters out of the URL.
 * buildSignString then joins the HTTP method, the path relative to the base URL, the sorted and
 * URL-encoded parameters, and the Base64 SHA-256 of the first 100 bytes or fewer of the body,
 * separated by newlines. The HMAC of that string under the secret key is Base64-encoded and then
 * URL-encoded. Any failure makes sign return null.
 */
package com.valvirex.sdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 签名工户
 */
public class RequestSigner {

    private static final String TAG = RequestSigner.class.getSimpleName();
    /**
     * Chosen from the static debug flag when each instance is created, so setDebug affects only
     * instances created afterwards; debug starts as true.
     */
    private String baseUrl = debug ? "https://dev.vc.example/api/rest/external/v3/" : "https://cloud.vc.example/api/rest/external/v3/" ;

    private static boolean debug = true;

    public static void setDebug(boolean debug) {
        RequestSigner.debug = debug;
    }

    protected String buildSignString(String endpoint, Map<String, String> params, String payload, String httpMethod) throws Exception {
        StringBuffer buffer =  new StringBuffer(httpMethod);
        buffer.append("\n");
        // Drops as many leading characters as baseUrl has. An endpoint shorter than baseUrl
        // throws, and sign turns that into null.
        buffer.append(endpoint.substring(baseUrl.length()));
        buffer.append("\n");
        List<String> keys = new ArrayList<>(params.keySet());
        // Sorting makes the signed string independent of the parameter order in the URL. Example:
        // "?b=2&a=1" is signed as "a=1&b=2".
        Collections.sort(keys);
        for(String key : keys) {
            buffer.append(key).append("=");
            try {
                buffer.append(URLEncoder.encode(params.get(key), "UTF-8"));
            } catch (UnsupportedEncodingException e) {

            }
            buffer.append("&");
        }
        buffer.deleteCharAt(buffer.length() - 1);
        buffer.append("\n");
        byte[] dataBuffer = payload.getBytes("utf-8");
        // An empty body is still hashed, so the line is never empty. Example: a 250-byte body has
        // only its first 100 bytes hashed.
        if (dataBuffer.length == 0) {
            buffer.append(Base64Util.encodeOrDefault(DigestUtil.sha256(dataBuffer), ""));
        } else {
            byte[] data;
            if (dataBuffer.length <= 100) {
                data = dataBuffer;
            } else {
                data = Arrays.copyOf(dataBuffer, 100);
            }
            buffer.append(Base64Util.encodeOrDefault(DigestUtil.sha256(data), ""));
        }
        return buffer.toString();
    }

    /**
     * Any failure, such as a missing algorithm, is rethrown as SignatureException, and sign turns
     * it into null.
     */
    private String hmacSha256(String value, String key) throws SignatureException {
        try {
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes("UTF8"), "HmacSHA256");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(signingKey);

            // Compute the hmac on input data bytes
            byte[] rawHmac = mac.doFinal(value.getBytes("UTF8"));

            // Base64-encode the hmac by using the utility in the SDK
            String hmac = Base64Util.encodeOrDefault(rawHmac, "");

            return hmac;
        } catch (Exception e) {
            throw new SignatureException("Failed to generate HMAC : " + e.getMessage());
        }
    }

    /**
     * Example: url "<baseUrl>meeting?b=2&a=1" with method "GET" signs "GET\nmeeting\na=1&b=2\n"
     * followed by the Base64 hash of the body.
     */
    public String sign(final String content, final String httpMethod, final String secretKey, String url) {
        try {
            Map<String, String> params = new HashMap<>();
            // 获取到参数列表
            int pathlen = url.indexOf("?");
            String path = pathlen < 0 ? "" : url.substring(pathlen + 1);
            String[] paramsStrings = path.isEmpty() ? new String[0] : path.split("&");
            for (String p : paramsStrings) {
                // A parameter with no "=" throws here. Only the first "=" separates name and
                // value, so a value that contains "=" is kept whole.
                String[] nv = p.split("=", 2);
                params.put(nv[0], nv[1]);
            }

            String data = buildSignString(url.substring(0, pathlen < 0 ? url.length() : pathlen), params, content, httpMethod);
            String sign = hmacSha256(data, secretKey).replace(" ", "+");

            // URL-encoding escapes the '+', '/' and '=' of the Base64 output so the signature can
            // travel in a query string.
            return URLEncoder.encode(sign, "utf-8");
        } catch (Exception e) {

        }
        // Reached after any exception, including a query parameter without "=".
        return null;
    }
}
