/*
 * Stand-in for the QuickSDK channel SDK (sign-in and billing are not rebuilt here): the signed-in
 * account.
 */
package com.quicksdk.entity;

public class UserInfo {
    private String uid;

    public String getUID() {
        return uid;
    }

    public void setUID(String uid) {
        this.uid = uid;
    }
}
