/*
 * Stand-in for the QuickSDK channel SDK (sign-in and billing are not rebuilt here): the
 * callback that the game registers.
 */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);
    void onFailed(String code, String msg);
    void onCancel();
}
