package com.tormerex.sdk.login.presenter;

import com.tormerex.sdk.base.BasePresenter;
import com.tormerex.sdk.base.BaseView;

/**
 * Base pair of the login screens' view and presenter.
 */
public interface BaseLoginContract {
    interface View extends BaseView {
    }

    interface Presenter extends BasePresenter<View> {
    }
}
