/*
 * Shows a two-button message dialog whose buttons each close it and then run the matching
 * callback.
 */
package com.tormerex.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.tormerex.sdk.base.SohaOnClickListener;

/**
 * The SDK's two-button message dialog.
 */
public class SohaDialog {

    /**
     * Shows the dialog and returns it. Each button dismisses it and then calls its listener.
     */
    public static Dialog showDialog(Activity activity, String message, String negativeText, String positiveText,
                                    final SohaOnClickListener onNegative, final SohaOnClickListener onPositive) {
        // show() both builds and displays the dialog, so the caller gets a visible dialog it can
        // still change, for example with setCancelable.
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Neither listener is checked for null, so callers pass both.
                        onNegative.onClick();
                    }
                })
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onPositive.onClick();
                    }
                })
                .show();
    }
}
