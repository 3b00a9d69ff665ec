/*
 * Checks the crash path end to end. Once CrashReporter.initialize has run, an uncaught exception
 * still reaches the handler that was set before it, and a report is saved to a file in the app's
 * files directory. The next readLogCrash passes that report to the listener as JSON and deletes
 * the file, and a later call passes null.
 */
package com.tormerex.sdk.utils.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

    @Test
    public void uncaughtExceptionIsKeptAndHandedOverOnceOnTheNextRun() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Saved so the finally block can put back the process-wide handler, and later tests are
        // not left with the reporter installed.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> wrapped = new ArrayList<>();
        // The recording handler is set before initialize, so it is the one the reporter must pass
        // the crash on to.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                wrapped.add(e);
            }
        });
        try {
            CrashReporter.initialize(app);
            IllegalStateException crash = new IllegalStateException("boom");
            // Calls whatever default handler initialize left in place, which simulates a crash
            // without killing the test thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, wrapped.get(0));

            File file = new File(app.getFilesDir(), "SohaGameLogCrash.txt");
            // Waits up to 100 × 50 ms (5 s) until the file exists and ends with a closing brace,
            // so a partly written report is not read.
            for (int i = 0; i < 100 && !(file.exists() && new String(Files.readAllBytes(file.toPath())).endsWith("}")); i++) {
                Thread.sleep(50);
            }
            final List<String> logs = new ArrayList<>();
            CrashReporter reporter = CrashReporter.getInstance().setLoadLogCrashSohaGame(new CrashReporter.OnLoadLogCrashSohaGame() {
                @Override
                public void onLoadLogCrashListener(String logCrash) {
                    logs.add(logCrash);
                }
            });
            reporter.readLogCrash();
            JSONObject report = new JSONObject(logs.get(0));
            assertEquals("crash", report.getString("action"));
            assertEquals("soap", report.getString("type"));
            // The ext field is base64 of UTF-8 JSON whose cr key holds the stack trace text.
            String ext = new String(Base64.decode(report.getString("ext"), Base64.DEFAULT), "UTF-8");
            String trace = new JSONObject(ext).getString("cr");
            assertTrue(trace, trace.startsWith("java.lang.IllegalStateException: boom"));
            assertTrue(trace, trace.contains("CrashReporterTest"));
            assertFalse(file.exists());

            // Reading deleted the file, so this second read finds nothing and passes null to the
            // listener.
            reporter.readLogCrash();
            assertNull(logs.get(1));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
