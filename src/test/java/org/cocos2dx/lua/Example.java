/*
 * Runs one whole session in player order against the stub SDK and bridge: launch, init, log in,
 * submit role data, show and hide the float button, pay, then exit through the dialog. initSkd
 * comes first because logIn and ucSdkPay answer "" and NOINIT without it.
 */
package org.cocos2dx.lua;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the game and makes the calls that its Lua scripts make, in the order a player meets them.
 * The log, printed to standard output, shows what the Lua side receives. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void play() {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(AppActivity.class).setup();
        SDKLibUtil.initSkd();
        AppActivity.logIn(1);
        SDKLibUtil.sbmData("10001", "hero", 12, 3, "zone three", 1765000000, 1765003600);
        SDKLibUtil.showFloatButton();
        SDKLibUtil.hideFloatButton();
        SDKLibUtil.ucSdkPay("cp-info", "10001", "hero", "12", "http://localhost/notify", 6f, 2);
        AppActivity.onExit(3);
        // The negative button is the stub dialog's "continue", so the game keeps running and the
        // float button can still be destroyed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        SDKLibUtil.destoryFloatButton();
    }
}
