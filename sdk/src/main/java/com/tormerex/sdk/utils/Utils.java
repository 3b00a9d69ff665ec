package com.tormerex.sdk.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers of the SDK's screens: text, money and date formats, and opening other apps.
 */
public class Utils {

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * Groups the thousands with dots, for example "20000" gives "20.000".
     */
    public static String formatMoney(String price) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setGroupingSeparator('.');
        symbols.setDecimalSeparator(',');
        return new DecimalFormat("#,##0.##", symbols).format(Double.parseDouble(price));
    }

    /**
     * Today as yyyyMMdd, for example "20261218", so Integer.parseInt takes it.
     */
    public static String getDateSystem() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public static boolean isAppInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openAppsLaunch(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * Opens the package's page in the store app, or on the store's web site when no store app
     * takes it.
     */
    public static void openAppStore(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            openWeb(activity, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    /**
     * Opens the Facebook page in the Facebook app when it is installed, else in the browser.
     */
    public static void getOpenFacebook(Activity activity, String url) {
        if (isAppInstalled("com.facebook.katana", activity)) {
            openWeb(activity, "fb://facewebmodal/f?href=" + url);
        } else {
            openWeb(activity, url);
        }
    }

    public static void openWeb(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
