/*
 * Robolectric tests that check what SDKLibUtil and AppActivity hand to Lua, read back from the
 * bridge stub's log, and how they drive the SDK stub's float button, exit dialog and payment.
 * Several tests swap UCGameSDK's shared instance through reflection to force answers the stub
 * never gives. SDKLibUtil.isSDKInited and that instance are static, so the @After step resets both
 * to stop one test's state leaking into the next.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.DraneVel.game2.uc.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKLibUtilTest {
    private AppActivity activity;

    @Before
    public void startGame() {
        // setup() runs onCreate, where the Cocos2dxActivity stub stores this activity as the value
        // getContext() returns.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void putBackStaticState() throws Exception {
        // A null instance makes the next defaultSDK() call build a fresh stub, with inited false,
        // no sid and no float button.
        useSDK(null);
        SDKLibUtil.isSDKInited = false;
    }

    /** Replaces the SDK's shared instance; null lets defaultSDK() make a fresh one. */
    private static void useSDK(UCGameSDK sdk) throws Exception {
        Field shared = UCGameSDK.class.getDeclaredField("defaultSDK");
        shared.setAccessible(true);
        shared.set(null, sdk);
    }

    /** What the Lua side saw through the bridge, one entry a call. */
    private static List<String> lua() {
        List<String> seen = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
            seen.add(item.msg);
        }
        return seen;
    }

    /** The Lua function id got the result once, retained before and released after. */
    private static void assertLuaGot(int id, String result) {
        // For example, id 9 with NOINIT must log exactly "retain 9", "call 9 NOINIT", "release 9".
        // An extra call or a missing release fails the list comparison.
        assertEquals(Arrays.asList("retain " + id, "call " + id + " " + result, "release " + id), lua());
    }

    private Button floatButton() {
        // The SDK stub's addContentView puts the button under the android.R.id.content frame, so
        // the first Button child found there is the float button, or null once it has been
        // removed.
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof Button) {
                return (Button) content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void launcherStartsAppActivityWithItsLabelAndIcon() {
        PackageManager pm = activity.getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage("com.DraneVel.game2.uc");
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
        AppActivity started = Robolectric.buildActivity(AppActivity.class, launch).setup().get();
        // The stub's onCreate overwrites the static context, so this newest activity replaces the
        // one built in @Before.
        assertSame(started, Cocos2dxActivity.getContext());
        assertEquals(started.getString(R.string.app_name), started.getApplicationInfo().loadLabel(pm).toString());
        assertEquals(R.drawable.icon, started.getApplicationInfo().icon);
    }

    @Test
    public void initMarksInitedAndCreatesHiddenFloatButton() {
        assertTrue(SDKLibUtil.initSkd());
        assertTrue(SDKLibUtil.isSDKInited);
        assertEquals(View.GONE, floatButton().getVisibility());
    }

    @Test
    public void logInGivesLuaTheSessionIdAndShowsFloatButton() {
        SDKLibUtil.initSkd();
        AppActivity.logIn(7);
        // The stub makes a random UUID sid on each login and keeps it, so reading it back gives
        // the value Lua should have been sent.
        String sid = UCGameSDK.defaultSDK().getSid();
        assertFalse(sid.isEmpty());
        assertLuaGot(7, sid);
        assertEquals(View.VISIBLE, floatButton().getVisibility());
    }

    @Test
    public void logInBeforeInitGivesEmptyAndInitsAgain() {
        // Nothing has been initialised here, yet Lua must get "" and the flag must be true
        // afterwards.
        AppActivity.logIn(7);
        assertLuaGot(7, "");
        assertTrue(SDKLibUtil.isSDKInited);
    }

    @Test
    public void logInClosedGivesEmpty() throws Exception {
        // Any nonzero login code, here -600, must reach Lua as an empty string rather than as the
        // SDK's message.
        useSDK(new UCGameSDK() {
            @Override
            public void login(Activity activity, UCCallbackListener<String> listener) {
                listener.callback(-600, "login closed");
            }
        });
        AppActivity.logIn(7);
        assertLuaGot(7, "");
    }

    @Test
    public void showAndHideFloatButton() {
        SDKLibUtil.initSkd();
        SDKLibUtil.showFloatButton();
        Button button = floatButton();
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(100f, button.getX(), 0f);
        assertEquals(50f, button.getY(), 0f);
        SDKLibUtil.hideFloatButton();
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void destroyFloatButtonRemovesIt() {
        SDKLibUtil.initSkd();
        assertNotNull(floatButton());
        SDKLibUtil.destoryFloatButton();
        assertNull(floatButton());
    }

    @Test
    public void payAfterInitGivesUnpaidOrder() {
        SDKLibUtil.initSkd();
        // The stub answers an initialised pay with -500 and a random order id. Lua must get the
        // fixed string PAYUSEREXIT_orderid, not that id.
        SDKLibUtil.ucSdkPay("cp", "r1", "hero", "3", "http://localhost/notify", 6f, 9);
        assertLuaGot(9, "PAYUSEREXIT_orderid");
    }

    @Test
    public void payBeforeInitGivesNoInit() {
        SDKLibUtil.ucSdkPay("cp", "r1", "hero", "3", "http://localhost/notify", 6f, 9);
        assertLuaGot(9, "NOINIT");
    }

    @Test
    public void payResultReachesLuaOnceAndReleasesIt() throws Exception {
        // Each row holds the SDK's code, its order and the expected Lua string: code 0 with an
        // order gives SUCCESS, code 0 without one gives UNKNOW, and -500 with a null order id
        // gives PAYUSEREXIT.
        Object[][] cases = {
                {0, new OrderInfo("o1", 6f), "SUCCESS"},
                {0, null, "UNKNOW"},
                {-500, new OrderInfo(null, 6f), "PAYUSEREXIT"},
        };
        for (final Object[] answer : cases) {
            ShadowLog.clear();
            // the SDK answers twice; only the first answer counts
            useSDK(new UCGameSDK() {
                @Override
                public void pay(Activity activity, PaymentInfo payment, UCCallbackListener<OrderInfo> listener) {
                    listener.callback((Integer) answer[0], (OrderInfo) answer[1]);
                    listener.callback(-10, null);
                }
            });
            SDKLibUtil.ucSdkPay("cp", "r1", "hero", "3", "http://localhost/notify", 6f, 9);
            assertLuaGot(9, (String) answer[2]);
        }
    }

    @Test
    public void submitRoleDataSendsTheSevenValues() throws Exception {
        // Called without initSkd; the stub's submitExtendData logs whether or not it was inited.
        SDKLibUtil.sbmData("r1", "hero", 12, 3, "zone three", 1000, 2000);
        String prefix = "submitExtendData loginGameRole ";
        String logged = ShadowLog.getLogsForTag("UCGameSDKStandIn").get(0).msg;
        assertTrue(logged.startsWith(prefix));
        // The stub builds its log message with string concatenation, which uses JSONObject's JSON
        // text, so stripping the prefix leaves JSON that parses.
        JSONObject data = new JSONObject(logged.substring(prefix.length()));
        assertEquals("r1", data.getString("roleId"));
        assertEquals("hero", data.getString("roleName"));
        assertEquals(12, data.getInt("roleLevel"));
        assertEquals(3, data.getInt("zoneId"));
        assertEquals("zone three", data.getString("zoneName"));
        assertEquals(1000, data.getInt("roleCTime"));
        assertEquals(2000, data.getInt("roleLevelMTime"));
    }

    @Test
    public void exitDialogContinueGivesContinue() {
        SDKLibUtil.initSkd();
        // The stub's exitSDK only shows a dialog, so nothing reaches Lua until a button is
        // clicked.
        AppActivity.onExit(5);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button answers -703, which Lua must see as SDK_EXIT_CONTINUE while the
        // activity keeps running.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertLuaGot(5, "SDK_EXIT_CONTINUE");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void exitBeforeInitEndsTheGame() {
        // Before init, exit skips the dialog: Lua gets normalExit, and NormalExitGame finishes the
        // activity and kills the process, which Robolectric records instead of dying.
        AppActivity.onExit(5);
        assertLuaGot(5, "normalExit");
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void exitOtherCodePassesTheMessageOn() throws Exception {
        // A code other than the stub dialog's two answers (-703 continue, -702 exit), here -701,
        // must reach Lua as the message itself.
        useSDK(new UCGameSDK() {
            @Override
            public void exitSDK(Activity activity, UCCallbackListener<String> listener) {
                listener.callback(-701, "exit failed");
            }
        });
        // Without the flag, onExit takes the normalExit path from the test above and never asks
        // the SDK.
        SDKLibUtil.isSDKInited = true;
        AppActivity.onExit(5);
        assertLuaGot(5, "exit failed");
    }
}
