/*
 * Runs the launch path once: the splash shows a white screen and, after two seconds of main looper
 * time, starts AppActivity and finishes; the started AppActivity then sets up the game view, the
 * XiaoMi supporter and the SDK's notifiers. Its log goes to standard output.
 */
package com.beltania.bt.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.quicksdk.QuickSDK;
import com.valroza.support.valroza.ValroZaSupportXiaoMiSDK;
import com.valroza.thirdparty.join.ThirdpartySupporter;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The start: the launcher's splash hands over to the game, whose SDK comes up. Its log is printed. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashHandsOverToTheGameAndTheSdkComesUp() {
        ShadowLog.stream = System.out;
        QuickSDK sdk = QuickSDK.getInstance();
        // The notifiers are cleared first, so the non-null checks below prove that AppActivity set
        // them.
        sdk.setLoginNotifier(null);
        sdk.setLogoutNotifier(null);
        sdk.setSwitchAccountNotifier(null);
        sdk.setPayNotifier(null);
        sdk.setExitNotifier(null);

        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ViewGroup splashContent = splash.findViewById(android.R.id.content);
        assertEquals(Color.WHITE, ((ColorDrawable) splashContent.getChildAt(0).getBackground()).getColor());
        // Two seconds of looper time is enough for the splash's delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The game is built from the splash's own intent, as the platform would start it.
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class, next).setup();
        AppActivity activity = game.get();
        assertSame(activity, Cocos2dxActivity.getContext());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The first view in the content frame is the Lua GL surface that runs the game.
        assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof LuaGLSurfaceView);
        assertTrue(ThirdpartySupporter.getSupporter() instanceof ValroZaSupportXiaoMiSDK);
        // The activity is both handler and helper of the bridge.
        assertSame(activity, ThirdpartySupporter.getThirdpartyHandler());
        assertSame(activity, ThirdpartySupporter.getThirdpartyHelper());
        assertNotNull(sdk.getLoginNotifier());
        assertNotNull(sdk.getLogoutNotifier());
        assertNotNull(sdk.getSwitchAccountNotifier());
        assertNotNull(sdk.getPayNotifier());
        assertNotNull(sdk.getExitNotifier());
        game.destroy();
    }
}
