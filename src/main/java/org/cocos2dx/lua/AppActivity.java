/*
 * Static entry points that Lua scripts call to log in and exit through SDKLibUtil. Each one wraps
 * the integer Lua function id in an SDKLibUtilCallBack, which retains the function at once; when
 * the result string arrives, it calls the function and then releases it. NormalExitGame finishes
 * the game activity and then kills its own process.
 */
package org.cocos2dx.lua;

import android.app.Activity;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class AppActivity extends Cocos2dxActivity {
    /** SDKLibUtil hands its result for the Lua side to this. **/
    public interface SDKLibUtilCallBack {
        void callback(String result);
    }

    /** 登录, called from Lua: the Lua function gets the session id, or "" **/
    public static void logIn(int luaCallBack) {
        SDKLibUtil.logIn(luaCallBack(luaCallBack));
    }

    /** 退出, called from Lua: the Lua function gets how the game exits **/
    public static void onExit(int luaCallBack) {
        SDKLibUtil.onExit(luaCallBack(luaCallBack));
    }

    public static void NormalExitGame() {
        ((Activity) getContext()).finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /** The Lua function is retained until its result arrives, and released after. **/
    private static SDKLibUtilCallBack luaCallBack(final int luaCallBack) {
        Cocos2dxLuaJavaBridge.retainLuaFunction(luaCallBack);
        return new SDKLibUtilCallBack() {
            @Override
            public void callback(String result) {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallBack, result);
                // The release comes after the call, so the function is still held while Lua runs
                // it.
                Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallBack);
            }
        };
    }
}
