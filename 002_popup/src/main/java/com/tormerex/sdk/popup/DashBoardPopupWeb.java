package com.tormerex.sdk.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

/**
 * Full-screen popup with a WebView. It loads the detail URL with an encrypted signed request and
 * the language, and takes close, open and retry commands from page script.
 */
public class DashBoardPopupWeb implements View.OnClickListener {

    private static DashBoardPopupWeb dashBoardPopupBanner;
    private static final String TAG = DashBoardPopupWeb.class.getSimpleName();
    private static final String WEB_OPEN = "open";
    private static final String WEB_CLODE = "close";
    private static final String WEB_RETRY = "retry";
    private PopupWindow popupDashBoard;
    private Activity activity;
    private UserSdkInfo resUserInfo;
    private String signedRequest;
    private WebView webView;
    private ProgressBar progressLoading;
    private BaseLoginContract.Presenter presenter;
    private View popupView;
    private BaseLoginContract.View baseView;

    private OnFunctionPopupWebListener popupWebListener;

    /**
     * Lazy creation without locking, the same as the banner popup. Setters return this static
     * field.
     */
    public static DashBoardPopupWeb getInstance() {
        if (dashBoardPopupBanner == null) {
            dashBoardPopupBanner = new DashBoardPopupWeb();
        }
        return dashBoardPopupBanner;
    }

    /**
     * Call this before every showPopup(). That method replaces signedRequest with the encoded
     * query parameter, so a second show without a new setWeb() would encrypt the prefixed string
     * again.
     */
    public DashBoardPopupWeb setWeb(Activity activity, UserSdkInfo resUserInfo, String signedRequest) {
        this.activity = activity;
        this.resUserInfo = resUserInfo;
        this.signedRequest = signedRequest;
        return dashBoardPopupBanner;
    }

    public DashBoardPopupWeb setFunctionPopupWebListener(OnFunctionPopupWebListener popupWebListener) {
        this.popupWebListener = popupWebListener;
        return dashBoardPopupBanner;
    }

    /**
     * Hides the content only, so isShowing() stays true.
     */
    public void hidePopup() {
        if (this.popupDashBoard != null) {
            this.popupDashBoard.getContentView().setVisibility(View.GONE);
        }
    }

    /**
     * A popup that is hidden but still attached counts as showing, so it is dismissed too.
     */
    public void dismissPopup() {
        if (this.popupDashBoard != null && popupDashBoard.isShowing()) {
            this.popupDashBoard.dismiss();
            popupDashBoard = null;
        }
    }

