package stubs;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in support, not project code: the TLS context the stand-in servers serve with, from the
 * self-signed key the build makes with keytool (system property {@code stub.keystore}); the test JVM
 * trusts its certificate through {@code javax.net.ssl.trustStore}.
 */
public final class StubTls {
    private static SSLContext context;

    private StubTls() {
    }

    public static synchronized SSLContext serverContext() throws Exception {
        if (context == null) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-key.p12"))) {
                keyStore.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, "changeit".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            context = ssl;
        }
        return context;
    }
}
