package com.tormerex.sdk.login.presenter;

/**
 * Two no-argument notifications, onShowWebListener and onCleanActivity, that implementers must
 * both handle.
 */
public interface BaseLogoutWebCallback {
    void onShowWebListener();
    void onCleanActivity();
}
