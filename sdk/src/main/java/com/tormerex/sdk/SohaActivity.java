package com.tormerex.sdk;

import android.app.Activity;

/**
 * Stand-in for the SDK's account screens. They belong to a sign-in service, which is not rebuilt
 * here: this plain activity only lets the SDK's code start it (with its extra BUNDLE_EXTRA_DATA).
 */
public class SohaActivity extends Activity {
}
