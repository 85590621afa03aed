/*
 * Stand-in for the QuickSDK channel SDK (sign-in and billing are not rebuilt here): the
 * callback that the game registers.
 */
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();
    void onFailed(String code, String msg);
}
