/*
 * Builds an HMAC-SHA256 signature for a request URL. signUrl splits the query string into a map,
 * and buildSignString joins these parts with newlines: the method, the path below baseUrl, the
 * sorted URL-encoded parameters, and a Base64 SHA-256 of at most the first 100 body bytes.
 * hmacSha256 then signs that text with the secret key, and the Base64 result is URL-encoded for
 * use as a query value.
 */
package com.valvirex.sdk.utils;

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

public class UrlSigner {
    private static final String TAG = UrlSigner.class.getSimpleName();
    // 是否开发模式
    private static boolean devMode = true;

    public static void setDevMode(boolean devMode) {
        UrlSigner.devMode = devMode;
    }

    /**
     * devMode is read when each instance is created, so setDevMode affects only signers
     * constructed afterwards.
     */
    private String baseUrl = devMode ?
            "https://dev.meeting.example/api/rest/external/v3/" : "https://cloud.meeting.example/api/rest/external/v3/";

    /**
     * 构建编码前的签名字符串
     *
     * @param url        请求地址，以baseUrl开头，不含查询参数部分（如https://api.service.example/api/worker/cloudrecord?id=1中的?id=1）
     * @param queryParam 查询参数(GET的query params或者POST的form params)
     * @param body       body
     * @param httpMethod HTTP请求方法
     * @return 签名字符串（HMAC-SHA256签名时的原始编码）
     * @throws Exception
     */
    protected String buildSignString(String url, Map<String, String> queryParam, String body, String httpMethod)
            throws Exception {
        // For a GET on baseUrl+"room" with params b="x y" and a="1", the string is
        // "GET\nroom\na=1&b=x+y\n" followed by the body hash.
        StringBuffer sb = new StringBuffer(httpMethod);
        sb.append("\n");
        // The length of baseUrl is cut from the front, so url must start with this instance's
        // baseUrl.
        sb.append(url.substring(baseUrl.length()));
        sb.append("\n");
        List<String> keys = new ArrayList<String>(queryParam.keySet());
        Collections.sort(keys);
        for (String key : keys) {
            sb.append(key);
            sb.append("=");
            try {
                sb.append(URLEncoder.encode(queryParam.get(key), "UTF-8"));
            } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
            }
            sb.append("&");
        }
        // Removes the '&' left after the last parameter.
        sb.deleteCharAt(sb.length() - 1);
        sb.append("\n");
        // An empty body hashes zero bytes; a 250-byte body hashes only bytes 0 to 99, and a body
        // of up to 100 bytes is hashed whole.
        byte[] bb = body.getBytes("utf-8");
        if (bb.length == 0) {
            sb.append(Base64Utils.encode(DigestUtil.sha256(bb), ""));
        } else {
            byte[] tt = null;
            if (bb.length <= 100) {
                tt = bb;
            } else {
                tt = Arrays.copyOf(bb, 100);
            }
            sb.append(Base64Utils.encode(DigestUtil.sha256(tt), ""));
        }
        return sb.toString();
    }

    private String hmacSha256(String value, String key) throws SignatureException {
        try {
            byte[] keyBytes = key.getBytes("UTF8");

            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA256");

            Mac mac = Mac.getInstance("HmacSHA256");

            mac.init(signingKey);

            byte[] rawHmac = mac.doFinal(value.getBytes("UTF8"));

            return Base64Utils.encode(rawHmac, "");
        } catch (Exception e) {
            // Any failure, such as a bad key or a missing algorithm, becomes a SignatureException
            // carrying the original message.
            throw new SignatureException("Failed to generate HMAC : " + e.getMessage());
        }
    }

    /**
     * 根据body、httpMethod、秘钥和要访问的地址(包括传参部分)生成签名
     *
     * @param body       请求的body
     * @param httpMethod HTTP请求方法
     * @param secretKey  秘钥
     * @param url        要访问的地址，包括查询参数
     * @return URL编码后的签名，失败时返回null
     */
    public String signUrl(String body, String httpMethod, String secretKey, String url) {
        try {
            Map<String, String> queryParam = new HashMap<>();

            // Without a '?', index is -1, url.substring(0, -1) throws, and the catch returns null.
            int index = url.indexOf("?");

            String params = url.substring(index + 1);
            url = url.substring(0, index);
            String paramsArr[] = params.split("&");
            for (String param : paramsArr) {
                // The limit of 2 keeps any '=' inside a value. A parameter without '=' makes kv[1]
                // throw, so null is returned. Values are not decoded first, so "x%20y" is signed
                // as "x%2520y".
                String kv[] = param.split("=", 2);
                queryParam.put(kv[0], kv[1]);
            }

            String signString = buildSignString(url, queryParam, body, httpMethod);
            String signStr = hmacSha256(signString, secretKey);
            String signStrTemp = signStr.replace(" ", "+");
            // URL encoding turns the Base64 characters '+', '/' and '=' into %2B, %2F and %3D.
            return URLEncoder.encode(signStrTemp, "utf-8");
        } catch (Exception e) {
            return null;
        }
    }

}
