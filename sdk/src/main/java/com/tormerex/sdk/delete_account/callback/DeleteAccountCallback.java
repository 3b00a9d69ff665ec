/*
 * Callback for an operation's outcome: onSuccess, or onFail with a message.
 */
package com.tormerex.sdk.delete_account.callback;

public interface DeleteAccountCallback {
    void onSuccess();
    void onFail(String msg);
}
