/*
 * Application entry whose startup is left entirely to QuickSdkApplication.
 */
package com.beltania.bt.quick;

import com.quicksdk.QuickSdkApplication;

public class MyApplication extends QuickSdkApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
