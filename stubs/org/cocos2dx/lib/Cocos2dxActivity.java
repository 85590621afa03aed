/*
 * Stand-in for the cocos2d-x engine's activity. The engine is not part of this project: there is
 * no GL thread and no renderer here, only what the game's activity calls and overrides.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext;
    protected FrameLayout mFrameLayout;
    protected Cocos2dxGLSurfaceView mGLSurfaceView;
    private WebView mWebView;
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Cocos2dxActivity.this.handleMessage(msg);
        }
    };

    /** The running activity, null when none runs. */
    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        mFrameLayout = new FrameLayout(this);
        mGLSurfaceView = onCreateView();
        mFrameLayout.addView(mGLSurfaceView);
        setContentView(mFrameLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sContext == this) {
            sContext = null;
        }
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    /** Without a GL thread the task runs on the UI thread. */
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public void handleMessage(Message msg) {
    }

    public void sendMessage(int what, int arg) {
        mHandler.sendMessage(mHandler.obtainMessage(what, arg, 0));
    }

    public void showExitDialog(String title, String message, String ok, String cancel) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(cancel, null)
                .show();
    }

    protected void toBack(boolean isAdd) {
        moveTaskToBack(true);
    }

    /** The engine's shutdown: nothing runs here to be stopped. */
    public void destory() {
    }

    /** A web page over the game, with this activity as its JavaScript interface "android". */
    public void openWebview(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView = new WebView(Cocos2dxActivity.this);
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.addJavascriptInterface(Cocos2dxActivity.this, "android");
                mWebView.setWebViewClient(new WebViewClient());
                mFrameLayout.addView(mWebView);
                mWebView.loadUrl(url);
            }
        });
    }

    public void removeWebView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null) {
                    mFrameLayout.removeView(mWebView);
                    mWebView.destroy();
                    mWebView = null;
                }
            }
        });
    }
}
