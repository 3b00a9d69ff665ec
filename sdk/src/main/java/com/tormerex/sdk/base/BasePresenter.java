package com.tormerex.sdk.base;

/**
 * Marker for the presenters of the SDK's view-presenter contracts; V is the screen it drives.
 */
public interface BasePresenter<V extends BaseView> {
}
