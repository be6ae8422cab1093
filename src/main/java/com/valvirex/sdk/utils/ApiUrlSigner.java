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

public class ApiUrlSigner {
    private static final String TAG = ApiUrlSigner.class.getSimpleName();
    /**
     * Defaults to the dev server and is read only when an instance is created, so it must be set
     * before construction.
     */
    private static boolean useDevServer = true;
    public static void setUseDevServer(boolean useDevServer) {
        ApiUrlSigner.useDevServer = useDevServer;
    }

    private String baseUrl = useDevServer ? "https://dev.sdk-host.example/api/rest/external/v3/" : "https://cloud.sdk-host.example/api/rest/external/v3/";

    //构造待加密字符串
    //注意:这里的path不带base url部分
    protected String buildSignContent(String path,Map<String,String>
                                             params, String data, String method) throws Exception{
        StringBuffer buffer=new StringBuffer(method);
        buffer.append("\n");
        // path must start with baseUrl; otherwise substring cuts in the wrong place or throws.
        String uri=path.substring(baseUrl.length());
        buffer.append(uri);
        buffer.append("\n");
        // Parameter keys are sorted so the signed text does not depend on HashMap order.
        List<String> keys=new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        for(String key:keys){
            buffer.append(key).append("=");
            try {
                buffer.append(URLEncoder.encode(params.get(key),"UTF-8"));
            } catch (UnsupportedEncodingException e) {
            }
            buffer.append("&");
        }
        // Drops the trailing "&"; with no parameters it removes the newline added just before
        // instead.
        buffer.deleteCharAt(buffer.length()-1);
        buffer.append("\n");
        // With a body of 150 bytes, only the first 100 go into the SHA-256 digest, which is then
        // base64-encoded.
        byte[] contentBytes = data.getBytes("utf-8");
        if (contentBytes.length == 0) {
            buffer.append(Base64Utils.encode(DigestUtils.sha256(contentBytes), ""));
        } else {
            // 只取 body 的前 100 个字节计算摘要
            byte[] dataContent = contentBytes.length <= 100 ? contentBytes : Arrays.copyOf(contentBytes, 100);
            buffer.append(Base64Utils.encode(DigestUtils.sha256(dataContent), ""));
        }

        return buffer.toString();
    }

    private  String hmacSha256(String data, String key)  throws SignatureException {

        try  {

            // get an hmac_sha256 key from the raw key bytes
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes("UTF8"), "HmacSHA256");

            // get an hmac_sha256 Mac instance and initialize with the signing key
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(signingKey);

            // compute the hmac on input data bytes
            byte[] rawHmac = mac.doFinal(data.getBytes("UTF8"));

            // base64-encode the hmac
            return Base64Utils.encode(rawHmac, "");

        }  catch (Exception e)  {

            // Every failure, including an unknown algorithm, a bad key or an encoding error, is
            // wrapped as a SignatureException.
            throw new SignatureException("Failed to generate HMAC : "  + e.getMessage());

        }

    }

    /**
     * Returns null on any failure, including a malformed url or a query pair without "=".
     */
    public  String signUrl(String body, String method ,String token, String url) {
        try {
            Map<String, String> params=new HashMap<String, String>();
            // With no "?" in the url, beginIndex is -1, so the whole url is the path and there
            // are no parameters.
            int beginIndex=url.indexOf("?");
            String[] param=beginIndex<0?new String[0]:url.substring(beginIndex+1).split("&");
            for(String str:param){//share/join?x=1&y=2&z=3
                // Only the first "=" separates key and value, for example "a=b=c" is
                // stored as a mapped to b=c.
                String[] kv=str.split("=", 2);
                params.put(kv[0], kv[1]);
            }
            // step1 buildSignContent
            String content = buildSignContent(beginIndex<0?url:url.substring(0,beginIndex), params, body, method);
            // step2 hmac sha256
            String result = hmacSha256(content,token);
            // step3 url encode
            String ret = URLEncoder.encode(result.replace(" ", "+"), "utf-8");//直接置换空格为+
            return ret;
        } catch (Exception e) {
        }
        return null;
    }
}
