/*
 * Splash screen on a white background; when it ends, it starts AppActivity and finishes, so back
 * does not return to it.
 */
package com.beltania.bt.quick;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity {
    @Override
    public void onSplashStop() {
        startActivity(new Intent(this, AppActivity.class));
        finish();
    }

    @Override
    public int getBackgroundColor(){
        return Color.WHITE;
    }
}
