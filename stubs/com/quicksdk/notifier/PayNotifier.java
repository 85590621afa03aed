/*
 * Stand-in for the QuickSDK channel SDK (sign-in and billing are not rebuilt here): the
 * callback that the game registers.
 */
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);
    void onFailed(String sdkOrderID, String cpOrderID, String failedMsg);
    void onCancel(String cpOrderID);
}
