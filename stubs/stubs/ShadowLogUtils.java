package stubs;

import android.content.Context;
import android.log.LogUtils;
import android.utils.ResourceUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * Stand-in, not project code: Android's java.util.logging as {@code LogUtils.initializeLogging}
 * uses it, as a Robolectric shadow. Android's LogManager makes the handlers the configuration names
 * through the thread's context class loader, which LogUtils sets to its own; the JVM's makes them
 * through the system class loader, which under Robolectric is not the Android host's, so the
 * handler would run outside it. This reads the same {@code raw/logging} configuration and makes its
 * handlers as Android does.
 */
@Implements(LogUtils.class)
public class ShadowLogUtils {

    @Implementation
    protected static void initializeLogging(Context context) throws Exception {
        int id = ResourceUtils.getResRawID("logging");
        if (id == 0) {
            return;
        }
        Properties config = new Properties();
        try (InputStream in = context.getResources().openRawResource(id)) {
            config.load(in);
        }
        String handlers = (String) config.remove("handlers");
        ByteArrayOutputStream rest = new ByteArrayOutputStream();
        config.store(rest, null);
        LogManager.getLogManager().readConfiguration(new ByteArrayInputStream(rest.toByteArray()));
        Logger root = Logger.getLogger("");
        for (String name : handlers == null ? new String[0] : handlers.trim().split("[\\s,]+")) {
            root.addHandler((Handler) Class.forName(name, true, LogUtils.class.getClassLoader())
                    .getDeclaredConstructor().newInstance());
        }
    }
}
