/*
 * Stand-in for the QuickSDK channel SDK (sign-in and billing are not rebuilt here): it stands for no
 * real channel, so its channel type is 0.
 */
package com.quicksdk;

public class Extend {
    private static final Extend sInstance = new Extend();

    public static Extend getInstance() {
        return sInstance;
    }

    public int getChannelType() {
        return 0;
    }
}
