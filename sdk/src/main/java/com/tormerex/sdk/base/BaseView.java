package com.tormerex.sdk.base;

/**
 * Marker for the screens of the SDK's view-presenter contracts.
 */
public interface BaseView {
}
