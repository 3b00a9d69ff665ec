/*
 * Holds per-event tracking tokens read from JSON through Gson, where each field's serialized key
 * is also the event name that getEventToken accepts. Callers look up a token by event name, and
 * isAvailable reports whether a configuration was loaded at all.
 */
package com.tormerex.sdk.tracking;

import com.google.gson.annotations.SerializedName;

public class AdjustEventToken {
    /**
     * Gson fills these fields by the annotated key, so the JSON key "install" lands in
     * token_install_app. Any key missing from the JSON leaves its field null.
     */
    @SerializedName("install")
    String token_install_app;

    @SerializedName("open_app")
    String token_open_app;

    @SerializedName("login")
    String token_login;

    @SerializedName("login_success")
    String token_login_success;

    @SerializedName("open_login_fail")
    String token_open_login_fail;

    @SerializedName("new_user")
    String token_new_user;

    @SerializedName("logout")
    String token_logout;

    @SerializedName("open_pay")
    String token_open_pay;

    @SerializedName("close_pay")
    String token_close_pay;

    @SerializedName("iap_start")
    String token_iap_start;

    @SerializedName("iap_end")
    String token_iap_end;

    @SerializedName("open_notifi")
    String token_open_notifi;

    @SerializedName("set_role")
    String token_set_role;

    @SerializedName("create_character")
    String token_create_character;

    @SerializedName("select_server")
    String token_select_server;

    @SerializedName("pay_finish")
    String token_pay_finish;

    @SerializedName("kill_app")
    String token_kill_app;

    @SerializedName("crash")
    String token_crash;

    @SerializedName("open_db")
    String token_open_db;

    @SerializedName("close_db")
    String token_close_db;

    @SerializedName("hide_app")
    String token_hide_app;

    @SerializedName("resume_app")
    String token_resume_app;

    @SerializedName("remove_db")
    String token_remove_db;

    @SerializedName("tutorial_completion")
    String token_tutorial_completion;

    @SerializedName("debug")
    String token_debug;

    @SerializedName("error_restore_ipa")
    String token_error_restore_ipa;

    @SerializedName("open_vote")
    String token_open_vote;

    @SerializedName("close_vote")
    String token_close_vote;

    @SerializedName("like_vote")
    String token_like_vote;

    /**
     * Maps an event name to its token with a string switch. Each of the 29 annotated keys has a
     * matching case. For example, "crash" returns token_crash. A known event whose key was absent
     * from the JSON returns null. A name with no case returns the empty string. A null event
     * throws NullPointerException, because switching on a String dereferences it.
     */
    public String getEventToken(String event) {
        switch (event) {
            case "install":
                return token_install_app;

            case "open_app":
                return token_open_app;

            case "login":
                return token_login;

            case "login_success":
                return token_login_success;

            case "new_user":
                return token_new_user;

            case "logout":
                return token_logout;

            case "open_pay":
                return token_open_pay;

            case "close_pay":
                return token_close_pay;

            case "pay_finish":
                return token_pay_finish;

            case "open_notifi":
                return token_open_notifi;

            case "kill_app":
                return token_kill_app;

            case "set_role":
                return token_set_role;

            case "create_character":
                return token_create_character;

            case "select_server":
                return token_select_server;

            case "iap_start":
                return token_iap_start;

            case "iap_end":
                return token_iap_end;

            case "open_db":
                return token_open_db;

            case "close_db":
                return token_close_db;

            case "hide_app":
                return token_hide_app;

            case "resume_app":
                return token_resume_app;

            case "remove_db":
                return token_remove_db;

            case "crash":
                return token_crash;

            case "tutorial_completion":
                return token_tutorial_completion;

            case "debug":
                return token_debug;

            case "error_restore_ipa":
                return token_error_restore_ipa;

            case "open_login_fail":
                return token_open_login_fail;

            case "open_vote":
                return token_open_vote;

            case "close_vote":
                return token_close_vote;

            case "like_vote":
                return token_like_vote;
        }
        // Reached only when no case matched. Callers can therefore tell an unknown event ("")
        // apart from a known but unconfigured one (null).
        return "";

    }

    /**
     * Uses the open_app token alone as the marker that a configuration was loaded. A JSON that
     * sets other tokens but not "open_app" still counts as unavailable.
     */
    public boolean isAvailable() {
        return token_open_app != null;
    }
}
