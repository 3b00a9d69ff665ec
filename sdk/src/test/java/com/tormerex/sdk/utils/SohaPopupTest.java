/*
 * Tests the SohaPopup singleton's floating age badge and its play-now connect reminder. Inputs
 * come from the soha_sdk shared preferences, which store writes before initPopup or the reminder
 * call reads them. Touches are synthesized as MotionEvents at a chosen x coordinate. The badge
 * position is read from the window layout params of its root view. Looper idling drives the timed
 * reminder and the post-drag snap.
 */
package com.tormerex.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.tormerex.sdk.R;
import com.tormerex.sdk.SohaActivity;
import com.tormerex.sdk.base.SohaContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SohaPopupTest {
    private Activity activity;
    private final SohaPopup sohaPopup = SohaPopup.getInstance();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SohaContext.setApplicationContext(activity);
        // the singleton outlives a test
        sohaPopup.clearAllPopup();
        sohaPopup.setType(0);
    }

    /**
     * commit writes synchronously, so the value is present when the popup reads it.
     */
    private void store(String key, String json) {
        activity.getSharedPreferences("soha_sdk", Context.MODE_PRIVATE).edit().putString(key, json).commit();
    }

    @Test
    public void ageBadgeTogglesCollapsesPinsHidesAndClears() {
        store("PREF_RESPONSE_INIT_DATA", "{\"image_age_small\":\"http://127.0.0.1:9/s.png\",\"image_age_full\":\"http://127.0.0.1:9/f.png\"}");
        sohaPopup.initPopup(activity);
        sohaPopup.setData();
        shadowOf(Looper.getMainLooper()).idle();

        PopupWindow badge = latestPopup();
        assertTrue(badge.isShowing());
        View content = badge.getContentView();
        View small = content.findViewById(R.id.imvSmall);
        View full = content.findViewById(R.id.imvFull);
        assertShown(small, full);
        tap(content);
        assertShown(full, small);
        tap(content);
        assertShown(small, full);
        tap(content);
        content.getRootView().dispatchTouchEvent(event(MotionEvent.ACTION_OUTSIDE, 2000));
        assertShown(small, full);

        // Hiding and showing the warning only toggle the content's visibility, while clearAllPopup
        // dismisses the window.
        sohaPopup.hidePopupWarning();
        assertEquals(View.GONE, content.getVisibility());
        sohaPopup.showPopupWarning();
        assertEquals(View.VISIBLE, content.getVisibility());
        sohaPopup.clearAllPopup();
        assertFalse(badge.isShowing());

        // Type 2 pins the badge to its full image, so taps and outside touches leave it full.
        sohaPopup.setType(2);
        sohaPopup.initPopup(activity);
        sohaPopup.setData();
        content = latestPopup().getContentView();
        small = content.findViewById(R.id.imvSmall);
        full = content.findViewById(R.id.imvFull);
        assertShown(full, small);
        tap(content);
        content.getRootView().dispatchTouchEvent(event(MotionEvent.ACTION_OUTSIDE, 2000));
        assertShown(full, small);
        sohaPopup.clearAllPopup();

        // With the init data cleared, no badge is left showing.
        activity.getSharedPreferences("soha_sdk", Context.MODE_PRIVATE).edit().clear().commit();
        sohaPopup.initPopup(activity);
        sohaPopup.setData();
        assertFalse(latestPopup().isShowing());
    }

    @Test
    public void badgeFollowsADragAndSnapsToTheNearerEdge() throws InterruptedException {
        store("PREF_RESPONSE_INIT_DATA", "{\"image_age_small\":\"http://127.0.0.1:9/s.png\",\"image_age_full\":\"http://127.0.0.1:9/f.png\"}");
        sohaPopup.initPopup(activity);
        sohaPopup.setData();
        shadowOf(Looper.getMainLooper()).idle();
        View content = latestPopup().getContentView();
        int rootWidth = activity.findViewById(android.R.id.content).getWidth();

        content.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10));
        content.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 60));
        assertEquals(50, badgeX(content));
        // The real pause makes the gesture longer than a tap. The small image staying visible
        // shows the release did not toggle the badge.
        Thread.sleep(150);
        content.dispatchTouchEvent(event(MotionEvent.ACTION_UP, rootWidth / 2 - 1));
        // Advancing the looper 300 ms runs the posted snap before x is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0, badgeX(content));
        assertEquals(View.VISIBLE, content.findViewById(R.id.imvSmall).getVisibility());

        content.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 0));
        content.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, rootWidth / 2 + 1));
        Thread.sleep(150);
        content.dispatchTouchEvent(event(MotionEvent.ACTION_UP, rootWidth / 2 + 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(rootWidth - content.getWidth(), badgeX(content));
    }

    /**
     * The badge position lives in the WindowManager params of the popup's root view, not on the
     * content view.
     */
    private static int badgeX(View content) {
        return ((WindowManager.LayoutParams) content.getRootView().getLayoutParams()).x;
    }

    @Test
    public void connectReminderShowsForPlayNowEveryPeriodForSixSeconds() {
        store("PREF_LOGIN_RESULT", "{\"type_user\":\"play_now\"}");
        store("PREF_RESPONSE_INIT_DATA", "{\"warning_time_connect\":30}");
        sohaPopup.initAndShowPopupConnectAccountPlayNow(activity);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertNull(latestPopup());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PopupWindow reminder = latestPopup();
        assertTrue(reminder.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(reminder.isShowing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(24));
        assertTrue(reminder.isShowing());
        // The action button dismisses the reminder and starts SohaActivity with 4 in
        // BUNDLE_EXTRA_DATA.
        reminder.getContentView().findViewById(R.id.tvAction).performClick();
        assertFalse(reminder.isShowing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SohaActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(4, started.getIntExtra("BUNDLE_EXTRA_DATA", 0));
        sohaPopup.clearAllPopup();
    }

    @Test
    public void connectReminderNeverShowsForAnotherUserType() {
        store("PREF_LOGIN_RESULT", "{\"type_user\":\"normal\"}");
        store("PREF_RESPONSE_INIT_DATA", "{\"warning_time_connect\":30}");
        sohaPopup.initAndShowPopupConnectAccountPlayNow(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertNull(latestPopup());
    }

    /**
     * Returns the last popup window Robolectric saw the application show, or null if none was
     * shown in this test.
     */
    private PopupWindow latestPopup() {
        return shadowOf((Application) activity.getApplicationContext()).getLatestPopupWindow();
    }

    private static void assertShown(View shown, View gone) {
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals(View.GONE, gone.getVisibility());
    }

    private static void tap(View content) {
        content.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10));
        content.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 10));
    }

    /**
     * Builds an event at the given x with y fixed at 10 and no meta state, with both down and
     * event time set to now.
     */
    private static MotionEvent event(int action, float x) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, 10, 0);
    }
}
