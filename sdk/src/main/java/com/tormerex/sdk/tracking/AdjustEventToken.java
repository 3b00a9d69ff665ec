package com.tormerex.sdk.tracking;

import com.google.gson.annotations.SerializedName;

public class AdjustEventToken {
    @SerializedName("install")
    String toke_install_app;

    @SerializedName("open_app")
    String toke_open_app;

    @SerializedName("login")
    String toke_login;

    @SerializedName("login_success")
    String toke_login_success;

    @SerializedName("open_login_fail")
    String toke_open_login_fail;

    @SerializedName("new_user")
    String toke_new_user;

    @SerializedName("logout")
    String toke_logout;

    @SerializedName("open_pay")
    String toke_open_pay;

    @SerializedName("close_pay")
    String toke_close_pay;

    @SerializedName("iap_start")
    String toke_iap_start;

    @SerializedName("iap_end")
    String toke_iap_end;

    @SerializedName("open_notifi")
    String toke_open_notifi;

    @SerializedName("set_role")
    String toke_set_role;

    @SerializedName("create_character")
    String toke_create_character;

    @SerializedName("select_server")
    String toke_select_server;

    @SerializedName("pay_finish")
    String toke_pay_finish;

    @SerializedName("kill_app")
    String toke_kill_app;

    @SerializedName("crash")
    String toke_crash;

    @SerializedName("open_db")
    String toke_open_db;

    @SerializedName("close_db")
    String toke_close_db;

    @SerializedName("hide_app")
    String toke_hide_app;

    @SerializedName("resume_app")
    String toke_resume_app;

    @SerializedName("remove_db")
    String toke_remove_db;

    @SerializedName("tutorial_completion")
    String toke_tutorial_completion;

    @SerializedName("debug")
    String toke_debug;

    @SerializedName("error_restore_ipa")
    String toke_error_restore_ipa;

    @SerializedName("open_vote")
    String toke_open_vote;

    @SerializedName("close_vote")
    String toke_close_vote;

    @SerializedName("like_vote")
    String toke_like_vote;

    /**
     * Returns the token for an event name, or "" when the name matches no case. A listed name
     * whose JSON key was missing returns null instead, so callers must handle both null and "". A
     * null event throws NullPointerException, because a switch on a String calls hashCode on it.
     */
    public String getEventToken(String event) {
        // Each case string must equal the @SerializedName of the field it returns; adding a field
        // without a matching case makes its token unreachable here.
        switch (event) {
            case "install":
                return toke_install_app;

            case "open_app":
                return toke_open_app;

            case "login":
                return toke_login;

            case "login_success":
                return toke_login_success;

            case "new_user":
                return toke_new_user;

            case "logout":
                return toke_logout;

            case "open_pay":
                return toke_open_pay;

            case "close_pay":
                return toke_close_pay;

            case "pay_finish":
                return toke_pay_finish;

            case "open_notifi":
                return toke_open_notifi;

            case "kill_app":
                return toke_kill_app;

            case "set_role":
                return toke_set_role;

            case "create_character":
                return toke_create_character;

            case "select_server":
                return toke_select_server;

            case "iap_start":
                return toke_iap_start;

            case "iap_end":
                return toke_iap_end;

            case "open_db":
                return toke_open_db;

            case "close_db":
                return toke_close_db;

            case "hide_app":
                return toke_hide_app;

            case "resume_app":
                return toke_resume_app;

            case "remove_db":
                return toke_remove_db;

            case "crash":
                return toke_crash;

            case "tutorial_completion":
                return toke_tutorial_completion;

            case "debug":
                return toke_debug;

            case "error_restore_ipa":
                return toke_error_restore_ipa;

            case "open_login_fail":
                return toke_open_login_fail;

            case "open_vote":
                return toke_open_vote;

            case "close_vote":
                return toke_close_vote;

            case "like_vote":
                return toke_like_vote;
        }
        return "";

    }

    /**
     * Only the open_app token is checked, so this can be true while other tokens are still null.
     */
    public boolean isAvailable() {
        return toke_open_app != null;
    }
}
