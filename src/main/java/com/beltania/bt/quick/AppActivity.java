/*
 * Hosts the Cocos2d-x game activity and relays between Lua, the QuickSDK channel SDK and
 * ThirdpartySupporter. Lua requests reach handlePlatformRequest, which opens a web view, asks Sdk
 * to exit, or forwards the request to ThirdpartySupporter. SDK callbacks registered in
 * initPlatformSDK become numeric response codes, and handlePlatformResponse posts them to Lua on
 * the GL thread. The activity lifecycle callbacks are forwarded to Sdk, and several also go to
 * ThirdpartySupporter, so both stay in step with the activity. Exiting goes through the
 * ExitNotifier, toBack and destory, each of which ends the process.
 */
package com.beltania.bt.quick;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.cocos2dx.lua.LuaJavaBridge;
import com.beltania.bt.lf.R;
import com.valroza.support.ThirdpartyResponseSupporter;
import com.valroza.thirdparty.join.ThirdpartyHandler;
import com.valroza.thirdparty.join.ThirdpartyHelper;
import com.valroza.thirdparty.join.ThirdpartySupporter;
import com.quicksdk.Extend;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Acts as both ThirdpartyHandler and ThirdpartyHelper, so ThirdpartySupporter can call back into
 * this activity for responses and for system info.
 */
public class AppActivity extends Cocos2dxActivity implements ThirdpartyHandler, ThirdpartyHelper {

    public static final int STATUS_None = 0;
    public static final int STATUS_WaitingReady = 2;
    public static final int STATUS_Ready = 3;
    public static final int STATUS_Speaking = 4;
    public static final int STATUS_Recognition = 5;
    private boolean mGooglePayInit = false;
    private boolean isLogin = false;

    static final int RC_REQUEST = 10001;

    String filePath = null;


    public  String productName;


    int mTank;

    public String mOrderID;

    private String OC;
    private String OU;



    /**
     * Tag for the SDK notifier logs; handlePlatformRequest logs under the same literal.
     */
    public String TAG = "beltania-bt";