    /**
     * Inflates a new view and window on each call and replaces both fields.
     */
    public void showPopup() {
        Alog.LogE(TAG, "showPopup");
        View viewRoot = activity.findViewById(android.R.id.content);
        if (viewRoot == null) {
            viewRoot = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        }
        LayoutInflater layoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = layoutInflater.inflate(R.layout.soha_popup_web,
                (ViewGroup) activity.findViewById(R.id.rl_banner));
        webView = popupView.findViewById(R.id.webView);
        progressLoading = popupView.findViewById(R.id.progressLoading);

        webView.setVisibility(View.GONE);
        popupDashBoard = new PopupWindow();
        popupDashBoard.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupDashBoard.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupDashBoard.setContentView(popupView);
        // Lets the popup extend beyond the screen bounds.
        popupDashBoard.setClippingEnabled(false);
        popupDashBoard.showAtLocation(viewRoot, Gravity.NO_GRAVITY, 0, 0);

        // Replaced by the listener set at the end of this method. Only the last
        // setOnDismissListener() call takes effect.
        popupDashBoard.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        Alog.LogE(TAG, "detailUrl: " + resUserInfo.getDetailUrl());
        signedRequest = "signed_request=" + EncryptorEngine.encryptData(this.signedRequest,
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCU+1bLfPmcY7qrF/dTbAtuJlv4R/FVc1WEH9HKU0jQjX/n/db9vz/x0i3te/bKLNEcwUhBu+PWPnOt/qVURG9BUT6RsCRFUn0CyGiUKoy45o9K/mJAHmbrNtrUB6ckrYLF75Y50nUNsBVHUDw8yQymmiOBT1gc/KM5s1xTz44LMwIDAQAB");

        String language = LocaleManager.getInstance().getLanguage(activity);
        // Appends with "?", so detailUrl is expected to carry no query of its own. The result has
        // the shape detailUrl?signed_request=<encrypted>&lang=<language>.
        setUpWebView(resUserInfo.getDetailUrl() + "?" + signedRequest + "&lang=" + language);
        // Stops any pending load once the popup goes away.
        popupDashBoard.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (webView != null)
                    webView.stopLoading();
            }
        });
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setUpWebView(String url) {
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Replaced by the client set at the end of this method.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JavaScriptInterface(), "JavaScriptInterface");
        webView.loadUrl(url);
        // Kept hidden until onPageFinished, while progressLoading is visible.
        webView.setVisibility(View.INVISIBLE);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSaveFormData(false);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setSupportZoom(false);
        if (url != null)
            Log.e("URL_WEBVIEW", url + " ");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Dialog dialog = SohaDialog.showDialog(activity, activity.getString(R.string.soha_error_generic),
                        activity.getString(R.string.soha_cancel),
                        activity.getString(R.string.soha_try_again),
                        new SohaOnClickListener() {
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

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.setVisibility(View.VISIBLE);
                progressLoading.setVisibility(View.GONE);
                // Defines AppSDKexecute(method, value) in the page to forward calls to the bridge.
                // It runs after every finished load because navigation drops page script state.
                webView.loadUrl("javascript:function AppSDKexecute(method,value) {JavaScriptInterface.javaScriptInteract(method,value);}");
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Matches host (ignoring case), scheme and port against detailUrl; the path is ignored.
     * getPort() returns -1 when no port is given, so an explicit 443 and an omitted port do not
     * match.
     */
    private boolean isFromDetailOrigin(String pageUrl) {
        if (pageUrl == null || resUserInfo == null || resUserInfo.getDetailUrl() == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri detail = Uri.parse(resUserInfo.getDetailUrl());
        return page.getHost() != null
                && page.getHost().equalsIgnoreCase(detail.getHost())
                && page.getScheme() != null
                && page.getScheme().equalsIgnoreCase(detail.getScheme())
                && page.getPort() == detail.getPort();
    }

    private class JavaScriptInterface {
        // close, open, retry
        @JavascriptInterface
        public void javaScriptInteract(final String method, final String value) {
            Alog.LogE(TAG, "javaScriptInteract: " + method + " - " + value);
            // Bridge calls arrive on a WebView background thread, so the work is posted to the UI
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checks the origin of the page current when this runs, not when the call was
                    // made.
                    if (webView == null || TextUtils.isEmpty(method)
                            || !isFromDetailOrigin(webView.getUrl())) {
                        return;
                    }
                    // Matches with contains(), checking close first, then open, then retry. For
                    // example, "close_open" closes.
                    if (method.contains(WEB_CLODE)) {
                        dismissPopup();
                        if (popupWebListener != null) {
                            popupWebListener.onCloseFunctionWebListener();
                        }
                    } else if (method.contains(WEB_OPEN)) {
                        if (popupWebListener != null) {
                            // The value must be JSON with "url" and "backup" fields. Malformed
                            // JSON makes Gson throw here on the UI thread. It is parsed only when
                            // a listener is set.
                            GifCodeOpenObecjt gifCodeOpenObecjt = new Gson()
                                    .fromJson(value, GifCodeOpenObecjt.class);
                            popupWebListener.onOpenFunctionWebListener(gifCodeOpenObecjt);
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

    public boolean isShowing() {
        return this.popupDashBoard != null && this.popupDashBoard.isShowing();
    }

    public class GifCodeOpenObecjt {
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @SerializedName("url")
        private String url;

        public String getBackup() {
            return backup;
        }

        public void setBackup(String backup) {
            this.backup = backup;
        }

        @SerializedName("backup")
        private String backup;
    }

    public interface OnFunctionPopupWebListener {
        void onOpenFunctionWebListener(GifCodeOpenObecjt gifCodeOpenObject);

        void onRetryFunctionWebListener();

        void onCloseFunctionWebListener();

    }
}
