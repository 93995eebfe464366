/*
 * Stand-in for the UC game SDK (a sign-in and billing service), not rebuilt here. It answers
 * plainly and offline: init succeeds, login gives a new session id, and pay never answers paid.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import org.json.JSONObject;

import java.util.UUID;

/**
 * All calls share one lazily made instance from defaultSDK. initSDK only sets a flag that login
 * and pay check, answering -10 before it, and nothing here reaches a UC server.
 */
public class UCGameSDK {
    private static final String TAG = "UCGameSDKStandIn";
    private static UCGameSDK defaultSDK;

    private UCOrientation orientation;
    private UCLoginFaceType loginFaceType;
    private boolean inited;
    private String sid;
    private Button floatButton;

    public static synchronized UCGameSDK defaultSDK() {
        if (defaultSDK == null) {
            defaultSDK = new UCGameSDK();
        }
        return defaultSDK;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }

    public void setLoginUISwitch(UCLoginFaceType loginFaceType) {
        this.loginFaceType = loginFaceType;
    }

    public void initSDK(Context context, UCLogLevel logLevel, boolean debugMode, GameParamInfo gameParams,
                        UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        checkListener(listener);
        Log.i(TAG, "initSDK " + gameParams + ", " + orientation + ", " + loginFaceType + ", " + logLevel
                + ", debug=" + debugMode);
        inited = true;
        listener.callback(0, "init succeeded");
    }

    public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        checkListener(listener);
        if (!inited) {
            listener.callback(-10, "not inited");
            return;
        }
        // The session id is a random UUID made on the device, not one issued by a sign-in server.
        sid = UUID.randomUUID().toString();
        listener.callback(0, sid);
    }

    public String getSid() {
        return sid;
    }

    public void pay(Activity activity, PaymentInfo payment, UCCallbackListener<OrderInfo> listener)
            throws UCCallbackListenerNullException {
        checkListener(listener);
        if (!inited) {
            listener.callback(-10, null);
            return;
        }
        // After logging, pay answers -500 with a fresh random order id and the payment's own
        // amount, and shows no pay page.
        Log.i(TAG, "pay " + payment);
        // No payment can be made here: the pay page is closed unpaid.
        listener.callback(-500, new OrderInfo(UUID.randomUUID().toString(), payment.getAmount()));
    }

    public void submitExtendData(String type, JSONObject data) {
        Log.i(TAG, "submitExtendData " + type + " " + data);
    }

    public void exitSDK(Activity activity, final UCCallbackListener<String> listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setNegativeButton("continue", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.callback(-703, "continue");
                    }
                })
                .setPositiveButton("exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.callback(-702, "exit");
                    }
                })
                .show();
    }

    public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException, UCFloatButtonCreateException {
        checkListener(listener);
        floatButton = new Button(activity);
        floatButton.setText("UC");
        floatButton.setVisibility(View.GONE);
        activity.addContentView(floatButton, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void showFloatButton(Activity activity, double x, double y, boolean visible)
            throws UCCallbackListenerNullException {
        if (floatButton == null) {
            return;
        }
        floatButton.setX((float) x);
        floatButton.setY((float) y);
        floatButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void destoryFloatButton(Activity activity) {
        if (floatButton != null) {
            ((ViewGroup) floatButton.getParent()).removeView(floatButton);
            floatButton = null;
        }
    }

    private static void checkListener(Object listener) throws UCCallbackListenerNullException {
        if (listener == null) {
            throw new UCCallbackListenerNullException();
        }
    }
}
