/*
 * Stand-in for the Lua game's side of the bridge. The game is not part of this project: its
 * answers are logged under the tag "LuaJavaBridge" as "type,flag,data".
 */
package com.cocos2dx.lua;

import android.util.Log;

public class LuaJavaBridge {

    public static void handlePlatformResponse(int type, String data, int flag) {
        Log.d("LuaJavaBridge", type + "," + flag + "," + data);
    }
}