    /**
     * Logs the Base64 of the SHA-1 digest of each signing certificate of this package; a failed
     * lookup or digest is only logged.
     */
    private void printKeyHash() {
        try {
            PackageInfo info = getContext().getPackageManager().getPackageInfo(
                    getContext().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d("KeyHash:", keyHash);
                System.out.println("KeyHash====" + keyHash);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("KeyHash:",e.toString());
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            Log.d("KeyHash:",e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void destory() {
        // -200 matches none of the cases in handlePlatformRequest, so it is forwarded to
        // ThirdpartySupporter as the close event before super.destory runs.
        int msg = -200; // 关闭事件

        handlePlatformRequest(0, msg, "");
        super.destory();
        // Waits half a second after super.destory before ending the process; an interrupt only
        // cuts the wait short.
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (Exception e){

        }

        // Calls restartPackage for this package, then System.exit(0), so nothing of the game keeps
        // running after this method.
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        am.restartPackage(getPackageName());

        System.exit(0);
    }

    @Override
    public void finish() {
        // Finishing also runs destory, so any finish ends the whole process rather than just this
        // screen.
        super.finish();

        destory();
    }

    /**
     * The four system-info getters are ThirdpartyHelper methods that delegate to
     * Cocos2dxHelper.SystemInfoHelper.
     */
    @Override
    public String getApplicationName() {
        return Cocos2dxHelper.SystemInfoHelper.getApplicationName();
    }

    @Override
    public String getDisplayMetrics() {
        return Cocos2dxHelper.SystemInfoHelper.getDisplayMetrics();
    }

    @Override
    public String getValroZaIMEI() {
        return Cocos2dxHelper.SystemInfoHelper.getValroZaIMEI();
    }

    @Override
    public String[] getVersion() {
        return Cocos2dxHelper.SystemInfoHelper.getVersion();
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages -1000 and -1001 go to handlePlatformRequest with platform 0 and an empty
        // payload, which forwards them to ThirdpartySupporter; the engine's handler gets all other
        // ids.
        switch (msg.what) {
            case -1000:
            case -1001: {
                handlePlatformRequest(0, msg.what, "");
            }
            break;
            default:
                super.handleMessage(msg);
                break;
        }
    }


    @Override
    public void handlePlatformRequest(int platform, int requestType,
                                      final String message) {
        Log.d("beltania-bt", "handlePlatformRequest: platform:" + platform +  ",request:" + requestType + ",data:"
                + message);

        // 192 opens a web view built from message.
        if (requestType == 192) {
            openWebview(message);
        } else if(requestType == 2603){ //退出
           // 2603 hands exit to Sdk; on success the ExitNotifier registered in onCreate calls
           // toBack.
           if(QuickSDK.getInstance().isShowExitDialog()) {
                Sdk.getInstance().exit(AppActivity.this);
            } else {
                Sdk.getInstance().exit(AppActivity.this);
            }
        } else if (requestType == 4028) {

            // 4028 and every other code, including the -200 close event and -1000/-1001, go
            // unchanged to ThirdpartySupporter.
            ThirdpartySupporter.getSupporter()
                    .handlePlatformRequest(platform, requestType, message);

        } else {
            ThirdpartySupporter.getSupporter().handlePlatformRequest(platform,
                    requestType, message);
        }

    }



    @Override
    public void handlePlatformResponse(final int responseType, final String responseMessage,
                                       final int flag) {
        // Posting to the GL thread makes responses from SDK callbacks reach Lua on the engine's GL
        // thread rather than on the thread that called this method.
        this.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LuaJavaBridge.handlePlatformResponse(responseType, responseMessage, flag);
            }
        });
    }

    /**
     * Called from onCreate, onResume and on regaining window focus, because the system can show
     * the bars again after those events.
     */
    @SuppressLint("NewApi")
    public void hideNavigationBar() {
        int currentApiVersion = Build.VERSION.SDK_INT;
        int flags;
        // Immersive sticky mode needs KitKat; older versions fall back to low profile, where a
        // touch brings the bars back.
        if (currentApiVersion >= Build.VERSION_CODES.KITKAT) {
            flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Only the init notifier is set right away. The login, logout, switch-account and pay
     * notifiers are registered inside its onSuccess, so they exist only after Sdk init succeeds.
     * onCreate calls this before Sdk.init so the init outcome has a listener.
     */
    public void initPlatformSDK(){


        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "setInitNotifier:onSuccess: ");
                QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
                    @Override
                    public void onSuccess(UserInfo info) {
                        // /登入成功
                        Log.d(TAG, "onSuccess: ");
                        // Lua gets the channel type followed directly by the UID with no
                        // separator; for example, channel 8 and UID "u42" give "8u42". Response 11
                        // means login success.
                        String loginInfo = Extend.getInstance().getChannelType() + info.getUID();
                        handlePlatformResponse(11, loginInfo, 0);
                    }

                    // Failure answers 13 and cancel answers 12, both with an empty payload; the
                    // SDK's code and msg are not passed on.
                    @Override
                    public void onFailed(String code, String msg) {
                        // 登入失败
                        handlePlatformResponse(13, "", 0);
                    }

                    @Override
                    public void onCancel() {
                        // 登入取消
                        handlePlatformResponse(12, "", 0);
                    }
                });
                QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
                    // Logout success answers 21; a logout failure sends nothing to Lua.
                    @Override
                    public void onSuccess() {
                        // 登出成功
                        handlePlatformResponse(21, "", 0);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // 登出失败
                    }

                });
                QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
                    // A switch is reported as logout 21 followed by login 11 with the new
                    // channel-plus-UID string, so Lua sees the same two events as a manual logout
                    // and login.
                    @Override
                    public void onSuccess(UserInfo info) {
                        // 切换登录成功
                        handlePlatformResponse(21, "", 0);

                        String loginInfo = Extend.getInstance().getChannelType() + info.getUID();
                        handlePlatformResponse(11, loginInfo, 0);

                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // 切换登录失败
                    }


                    @Override
                    public void onCancel() {
                    }
                });
                // Payment success answers 41. Failure and cancel both answer 42, so Lua cannot
                // tell them apart, and order ids and messages are not passed on.
                QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
                    @Override
                    public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                        // 支付成功
                        Log.d(TAG, "setPayNotifier:onSuccess: ");
                        handlePlatformResponse(41, "", 0);
                    }

                    @Override
                    public void onFailed(String sdkOrderID, String cpOrderID, String failedMsg) {
                        // 支付失败
                        Log.d(TAG, "setPayNotifier:onFailed: ");
                        handlePlatformResponse(42, "", 0);
                    }

                    @Override
                    public void onCancel(String cpOrderID) {
                        // 支付取消
                        Log.d(TAG, "setPayNotifier:onCancel: ");
                        handlePlatformResponse(42, "", 0);
                    }
                });


            }

            // An init failure is only logged; Lua gets no response, and the other notifiers stay
            // unregistered.
            @Override
            public void onFailed(String code, String msg) {
                // /初始化失败
                Log.d(TAG, "setInitNotifier:onFailed: " + code);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result goes to Sdk and ThirdpartySupporter after the engine has seen it.
        Sdk.getInstance().onActivityResult(AppActivity.this, requestCode, resultCode, data);
       ThirdpartySupporter.getSupporter().activityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Setup runs only while getContext() is still null; otherwise the method returns at once.
        if (getContext() != null) {
            return;
        }
        hideNavigationBar();

        ApplicationInfo appInfo = null;
        try {
            appInfo = getPackageManager().getApplicationInfo(getPackageName(),PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The app_name string is the only supporter parameter. The supporter gets this activity as
        // context, handler and helper. The new object is not kept here; later code reaches it
        // through ThirdpartySupporter.getSupporter().
        String channel = getString(R.string.app_name);
        String[] supporterParams = {channel};
        new ThirdpartyResponseSupporter(this,
                this, this, supporterParams);
        super.onCreate(savedInstanceState);
        // Order: Sdk.onCreate, then the notifiers, then Sdk.init, so the init notifier is in place
        // before init reports.
        Sdk.getInstance().onCreate(this);

        initPlatformSDK();

        Sdk.getInstance().init(this, "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");

        // Sdk calls this after a successful exit; toBack then reports 210 to Lua and kills the
        // process.
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                //退出游戏或显示退出界面
                toBack(true);
                System.gc();
            }

            @Override
            public void onFailed(String code, String msg) {
            }
        });

    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        super.onCreateView();
        LuaGLSurfaceView view = new LuaGLSurfaceView(this);
        // RGB565 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer; this
        // view also sends the back key to ThirdpartySupporter.
        view.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return view;
    }

    @Override
    protected void onDestroy() {
        // Sdk and the supporter are torn down after the engine's own onDestroy.
        super.onDestroy();
        Sdk.getInstance().onDestroy(this);
        ThirdpartySupporter.getSupporter().destroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(this);
        ThirdpartySupporter.getSupporter().pause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(this);
        // The bars are hidden again on resume, since returning from another screen can restore
        // them.
        hideNavigationBar();
        ThirdpartySupporter.getSupporter().resume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Sdk.getInstance().onStart(this);
        ThirdpartySupporter.getSupporter().start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideNavigationBar();
        }
    }


    @Override
    public void sendMessage(int msgid){
        // The single-id form passes the id as both arguments of the engine's two-argument
        // sendMessage.
        super.sendMessage(msgid,msgid);
    }

    @Override
    public void showExitDialog(){
        // The default texts are Chinese: title "Notice", prompt "Quit the game?", buttons
        // "Confirm" and "Cancel".
        showExitDialog("提示","是否退出游戏？","确认","取消");
    }

    @Override
    public void thirdpartyPlatformResponse(final int responseType, final String responseMessage,
                                           final int flag) {
        // Same GL-thread hop as handlePlatformResponse, for responses coming from
        // ThirdpartySupporter.
        this.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LuaJavaBridge.handlePlatformResponse(responseType, responseMessage, flag);
            }
        });
    }


    /**
     * Called by script in the payment web page through JavascriptInterface; success closes the web
     * view.
     */
    @JavascriptInterface
    public void web_paysuccess(String token){
        //支付成功
        removeWebView();
    }

    /**
     * A payment error from the page leaves the web view open.
     */
    @JavascriptInterface
    public void web_payerror(String msg){
        //支付失败
    }

    @Override
    protected void toBack(boolean isAdd) {

        super.toBack(isAdd);
        // 210 goes to Lua as the back event. The process is killed in the same runnable right
        // after, so Lua receives the event before the process dies.
        final int type = 210; // 返回事件

        this.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LuaJavaBridge.handlePlatformResponse(type, "", 0);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }
}
