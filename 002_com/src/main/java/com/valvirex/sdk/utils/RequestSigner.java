/*
 * Produces a URL-encoded HMAC-SHA256 signature for a REST request. signUrl splits the request URL
 * into path and query parameters, buildSignString joins the method, the path relative to baseUrl,
 * the sorted encoded parameters and a BodyEncoder form of the body on separate lines, and
 * hmacSha256 signs that text with the secret. Any failure is logged and yields null.
 */
package com.valvirex.sdk.utils;

import android.log.L;
import android.util.Log;

import com.valvirex.util.Base64;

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

public class RequestSigner {
    private String baseUrl;
    private String tag = RequestSigner.class.getSimpleName();
    /**
     * Read only by the constructor, so setDebugEnabled affects only signers created after the
     * call.
     */
    private static boolean debugEnabled = true;

    public RequestSigner() {
        this.baseUrl = debugEnabled ? "https://dev.meetingcloud.example/api/rest/external/v3/" : "https://cloud.meetingcloud.example/api/rest/external/v3/";
    }

    public static void setDebugEnabled(boolean b) {
        debugEnabled = b;
    }

    /**
     *  1.url path (本文出现该值都是去掉base url之后的url path)
     *  数据签名，为保证数据请求时无法被篡改，对url增加一个签名sign字段，进行校验。
     *
     * @param queryParams query string和请求body共同作为签名对象(post的body或者get请求中
     *                    参数都是在query string中)
     * @param body 当body大于100个字节是，只取前100个字节加入签名
     */
    protected String buildSignString(String urlPath, Map<String, String> queryParams, String body, String method) throws Exception {
        // urlPath must begin with baseUrl, or at least be as long as it, because the prefix is cut
        // by length alone.
        StringBuffer str = new StringBuffer(method);
        str.append("\n");
        str.append(urlPath.substring(baseUrl.length()));
        str.append("\n");

        // 参数需要排序之后，拼成一个字符串
        List<String> keys = new ArrayList<>(queryParams.keySet());
        Collections.sort(keys);
        for (String key : keys) {
            str.append(key);
            str.append("=");
            try {
                str.append(URLEncoder.encode(queryParams.get(key), "UTF-8"));
            } catch (UnsupportedEncodingException e) {

            }
            str.append("&");
        }
        // Removes the trailing '&'; with no parameters it removes the newline after the path
        // instead, so "GET\nrooms\n" stays "GET\nrooms\n" rather than gaining an empty line.
        str.deleteCharAt(str.length() - 1);
        str.append("\n");

        // A null body throws here, which signUrl catches and turns into a null signature.
        byte[] bodyBytes = body.getBytes("utf-8");
        if (bodyBytes.length == 0) {
            String sss = BodyEncoder.encodeText("");
            str.append(SafeBase64.decodeOrDefault(sss, ""));
        } else {
            String bodyEncodes;
            // Only the first 100 bytes are encoded, e.g. a 250-byte body contributes bytes 0 to
            // 99.
            if (bodyBytes.length > 100) {
                bodyEncodes = BodyEncoder.encodeBytes(Arrays.copyOf(bodyBytes, 100));
                // decodeOrDefault turns the encoder output back into text and yields an empty
                // string if that output is not valid Base64.
                bodyEncodes = SafeBase64.decodeOrDefault(bodyEncodes,"");
            } else {
                bodyEncodes = BodyEncoder.encodeBytes(bodyBytes);
                bodyEncodes = SafeBase64.decodeOrDefault(bodyEncodes,"");
            }

            Log.i(this.tag, "body is " + bodyEncodes);

            str.append(bodyEncodes);
        }

        return str.toString();
    }

    /**
     * Any failure, such as a null key or data, is rethrown as a SignatureException carrying the
     * original message.
     */
    private String hmacSha256(String data, String secret_key) throws SignatureException {
        try {
            SecretKeySpec signingKey = new SecretKeySpec(secret_key.getBytes("UTF8"), "HmacSHA256");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(data.getBytes("UTF8"));
            String result = new String(Base64.encode(rawHmac, 2), "UTF8");
            return result;
        } catch (Exception e) {
            throw new SignatureException("Failed to generate HMAC : " + e.getMessage());
        }
    }

    /**
     * request is the body text and query is the full request URL whose path and parameters are
     * signed.
     */
    public String signUrl(String request, String method, String encodedAppSecret, String query) {

        try {
            // 获取query string
            Map<String, String> queryParams = new HashMap<>();
            // With no "?" spl is -1, so the whole query is the path and there are no parameters.
            int spl = query.indexOf("?");
            String[] params = spl < 0 ? new String[0] : query.substring(spl + 1).split("&");
            for (String s : params) {
                // Each pair needs an "=", or kv[1] throws; the value is everything after the
                // first one.
                String[] kv = s.split("=", 2);
                // A repeated key keeps its last value, and values are stored as they appear, so an
                // already encoded "%20" is encoded again to "%2520" when signed.
                queryParams.put(kv[0], kv[1]);
            }

            String signString = buildSignString(spl < 0 ? query : query.substring(0, spl), queryParams, request, method);
            L.i(tag, signString);
            String signature =  hmacSha256(signString, encodedAppSecret);
            Log.i(tag, signature);
            // Spaces become '+' before encoding, so they are signed into the result as %2B.
            String signature2 = signature.replace(" ", "+");
            Log.i(tag, "after replace signature = " + signature2);

            // URLEncoder turns '+', '/' and '=' of the Base64 text into %2B, %2F and %3D so the
            // signature can sit in a query string.
            String remote = URLEncoder.encode(signature2,"utf-8");
            return remote;
        } catch (Exception e) {
            L.e(tag, e.toString());
            return null;
        }
    }

}
