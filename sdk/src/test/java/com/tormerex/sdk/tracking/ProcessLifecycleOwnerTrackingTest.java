/*
 * Checks that process foreground and background changes are posted to the tracking server. A
 * MockWebServer is bound to the host and port of the soha_tracking_url resource, so the SDK's
 * requests land on it unchanged. Each request must be a form POST to /tracking with type=sdk and
 * the expected action. Resuming sends resume_app, and stopping sends hide_app once a second of
 * delayed work has run. With MQTTTracker.pendingActionOpenApp set, a resume clears the flag and
 * sends nothing.
 */
package com.tormerex.sdk.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.tormerex.sdk.R;
import com.tormerex.sdk.base.SohaContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ProcessLifecycleOwnerTrackingTest {

    /** ProcessLifecycleOwner is a process singleton, so every step stands in this one test. */
    @Test
    public void foregroundAndBackgroundArePostedToTheTrackingServer() throws Exception {
        SohaContext.setApplicationContext(RuntimeEnvironment.getApplication());
        Uri setting = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.soha_tracking_url));
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"status\":\"success\",\"message\":\"ok\"}");
            }
        });
        // Binding to the configured address rather than a free port is what lets the tracker reach
        // the mock.
        server.start(InetAddress.getByName(setting.getHost()), setting.getPort());
        try {
            // Running the lifecycle initializer by hand sets up the process lifecycle owner, so
            // init has something to observe.
            Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
            ProcessLifecycleOwnerTracking.init();

            ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
            assertEvent(server, "resume_app");
            controller.pause().stop();
            // ProcessLifecycleOwner reports a stop only after a delay, so the looper is advanced a
            // second before hide_app is expected.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEvent(server, "hide_app");
            controller.restart().resume();
            assertEvent(server, "resume_app");

            controller.pause().stop();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEvent(server, "hide_app");
            MQTTTracker.pendingActionOpenApp = true;
            controller.restart().resume();
            assertFalse(MQTTTracker.pendingActionOpenApp);
            // takeRequest returns null if nothing arrives within a second, which proves no
            // resume_app was sent.
            assertNull(server.takeRequest(1, TimeUnit.SECONDS));
        } finally {
            // Shutting down in finally frees the fixed port even when an assertion fails.
            server.shutdown();
        }
    }

    /**
     * Waits up to five seconds for a request, then checks method, path and form fields. The form
     * body doubles as the failure message.
     */
    private static void assertEvent(MockWebServer server, String action) throws InterruptedException {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/tracking", request.getPath());
        String form = request.getBody().readUtf8();
        assertTrue(form, form.contains("action=" + action));
        assertTrue(form, form.contains("type=sdk"));
    }
}
