/*
 * Game surface view that reports the back key to ThirdpartySupporter as request 2602 when a
 * handler is registered, then lets the engine handle the key as usual.
 */
package com.beltania.bt.quick;

import android.content.Context;
import android.view.KeyEvent;

import com.valroza.thirdparty.join.ThirdpartySupporter;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

class LuaGLSurfaceView extends Cocos2dxGLSurfaceView{

    public LuaGLSurfaceView(Context context) {
        super(context);
           }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(ThirdpartySupporter.getThirdpartyHandler() != null) {
                ThirdpartySupporter.getSupporter().handlePlatformRequest(0, 2602, "");
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
