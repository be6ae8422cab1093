package com.valvirex.sdk.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.log.LogSettings;
import android.os.Looper;

import com.valvirex.sdk.module.rest.Uris;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubs.LogStandIn;

@RunWith(RobolectricTestRunner.class)
public class UploadLogUtilTest {

    @Test
    public void feedbackLogArrivesZippedAtTheLogHost() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // what NemoSDK.init and a login do before sendFeedbackLog
        LogSettings.init(".valvirex.sdk." + context.getPackageName(), "com.valvirex.sdk.log", "sdk_logcat.log", "sdk.zip");
        Uris.setSecureKey("key-9");
        URI url = Uris.getDebugLogUpload("AndroidSDK_feedback_2.24.0", "ann", "1300", "Ann", 5, "Phone");
        byte[] log = "call 1300 started\ncall 1300 ended\n".getBytes(StandardCharsets.UTF_8);
        UploadLogUtil.logDir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(UploadLogUtil.logDir, LogSettings.getFileName()))) {
            out.write(log);
        }

        try (LogStandIn server = new LogStandIn(url)) {
            BlockingQueue<String> results = new LinkedBlockingQueue<>();
            // as NemoSDK.sendFeedbackLog does
            new UploadLogUtil(null, results::add, url.toString(), UploadLogUtil.UploadType.UploadTypeLog)
                    .zipLogs("AndroidSDK_feedback_2.24.0_slow video", true);
            String result = null;
            for (int i = 0; i < 100 && result == null; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                result = results.poll(100, TimeUnit.MILLISECONDS);
            }

            assertEquals("{\"id\":1}", result);
            LogStandIn.Upload upload = server.uploads().get(0);
            assertArrayEquals(log, upload.entries.get(LogSettings.getFileName()));
            assertEquals("AndroidSDK_feedback_2.24.0_slow video", upload.query.get("comments"));
            assertEquals("key-9", upload.query.get("securityKey"));
        }
    }
}
