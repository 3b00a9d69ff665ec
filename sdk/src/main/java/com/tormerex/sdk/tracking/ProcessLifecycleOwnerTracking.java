/*
 * Turns app-wide foreground, background and destroy transitions into SDK tracking events by
 * observing the process lifecycle. init must run once to start reporting. Foreground handling
 * shares MQTTTracker.pendingActionOpenApp with other code, so that one start can be skipped.
 */
package com.tormerex.sdk.tracking;

import android.annotation.SuppressLint;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

public class ProcessLifecycleOwnerTracking {
    public static final String TAG = "processLifecycleOwnerTracking";

    /**
     * Each call registers a new anonymous observer, so calling it twice sends every event twice.
     */
    public static void init() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            @SuppressLint("LongLogTag")
            void onForeground() {
                // A set flag makes this start report nothing, and clearing it lets later starts
                // send "resume_app" again. The flag is read and written here without
                // synchronization.
                if (MQTTTracker.pendingActionOpenApp) {
                    MQTTTracker.pendingActionOpenApp = false;
                    Log.i(TAG, "onForeground: pending action open app");
                } else {

                    SohaTracker.trackEvent("sdk", "resume_app", "");
                    Log.i(TAG, "onForeground: no pending action open app");
                }


            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            @SuppressLint("LongLogTag")
            void onBackground() {
                Log.i(TAG, "onBackground: ");

                // "hide_app" is sent on every ON_STOP, even when the matching ON_START was skipped
                // because of the pending flag.
                SohaTracker.trackEvent("sdk", "hide_app", "");

            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            @SuppressLint("LongLogTag")
            void onDestroy() {
                Log.i(TAG, "onDestroy: ");

                SohaTracker.trackEvent("sdk", "kill_app", "");

            }
        });

    }
}
