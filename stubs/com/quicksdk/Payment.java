/*
 * Stand-in for the QuickSDK channel SDK (sign-in and billing are not rebuilt here): it keeps the last
 * order and role and answers unpaid. Only a test's own call to setPaid makes it answer paid.
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    private static final Payment sInstance = new Payment();
    private boolean paid;
    public OrderInfo orderInfo;
    public GameRoleInfo gameRoleInfo;

    public static Payment getInstance() {
        return sInstance;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        this.orderInfo = orderInfo;
        this.gameRoleInfo = gameRoleInfo;
        if (paid) {
            QuickSDK.getInstance().getPayNotifier().onSuccess("", orderInfo.cpOrderID, orderInfo.extrasParams);
        } else {
            QuickSDK.getInstance().getPayNotifier().onFailed("", orderInfo.cpOrderID, "unpaid");
        }
    }
}
