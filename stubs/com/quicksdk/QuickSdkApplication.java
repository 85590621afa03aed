/*
 * Stand-in for the QuickSDK channel SDK (sign-in and billing are not rebuilt here): the application
 * class the game's application extends; it has nothing to set up.
 */
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
