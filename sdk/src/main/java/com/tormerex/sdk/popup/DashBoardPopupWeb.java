/*
 * Shows a full-screen PopupWindow over the host activity with a WebView that loads a detail page,
 * and passes commands from that page back to the app. A caller gets the shared instance, calls
 * setWeb with the activity, user info and raw signed request, may set a listener, then calls
 * showPopup. showPopup builds the URL from those fields and setUpWebView loads it. When a page
 * finishes loading, a JavaScript function AppSDKexecute is injected that forwards to
 * JavaScriptInterface. JavaScriptInterface acts on close, open and retry commands only while the
 * WebView is on the detail URL's origin.
 */
package com.tormerex.sdk.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tormerex.sdk.R;
import com.tormerex.sdk.base.SohaOnClickListener;
import com.tormerex.sdk.login.model.UserSdkInfo;
import com.tormerex.sdk.login.presenter.BaseLoginContract;
import com.tormerex.sdk.utils.Alog;
import com.tormerex.sdk.utils.EncryptorEngine;
import com.tormerex.sdk.utils.LocaleManager;
import com.tormerex.sdk.utils.SohaDialog;

public class DashBoardPopupWeb implements View.OnClickListener {
    private static final String TAG = DashBoardPopupWeb.class.getSimpleName();
    /**
     * Single shared instance, created lazily by getInstance; the setters return it so calls can be
     * chained.
     */
    private static DashBoardPopupWeb dashBoardPopupWeb;
    /**
     * Replaced on every showPopup, and set to null by dismissPopup once a showing window has been
     * dismissed.
     */
    private PopupWindow popupDashBoard;
    private Activity activity;
    private BaseLoginContract.View baseView;
    private BaseLoginContract.Presenter presenter;
    private UserSdkInfo resUserInfo;
    /**
     * Holds the raw request from setWeb until showPopup overwrites it with the prefixed, encrypted
     * query parameter.
     */
    private String signedRequest;
    private WebView webView;
    private View popupView;
    private ProgressBar progressLoading;

    private static final String WEB_OPEN = "open";
    private static final String WEB_CLOSE = "close";
    private static final String WEB_RETRY = "retry";

    private OnFunctionPopupWebListener popupWebListener;

    public static DashBoardPopupWeb getInstance() {
        if (dashBoardPopupWeb == null) {
            dashBoardPopupWeb = new DashBoardPopupWeb();
        }
        return dashBoardPopupWeb;
    }

    /**
     * Must be called before showPopup, which dereferences activity and resUserInfo. Returns the
     * shared instance, which is this object when it came from getInstance.
     */
    public DashBoardPopupWeb setWeb(Activity activity, UserSdkInfo resUserInfo, String signedRequest) {
        this.activity = activity;
        this.resUserInfo = resUserInfo;
        this.signedRequest = signedRequest;
        return dashBoardPopupWeb;
    }

    public DashBoardPopupWeb setFunctionPopupWebListener(OnFunctionPopupWebListener popupWebListener) {
        this.popupWebListener = popupWebListener;
        return dashBoardPopupWeb;
    }


    /**
     * Hides only the content view; the window stays attached, so isShowing still returns true and
     * dismissPopup is still needed to remove it.
     */
    public void hidePopup() {
        if (popupDashBoard != null) {
            popupDashBoard.getContentView().setVisibility(View.GONE);
        }
    }

    /**
     * The field is cleared only when the window is showing; a window that is not showing stays
     * referenced until the next showPopup replaces it.
     */
    public void dismissPopup() {
        if (popupDashBoard != null && popupDashBoard.isShowing()) {
            popupDashBoard.dismiss();
            popupDashBoard = null;
        }
    }

