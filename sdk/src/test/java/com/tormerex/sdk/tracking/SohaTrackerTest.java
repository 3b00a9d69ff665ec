/*
 * Checks that trackEvent against an address with no listener reports the failure under the
 * sohaTracker log tag instead of throwing.
 */
package com.tormerex.sdk.tracking;

import static org.junit.Assert.assertTrue;

import com.tormerex.sdk.base.SohaContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SohaTrackerTest {

    @Test
    public void anUnreachableServerIsLoggedNotThrown() throws InterruptedException {
        SohaContext.setApplicationContext(RuntimeEnvironment.getApplication());
        // nothing listens on the setting's address here
        SohaTracker.trackEvent("sdk", "hide_app", "");
        // Polls 100 times at 50 ms, up to about five seconds, because the log line appears after
        // trackEvent returns.
        boolean logged = false;
        for (int i = 0; i < 100 && !logged; i++) {
            Thread.sleep(50);
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("sohaTracker")) {
                logged |= item.msg.startsWith("hide_app failed");
            }
        }
        assertTrue(logged);
    }
}
