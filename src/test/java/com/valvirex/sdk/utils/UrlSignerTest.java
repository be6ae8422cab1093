/*
 * Checks UrlSigner.signUrl against a signature rebuilt by hand. The method, the path after BASE,
 * the sorted form-encoded query and the Base64 SHA-256 of the body are joined by newlines. That
 * text is HMAC-SHA256 signed with the key, then Base64 and URL encoded. Changing any one part of
 * the request must change the result, and a query parameter with no value makes signUrl give null.
 */
package com.valvirex.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlSignerTest {
    private static final String BASE = "https://dev.meeting.example/api/rest/external/v3/";

    /**
     * Expects its parts already normalized: the caller passes the query sorted and encoded. This
     * helper does no parsing of its own.
     */
    private static String expected(String method, String path, String query, String body, String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(body.getBytes(StandardCharsets.UTF_8));
        String plain = method + "\n" + path + "\n" + query + "\n" + Base64.getEncoder().encodeToString(digest);
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String sign = Base64.getEncoder().encodeToString(mac.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        // URL encoding turns the Base64 characters '+', '/' and '=' into %2B, %2F and %3D, so the
        // signature can sit in a query string.
        return URLEncoder.encode(sign, "utf-8");
    }

    @Test
    public void signatureIsHmacOfSortedRequestAndChangesWithEachPart() throws Exception {
        UrlSigner signer = new UrlSigner();
        String url = BASE + "meeting?z=1&a=x y";
        String sign = signer.signUrl("{}", "POST", "secret", url);
        // The query z=1&a=x y is expected back as a=x+y&z=1. The parameters are sorted by name,
        // the space is form-encoded as '+', and the path is reduced to meeting, the part after
        // BASE.
        assertEquals(expected("POST", "meeting", "a=x+y&z=1", "{}", "secret"), sign);

        // Each call below changes exactly one input: the body, the method, the key, a query value
        // or the path.
        assertNotEquals(sign, signer.signUrl("{ }", "POST", "secret", url));
        assertNotEquals(sign, signer.signUrl("{}", "PUT", "secret", url));
        assertNotEquals(sign, signer.signUrl("{}", "POST", "secret2", url));
        assertNotEquals(sign, signer.signUrl("{}", "POST", "secret", BASE + "meeting?z=2&a=x y"));
        assertNotEquals(sign, signer.signUrl("{}", "POST", "secret", BASE + "meetings?z=1&a=x y"));
    }

    @Test
    public void malformedUrlGivesNull() {
        // "flag" has no '=' and no value. The signer rejects it and answers null instead of a
        // signature.
        assertNull(new UrlSigner().signUrl("", "GET", "k", BASE + "meeting?flag"));
    }
}