    /**
     * Inflates a new view and window on each call and replaces both fields, after dismissing the
     * previous window.
     */
    public void showPopup() {
        Alog.LogE(TAG, "showPopup");
        dismissPopup();
        // get a reference to the already created main layout
        View viewRoot = activity.findViewById(android.R.id.content);
        // When the activity's own lookup finds nothing, falls back to the decor view's content
        // lookup; the result is used only as the anchor for showAtLocation.
        if (viewRoot == null) {
            viewRoot = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        }

        final LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // When R.id.rl_banner exists it is passed as root for layout params only; the layout is
        // not attached to it, so inflate returns the inflated layout itself.
        popupView = layoutInflater.inflate(R.layout.soha_popup_web, activity.findViewById(R.id.rl_banner), false);
        webView = popupView.findViewById(R.id.webView);
        progressLoading = popupView.findViewById(R.id.progressLoading);
        // The page stays hidden while the progress bar shows, until onPageFinished makes it
        // visible.
        webView.setVisibility(View.GONE);
        popupDashBoard = new PopupWindow();
        popupDashBoard.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupDashBoard.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupDashBoard.setContentView(popupView);
        // With clipping disabled, the MATCH_PARENT window may extend beyond the screen bounds
        // instead of being kept inside them.
        popupDashBoard.setClippingEnabled(false);

        popupDashBoard.showAtLocation(viewRoot, Gravity.NO_GRAVITY, 0, 0);

        // This empty listener is replaced by the one set at the end of the method, because a
        // PopupWindow keeps a single dismiss listener.
        popupDashBoard.setOnDismissListener(new PopupWindow.OnDismissListener() {

            // on dismiss listener for pop up.
            @Override
            public void onDismiss() {
            }
        });

        Alog.LogE(TAG, "detailUrl: " + resUserInfo.getDetailUrl());

        // Overwrites the field with the query parameter form, so a second showPopup without a
        // fresh setWeb would encrypt the already prefixed value; setWeb must come before each
        // call.
        signedRequest = "signed_request=" + EncryptorEngine.encryptData(signedRequest, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCU+1bLfPmcY7qrF/dTbAtuJlv4R/FVc1WEH9HKU0jQjX/n/db9vz/x0i3te/bKLNEcwUhBu+PWPnOt/qVURG9BUT6RsCRFUn0CyGiUKoy45o9K/mJAHmbrNtrUB6ckrYLF75Y50nUNsBVHUDw8yQymmiOBT1gc/KM5s1xTz44LMwIDAQAB");

        String language = LocaleManager.getInstance().getLanguage(activity);
        setUpWebView(resUserInfo.getDetailUrl() + "?" + signedRequest + "&lang=" + language);
        // Stops any load in progress when the window is dismissed, whether by dismissPopup or by
        // the page's close command.
        popupDashBoard.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (webView != null) {
                    webView.stopLoading();
                }
            }
        });
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setUpWebView(final String url) {
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // This plain client is replaced by the subclass set at the end of the method.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // Remote debugging of web contents is turned on only for debuggable builds on KitKat and
        // later, where the API exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // "JavaScriptInterface" is the global object name that the injected AppSDKexecute function
        // calls into.
        webView.addJavascriptInterface(new JavaScriptInterface(), "JavaScriptInterface");
        webView.loadUrl(url);
        // Loading has already been requested; INVISIBLE keeps the view out of sight but lets it
        // take part in layout while the progress bar stays shown.
        webView.setVisibility(View.INVISIBLE);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSaveFormData(false);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP sub-resources; it is set only
            // on Lollipop and later, where the setting exists.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setSupportZoom(false);
        if (url != null) {
            Log.e("URL_WEBVIEW", url + " ");
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failed page load raises a non-cancelable dialog; failed sub-resources are
                // ignored. Cancel finishes the host activity; retry reloads the original signed URL.
                if (!request.isForMainFrame()) {
                    return;
                }
                Dialog dialog = SohaDialog.showDialog(activity, activity.getString(R.string.soha_error_generic), activity.getString(R.string.soha_cancel),
                        activity.getString(R.string.soha_try_again), new SohaOnClickListener() {
                            @Override
                            public void onClick() {
                                activity.finish();
                            }
                        }, new SohaOnClickListener() {
                            @Override
                            public void onClick() {
                                webView.setVisibility(View.GONE);
                                progressLoading.setVisibility(View.VISIBLE);
                                webView.loadUrl(url);
                            }
                        });
                dialog.setCancelable(false);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Runs after each finished load, including retries and later navigations, so the
            // bridge function is defined again on every page.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.setVisibility(View.VISIBLE);
                progressLoading.setVisibility(View.GONE);
                // Defines a global AppSDKexecute(method, value) in the loaded page that forwards
                // both arguments to javaScriptInteract.
                webView.loadUrl("javascript:function AppSDKexecute(method,value) {JavaScriptInterface.javaScriptInteract(method,value);}");
            }
        });
    }

    @Override
    public void onClick(View view) {
    }

    public boolean isShowing() {
        return popupDashBoard != null && popupDashBoard.isShowing();
    }

    private boolean isDetailOrigin(String pageUrl) {
        if (pageUrl == null || resUserInfo == null || resUserInfo.getDetailUrl() == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri detail = Uri.parse(resUserInfo.getDetailUrl());
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(detail.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(detail.getHost())
                && page.getPort() == detail.getPort();
    }

    /**
     * Callbacks for the page's commands, all invoked from the UI thread by javaScriptInteract.
     */
    public interface OnFunctionPopupWebListener {
        void onOpenFunctionWebListener(GifCodeOpenObecjt backupPaymentObject);

        void onRetryFunctionWebListener();

        void onCloseFunctionWebListener();
    }

    /**
     * Methods annotated with JavascriptInterface run on a WebView background thread, so the work
     * is posted to the UI thread, where webView.getUrl has to be read.
     */
    private class JavaScriptInterface {
        @JavascriptInterface
        public void javaScriptInteract(final String method, final String value) {
            Alog.LogE(TAG, "javaScriptInteract: " + method + " - " + value);
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // Commands are ignored when there is no WebView, no method name, or the
                    // current page has left the detail URL's origin.
                    if (webView == null || TextUtils.isEmpty(method)
                            || !isDetailOrigin(webView.getUrl())) {
                        return;
                    }
                    // Matching uses contains and is checked in this order, so "closeAndOpen" is
                    // handled as close and "reopen" as open; names matching none of the three are
                    // ignored.
                    if (method.contains(WEB_CLOSE)) {
                        // The popup is dismissed before the listener is notified, so the listener
                        // sees isShowing return false.
                        dismissPopup();
                        if (popupWebListener != null) {
                            popupWebListener.onCloseFunctionWebListener();
                        }
                    } else if (method.contains(WEB_OPEN)) {
                        if (popupWebListener != null) {
                            // value is expected as JSON with "url" and "backup" keys. Missing keys
                            // leave those fields null; malformed JSON makes Gson throw here on the
                            // UI thread. It is parsed only when a listener is set.
                            popupWebListener.onOpenFunctionWebListener(new Gson().fromJson(value, GifCodeOpenObecjt.class));
                        }
                    } else if (method.contains(WEB_RETRY)) {
                        if (popupWebListener != null) {
                            popupWebListener.onRetryFunctionWebListener();
                        }
                    }
                }
            });
        }
    }

    /**
     * Non-static inner class that Gson fills from the open command's JSON value and that is handed
     * to onOpenFunctionWebListener.
     */
    public class GifCodeOpenObecjt{
        @SerializedName("url")
        private String url;
        @SerializedName("backup")
        private String backup;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
        public String getBackup() {
            return backup;
        }

        public void setBackup(String backup) {
            this.backup = backup;
        }
    }
}
