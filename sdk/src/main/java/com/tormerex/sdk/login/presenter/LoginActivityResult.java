package com.tormerex.sdk.login.presenter;

import android.content.Intent;

/**
 * Forwards an activity result's requestCode, resultCode and Intent to the implementer.
 */
public interface LoginActivityResult {
    void onResultGoogle(int requestCode, int resultCode, Intent data);
}
