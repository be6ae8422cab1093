/*
 * Checks both outcomes of HttpConnector.postExecute for a GetFile request sent to a RestStandIn
 * server. In the first, the reply body is written to the destination file in decompressed form. In
 * the second, a refused connection is delivered to onException. The send helper turns the two
 * callbacks into one blocking result that the tests cast or type-check.
 */
package android.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.http.request.GetFile;
import android.http.response.HttpResponse;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.RestStandIn;

@RunWith(RobolectricTestRunner.class)
public class HttpConnectorTest {

    /**
     * Both callbacks complete the same future, so the returned Object is either an HttpResponse or
     * the Exception. Once the future is completed, later complete calls have no effect.
     */
    private static Object send(GetFile request) throws Exception {
        CompletableFuture<Object> result = new CompletableFuture<>();
        HttpConnector.postExecute(request, new HttpConnector.Callback() {
            @Override
            public void onDone(HttpResponse response) {
                result.complete(response);
            }

            @Override
            public void onException(Exception e) {
                result.complete(e);
            }
        });
        // If neither callback fires within 20 seconds, get throws TimeoutException and the test
        // fails.
        return result.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void fileRequestOfTheOlderFamilyIsSentAndItsGzipReplyStoredUnzipped() throws Exception {
        File dest = File.createTempFile("face", ".json");
        try (RestStandIn server = new RestStandIn()) {
            server.addFace("ent-1", 5, "Bo", "CTO");
            URI uri = new URI("https://" + server.address() + "/api/rest/external/v3/face/userInfo?enterpriseId=ent-1&faceUserId=5");
            HttpResponse response = (HttpResponse) send(new GetFile(uri, dest.getPath()));
            assertEquals(200, response.getStatusCode());
            // The file holds plain JSON text, not gzip bytes, so the body was decompressed before
            // it was stored.
            assertEquals("{\"faceId\":5,\"name\":\"Bo\",\"position\":\"CTO\"}", new String(Files.readAllBytes(dest.toPath()), "UTF-8"));
        }
    }

    @Test
    public void refusedConnectionGoesToOnException() throws Exception {
        RestStandIn closed = new RestStandIn();
        URI uri = new URI("https://" + closed.address() + "/nettest");
        // The address is read first and the server closed afterwards, so the URI names a port with
        // no listener and the connect attempt is refused.
        closed.close();
        assertTrue(send(new GetFile(uri, File.createTempFile("refused", ".txt").getPath())) instanceof java.net.ConnectException);
    }
}
