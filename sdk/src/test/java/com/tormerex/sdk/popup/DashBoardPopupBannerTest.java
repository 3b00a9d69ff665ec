/*
 * Drives the dashboard banner popup under Robolectric and checks it through the popup window's
 * content view. Each test builds a fresh activity and parses a banner list from JSON into
 * ResponseInit.Data. It then shows the popup through chained setters and inspects the content
 * view. The tests cover the page dots and what a tap on each banner type launches. They also cover
 * the hide-for-today checkbox kept in PrefUtils, the two close paths and the pager's two sizes.
 * Further cases are an empty list over a host whose view already uses the container id, and the
 * adapter dropping far pages.
 */
package com.tormerex.sdk.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.tormerex.sdk.R;
import com.tormerex.sdk.base.SohaContext;
import com.tormerex.sdk.init.model.ResponseInit;
import com.tormerex.sdk.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DashBoardPopupBannerTest {
    /**
     * Counts close-listener calls. JUnit makes a new test instance for each method, so it starts
     * at zero in every test.
     */
    private int closed;

    /**
     * Set by show or directly by a test, then used to read started intents and the latest popup
     * window.
     */
    private Activity activity;

    /**
     * Builds and resumes a plain activity and registers it as the SDK context. Then it shows the
     * popup for the given banners and idles the main looper, so posted work has run before the
     * caller looks up pages by position.
     */
    private DashBoardPopupBanner show(String banners) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SohaContext.setApplicationContext(activity);
        // The comma-separated objects are wrapped into an array. For example "{a},{b}" becomes
        // {"arrbanners":[{a},{b}]}.
        ResponseInit.Data data = new Gson().fromJson("{\"arrbanners\":[" + banners + "]}", ResponseInit.Data.class);
        // The setters return the popup so they chain. The listener is the only hook that tells the
        // test a close happened.
        DashBoardPopupBanner popup = DashBoardPopupBanner.getInstance().setActivity(activity).setResponseInitData(data)
                .setOnActionDashBoardBannerListener(new DashBoardPopupBanner.OnActionDashBoardBannerListener() {
                    @Override
                    public void onClickCloseDashBoardListener() {
                        closed++;
                    }
                });
        popup.initBannerPopup();
        shadowOf(Looper.getMainLooper()).idle();
        return popup;
    }

    /**
     * Three banners of types 3, 2 and 0 with no extra apps installed. Type 3 opens its target as a
     * web link. Type 2 starts nothing and only shows a toast. Type 0 opens a link whose id
     * parameter is the target package.
     */
    @Test
    public void pagerDotsBannerTapsCheckBoxAndClose() {
        DashBoardPopupBanner popup = show(
                "{\"img_url\":\"http://127.0.0.1:9/1.png\",\"target_url\":\"https://news.example.com/a\",\"type\":3},"
                + "{\"img_url\":\"http://127.0.0.1:9/2.png\",\"target_url\":\"https://m.me/page\",\"type\":2},"
                + "{\"img_url\":\"http://127.0.0.1:9/3.png\",\"target_url\":\"com.example.game\",\"type\":0}");

        assertTrue(popup.isShowing());
        // Robolectric records the last popup window the application showed, which is the only way
        // the test reaches the banner views.
        View content = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        LinearLayout dots = content.findViewById(R.id.SliderDots);
        // One dot per banner, with the first one selected before the pager moves.
        assertEquals(3, dots.getChildCount());
        assertDot(dots, 0);
        ViewPager pager = content.findViewById(R.id.photos_viewpager);
        // Moving the pager must move the selected dot with it.
        pager.setCurrentItem(1);
        assertDot(dots, 1);

        page(pager, 0).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://news.example.com/a", web.getDataString());

        page(pager, 1).performClick();
        // A type 2 tap starts no activity when the app it needs is absent.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.soha_app_not_fb_message), ShadowToast.getTextOfLatestToast());

        page(pager, 2).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.example.game", store.getData().getQueryParameter("id"));

        ImageView check = content.findViewById(R.id.iv_check_show_banner);
        check.performClick();
        // The checkbox stores today's date as a yyyyMMdd integer under PREF_HIDE_BANNER_SOHA and
        // switches to the checked icon.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        assertEquals(Integer.parseInt(today), PrefUtils.getInt("PREF_HIDE_BANNER_SOHA"));
        assertEquals(R.drawable.ic_check_in, shadowOf(check.getDrawable()).getCreatedFromResId());
        // A second tap resets the stored value to zero and restores the empty box, so the check
        // toggles.
        check.performClick();
        assertEquals(0, PrefUtils.getInt("PREF_HIDE_BANNER_SOHA"));
        assertEquals(R.drawable.check_box, shadowOf(check.getDrawable()).getCreatedFromResId());

        // The close icon fires the listener exactly once and dismisses the popup.
        content.findViewById(R.id.iv_close_banner).performClick();
        assertEquals(1, closed);
        assertFalse(popup.isShowing());
    }

    /**
     * With the needed packages installed, each page opens its own target. Type 2 views its URL
     * instead of toasting. Type 0 starts the game's launcher activity. Type 1 views its URL.
     */
    @Test
    public void installedAppsOpenThemselvesBackgroundTapClosesAndPagerSizes() {
        // Installs the package the type 2 banner checks for, so that tap no longer falls back to
        // the toast.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo messenger = new PackageInfo();
        messenger.packageName = "com.facebook.orca";
        packages.installPackage(messenger);
        // Registers a launcher entry for the game package. The type 0 tap is expected to start its
        // activity class.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.game";
        launcher.activityInfo.name = "com.example.game.MainActivity";
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.example.game"), launcher);
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        packages.installPackage(game);
        DashBoardPopupBanner popup = show(
                "{\"img_url\":\"http://127.0.0.1:9/1.png\",\"target_url\":\"https://m.me/page\",\"type\":2},"
                + "{\"img_url\":\"http://127.0.0.1:9/2.png\",\"target_url\":\"com.example.game\",\"type\":0},"
                + "{\"img_url\":\"http://127.0.0.1:9/3.png\",\"target_url\":\"https://www.facebook.com/page\",\"type\":1}");
        View content = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        ViewPager pager = content.findViewById(R.id.photos_viewpager);

        page(pager, 0).performClick();
        assertEquals("https://m.me/page", shadowOf(activity).getNextStartedActivity().getDataString());
        page(pager, 1).performClick();
        assertEquals("com.example.game.MainActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        page(pager, 2).performClick();
        assertEquals("https://www.facebook.com/page", shadowOf(activity).getNextStartedActivity().getDataString());

        // true sizes the pager to the banner height and width dimensions. false switches the
        // height to the banner_height1 dimension, and the width is not checked then.
        popup.setUpViewPager(true, activity);
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.soha_dashboard_banner_height), pager.getLayoutParams().height);
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.soha_dashboard_banner_width), pager.getLayoutParams().width);
        popup.setUpViewPager(false, activity);
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.soha_dashboard_banner_height1), pager.getLayoutParams().height);

        // Tapping the background container closes the popup the same way the close icon does.
        content.findViewById(R.id.rl_banner).performClick();
        assertEquals(1, closed);
        assertFalse(popup.isShowing());
    }

    /**
     * The host view carries the same id as the popup's container, so a lookup through the activity
     * instead of the popup content would find it. The test expects the host to stay empty. An
     * empty list still shows the popup, with zero dots.
     */
    @Test
    public void showsOverAHostHoldingABannerContainerWithNoBanners() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout host = new RelativeLayout(activity);
        host.setId(R.id.rl_banner);
        activity.setContentView(host);
        SohaContext.setApplicationContext(activity);
        ResponseInit.Data data = new Gson().fromJson("{\"arrbanners\":[]}", ResponseInit.Data.class);
        DashBoardPopupBanner popup = DashBoardPopupBanner.getInstance().setActivity(activity).setResponseInitData(data);
        popup.initBannerPopup();

        assertTrue(popup.isShowing());
        assertEquals(0, host.getChildCount());
        View content = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(0, ((LinearLayout) content.findViewById(R.id.SliderDots)).getChildCount());
    }

    /**
     * Five pages with ViewPager's default offscreen limit of one. After jumping to the last page,
     * only it and its left neighbour remain as children, so destroyed pages must be removed.
     */
    @Test
    public void pagerDropsPagesBeyondItsOffscreenLimit() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        ViewPaperAdapter adapter = new ViewPaperAdapter(activity);
        adapter.setImages(Arrays.asList("http://127.0.0.1:9/1.png", "http://127.0.0.1:9/2.png",
                "http://127.0.0.1:9/3.png", "http://127.0.0.1:9/4.png", "http://127.0.0.1:9/5.png"));
        pager.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();

        // false skips the scroll animation so the jump completes at once.
        pager.setCurrentItem(4, false);
        assertEquals(2, pager.getChildCount());
    }

    /**
     * Checks that only the dot at the selected position uses the selected drawable and every other
     * dot uses the default one. The shadow reports which resource each drawable was created from.
     */
    private static void assertDot(LinearLayout dots, int selected) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            int expected = i == selected ? R.drawable.select_dots : R.drawable.default_dots;
            assertEquals(expected, shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
    }

    /** The pager lays its pages out side by side, one pager width each. */
    private static View page(ViewPager pager, int position) {
        // Child order does not follow page order, so pages are matched by their left edge. For
        // example, page 2 of a 400-pixel-wide pager sits at left 800.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == position * pager.getWidth()) {
                return child;
            }
        }
        // Reports the child count and width to explain a page that was dropped or a pager not yet
        // laid out.
        throw new AssertionError("no page " + position + " in " + pager.getChildCount() + " width " + pager.getWidth());
    }
}
