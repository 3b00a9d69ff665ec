package com.tormerex.sdk.base;

/**
 * Click callback of the SDK's dialogs, with no view argument.
 */
public interface SohaOnClickListener {
    void onClick();
}
