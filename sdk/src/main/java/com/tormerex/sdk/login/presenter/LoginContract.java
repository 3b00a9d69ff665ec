package com.tormerex.sdk.login.presenter;

import com.tormerex.sdk.base.BasePresenter;
import com.tormerex.sdk.base.BaseView;

/**
 * Pairs a View exposing onSuccessGetAppInfo with a Presenter typed to that View and exposing
 * getAppInfo.
 */
public interface LoginContract {
    interface View extends BaseView {
        void onSuccessGetAppInfo();
    }

    interface Presenter extends BasePresenter<View> {
        void getAppInfo();
    }
}
