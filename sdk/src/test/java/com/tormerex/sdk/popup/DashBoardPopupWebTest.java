/*
 * Shows the dashboard web popup and checks how it loads its page and relays commands from it.
 * setWeb takes the activity, user info whose detail_url names the page, and a JSON payload.
 * showPopup loads that URL with a signed_request value and lang=en appended. Page commands arrive
 * through a registered JavaScript interface and reach the listener only while the WebView is on
 * the detail URL's origin. The WebViewClient callbacks are invoked by hand to test page-finished
 * handling and main-frame errors, which offer a retry or finish the activity.
 */
package com.tormerex.sdk.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.tormerex.sdk.R;
import com.tormerex.sdk.login.model.UserSdkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DashBoardPopupWebTest {
    /**
     * Origin of the popup page. URLs under it count as the popup's own, and other hosts do not.
     */
    private static final String DETAIL = "https://id.example.com/dashboard";
    /**
     * Records listener calls in order, so a single toString compares both sequence and content.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void showsSignedPageAndRelaysPageCommandsFromItsOrigin() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserSdkInfo info = new Gson().fromJson("{\"detail_url\":\"" + DETAIL + "\"}", UserSdkInfo.class);
        // Each callback writes into calls, which shows which page commands got through.
        DashBoardPopupWeb popup = DashBoardPopupWeb.getInstance().setWeb(activity, info, "{\"user\":1}")
                .setFunctionPopupWebListener(new DashBoardPopupWeb.OnFunctionPopupWebListener() {
                    @Override
                    public void onOpenFunctionWebListener(DashBoardPopupWeb.GifCodeOpenObecjt open) {
                        calls.add("open " + open.getUrl() + " " + open.getBackup());
                    }

                    @Override
                    public void onRetryFunctionWebListener() {
                        calls.add("retry");
                    }

                    @Override
                    public void onCloseFunctionWebListener() {
                        calls.add("close");
                    }
                });
        popup.showPopup();

        assertTrue(popup.isShowing());
        View content = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        WebView webView = content.findViewById(R.id.webView);
        View progress = content.findViewById(R.id.progressLoading);
        // Only the shape is checked: detail_url, then a non-empty signed_request, ending in
        // lang=en. The signed value itself is opaque here.
        String signedUrl = webView.getUrl();
        assertTrue(signedUrl.startsWith(DETAIL + "?signed_request="));
        assertTrue(signedUrl.endsWith("&lang=en"));
        assertFalse(Uri.parse(signedUrl).getQueryParameter("signed_request").isEmpty());
        // The progress view stays visible until the page reports finished.
        assertEquals(View.VISIBLE, progress.getVisibility());

        // Reflection fetches the bridge object registered under the name pages call. setAccessible
        // lets the call succeed even if its class is not public.
        Object bridge = shadowOf(webView).getJavascriptInterface("JavaScriptInterface");
        Method interact = bridge.getClass().getMethod("javaScriptInteract", String.class, String.class);
        interact.setAccessible(true);
        // The open command's JSON value is parsed into url and backup before the listener sees it.
        interact.invoke(bridge, "open", "{\"url\":\"u1\",\"backup\":\"b1\"}");
        interact.invoke(bridge, "retry", "");
        assertEquals("[open u1 b1, retry]", calls.toString());

        // Once the WebView is on another host, close is ignored. The popup stays up and nothing is
        // recorded.
        webView.loadUrl("https://other.example.org/page");
        interact.invoke(bridge, "close", "");
        assertTrue(popup.isShowing());
        assertEquals(2, calls.size());

        // Back on a path under the detail URL, close is honoured. The popup dismisses and the
        // listener gets close.
        webView.loadUrl(DETAIL + "/next");
        interact.invoke(bridge, "close", "");
        assertFalse(popup.isShowing());
        assertEquals("close", calls.get(2));

        // Finishing the page reveals the WebView, hides the progress view and injects a script
        // defining AppSDKexecute. That is why the current URL becomes a javascript: URL.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, signedUrl);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, progress.getVisibility());
        assertTrue(webView.getUrl().startsWith("javascript:function AppSDKexecute(method,value)"));

        // WebResourceError is abstract, so the test subclasses it with a code and a description.
        WebResourceError error = new WebResourceError() {
            @Override
            public int getErrorCode() {
                return -2;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };
        // A failed main-frame load shows a dialog with the generic error text.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, mainFrame(signedUrl), error);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.soha_error_generic), shadowOf(dialog).getMessage().toString());
        // The positive button dismisses the dialog and reloads the signed URL with the progress
        // view shown again. Idling lets the dismissal run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(signedUrl, webView.getUrl());
        assertEquals(View.VISIBLE, progress.getVisibility());

        // The negative button finishes the host activity instead of retrying.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, mainFrame(signedUrl), error);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * A host view with the container id must stay empty here too. A failed request that is not for
     * the main frame shows no dialog and leaves the activity running.
     */
    @Test
    public void showsOverAHostHoldingABannerContainerAndIgnoresFailedSubresources() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout host = new RelativeLayout(activity);
        host.setId(R.id.rl_banner);
        activity.setContentView(host);
        UserSdkInfo info = new Gson().fromJson("{\"detail_url\":\"" + DETAIL + "\"}", UserSdkInfo.class);
        DashBoardPopupWeb popup = DashBoardPopupWeb.getInstance().setWeb(activity, info, "{\"user\":1}");
        popup.showPopup();

        assertTrue(popup.isShowing());
        assertEquals(0, host.getChildCount());
        WebView webView = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.webView);
        // A null error passes because the subresource case is expected to return without reading
        // it.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(DETAIL + "/logo.png", false), null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.isFinishing());
    }

    private static WebResourceRequest mainFrame(String url) {
        return request(url, true);
    }

    /**
     * Builds a minimal request in which only getUrl and isForMainFrame carry test data and the
     * rest return fixed values.
     */
    private static WebResourceRequest request(final String url, final boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }
}
