/*
 * Stand-in for the QuickSDK channel SDK (sign-in and billing are not rebuilt here): login signs in a
 * local account kept on the device, logout always succeeds, and the role reports are kept in the
 * order they came.
 */
package com.quicksdk;

import android.app.Activity;
import android.content.SharedPreferences;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class User {
    private static final User sInstance = new User();
    public final List<GameRoleInfo> gameRoleInfos = new ArrayList<>();
    public final List<Boolean> createRoles = new ArrayList<>();

    public static User getInstance() {
        return sInstance;
    }

    public void login(Activity activity) {
        SharedPreferences account = activity.getSharedPreferences("quicksdk_account", Activity.MODE_PRIVATE);
        String uid = account.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            account.edit().putString("uid", uid).apply();
        }
        UserInfo info = new UserInfo();
        info.setUID(uid);
        QuickSDK.getInstance().getLoginNotifier().onSuccess(info);
    }

    public void logout(Activity activity) {
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreateRole) {
        gameRoleInfos.add(info);
        createRoles.add(isCreateRole);
    }
}
