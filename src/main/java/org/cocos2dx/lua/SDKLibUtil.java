/*
 * Connects Lua game code to the game SDK for initialization, login, payment, role data submission,
 * exit and the floating button. Each method gets the current AppActivity from
 * Cocos2dxActivity.getContext(). Login, payment, exit and float-button calls are posted onto the
 * UI thread, so their results arrive later through callbacks, not return values. The static flag
 * isSDKInited is set by the initialization callback and read by onExit to choose between the SDK
 * exit dialog and a plain exit. The float button is created after a successful initialization and
 * shown after a successful login.
 */
package org.cocos2dx.lua;

import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class SDKLibUtil {
    /**初始化环境 **/
    public static boolean isSDKInited = false;
    /**
     * initSkd copies gameId, cpId and serverId into GameParamInfo once per call, so they must be
     * set before initSkd runs; debugMode is also read again in the init log line.
     */
    public static class UCSdkConfig {
        /**游戏编号（必须更新为在开发者平台真实的ID） **/
        public static int gameId = 0;
        /**CP编号（必须更新为在开发者平台真实的ID） **/
        public static int cpId = 0;
        /** 分区编号**/
        public static int serverId = 0;	// 如果参数配置中没必要写该属性可单独将该属性屏蔽
        /**在进行SDK功能调试时将debug模式的开关打开(true)，SDK将在控制台输出错误信息,方便接入调试 **/
        public static boolean debugMode = false;
    }
    /** SDK初始化 **/
    public static boolean initSkd()
    {
        // The cast expects the running Cocos2dx context to be an AppActivity; any other type
        // throws ClassCastException here, before the try block starts.
        final AppActivity me  = (AppActivity) Cocos2dxActivity.getContext();

        try {
            GameParamInfo gpi = new GameParamInfo();
            //设置CPID必须更新为在开发者平台真实的（必须）
            gpi.setCpId(UCSdkConfig.cpId);
            //设置游戏ID，必须更新为在开发者平台真实的（必须）
            gpi.setGameId(UCSdkConfig.gameId);
            //设置分区ID(如果参数配置中没必要写该属性可单独将该属性屏蔽)
            gpi.setServerId(UCSdkConfig.serverId);
            //创建浮点按钮和进入论坛按钮的开关,为true时，SDK会自动创建这两个按钮。为false时SDK不会创建这两个按钮
            gpi.setFeatureSwitch(new FeatureSwitch(true, false));

            //设置横竖屏显示
            UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);

            //设置是否显示登陆界面
            UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);

            //设置SDK的Log显示级别,调试的时候为UCLogLevel.DEBUG，发布时切换为UCLogLevel.RELEASE
            UCGameSDK.defaultSDK().initSDK(me, UCLogLevel.DEBUG, UCSdkConfig.debugMode, gpi, new UCCallbackListener<String>() { // 初始化结果回调

                // Runs when the SDK reports the initialization result. Only code 0 marks the SDK
                // ready and creates the float button. Any other code leaves isSDKInited false, so
                // a later onExit takes the normal exit path.
                public void callback(int code, String msg){
                    {
                        Log.e("UCGameSDK","UCGameSDK初始化接口返回数据 msg:" + msg + ",code:" + code + ",debug:" +UCSdkConfig.debugMode + "\n");
                        switch (code) {
                            case 0: // 初始化成功
                                isSDKInited= true;
                            /* 即将操作该逻辑时建议判定是否已经初始化成功，
                             * 避免先手动关闭而之后操作接口导致无法打开
                             */
                                ucSdkCreateFloatButton();
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
            // true only means the request was handed to the SDK; the real outcome comes later in
            // the callback above.
            return true;
        } catch (UCCallbackListenerNullException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when initSDK throws, including the null-listener case; isSDKInited keeps its
        // previous value.
        return false;
    }


    /** 登录 **/

    public static boolean logIn(final AppActivity.SDKLibUtilCallBack onLogIn)
    {
        final AppActivity me = (AppActivity) Cocos2dxActivity.getContext();
        // The login call is posted to the UI thread, so logIn returns before any result exists;
        // onLogIn receives the session id on success or an empty string on the other handled
        // codes.
        me.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                boolean gameAccountEnable = false;

                try {

                    UCCallbackListener<String> loginCallbackListener = new UCCallbackListener<String>() { // 登录结果回调

                        // Code 0 passes the SDK session id to Lua and then shows the float button.
                        // Code -10, marked as not yet initialized, starts initialization again and
                        // reports an empty string so the caller can retry. Code -600 reports an
                        // empty string. Any other code calls no callback at all.
                        public void callback(int code, String msg) {

                            Log.e("UCGameSDK","UCGameSdk登录接口返回数据:code=" + code + ",msg=" + msg);
                            // 登录成功
                            if (code == 0) {
                                onLogIn.callback(UCGameSDK.defaultSDK().getSid());
                                SDKLibUtil.showFloatButton();
                            }
                            // 尚未初始化,触发登陆操作时初始化SDK
                            if(code == -10){
                                SDKLibUtil.initSkd();
                                onLogIn.callback("");

                            }
                            // 退出登录界面
                            if(code == -600){

                            onLogIn.callback("");
                            }

                        }
                    };
                    // 使用SDK帐号体系
                    if(!gameAccountEnable){
                        UCGameSDK.defaultSDK().login(me, loginCallbackListener);
                    }

                }
                catch (UCCallbackListenerNullException e) {
                    e.printStackTrace();
                }
            }})
        ;
        // Returns true whatever the login outcome turns out to be.
        return true;
    }

    /**显示浮点按钮（注：调用该接口浮点按钮每次都会显示。如果希望保持用户上一次是否可见状态请自行记录调用该接口） **/
    public static void showFloatButton()
    {
        // 在需要切换浮点按钮的地方（如：游戏开始场景）调用如下代码
        ucSdkShowFloatButton(true);
    }
    /**
     * Takes the same UI-thread path as showFloatButton with visibility false; the button is kept,
     * unlike with destoryFloatButton.
     */
    public static void hideFloatButton()
    {
        ucSdkShowFloatButton(false);
    }

    /**
     *  删除浮点按钮
     *  使用该接口后浮点按钮将被释放，不建议当成普通的show/hide接口来使用
     */
    public static void destoryFloatButton()
    {
        ucSdkDestoryFloatButton();
    }

    /**退出 **/
    static public void onExit(AppActivity.SDKLibUtilCallBack onExit)
    {
        // Without a successful init the SDK exit UI is skipped: Lua first gets "normalExit", then
        // AppActivity.NormalExitGame runs.
        if (isSDKInited)
            ucSdkExit(onExit);
        else {
            onExit.callback("normalExit");
            AppActivity.NormalExitGame();

        }

    }




    /** Pay **/
    public static void ucSdkPay(String callBackStr, String roleId, String roleName, String grade, String notifyUrl, float amount, final int luaCallBack)
    {
        final AppActivity me = (AppActivity) Cocos2dxActivity.getContext();
        // The Lua function reference is retained so it stays valid until the asynchronous pay
        // result arrives; procPayResult releases it after its single call.
        Cocos2dxLuaJavaBridge.retainLuaFunction(luaCallBack);

        final UCCallbackListener<OrderInfo> payResultListener = new UCCallbackListener<OrderInfo>() { // 支付结果回调

            @Override
            public void callback(int statusCode, OrderInfo orderInfo) {
                procPayResult(statusCode, orderInfo);
            }

            private void procPayResult(int statusCode, OrderInfo orderInfo) {
                // hasRun limits the Lua callback to one call, so a repeated SDK callback never
                // reaches a function that was already released.
                if (hasRun) {
                    return;
                }
                // The checks below overwrite one another in order. For example, statusCode 0 with
                // a null orderInfo keeps "UNKNOW". Code -500 with a non-null order id gives
                // "PAYUSEREXIT_orderid", but the id itself is not passed on.
                StringBuffer resultStr = new StringBuffer("UNKNOW");
                if(statusCode == -10 ) {
                    resultStr = new StringBuffer("NOINIT"); // "游戏尚未调用初始化接口，请调用初始化接口进行初始化 "
                }

                if (statusCode == 0 && orderInfo != null) {
                    String orderId = orderInfo.getOrderId();// orderId 可以根据该字段查询订单支付结果
                    float orderAmount = orderInfo.getOrderAmount();
                    int payWay = orderInfo.getPayWay();
                    String payWayName = orderInfo.getPayWayName();
                    // The order details only go to standard output; Lua gets just the status
                    // token.
                    System.out.print(orderId + "," + orderAmount + "," + payWay + "," + payWayName);
                    resultStr = new StringBuffer("SUCCESS"); //"购买成功 "
                }
                if (statusCode == -500) {
                    resultStr = new StringBuffer("PAYUSEREXIT"); //"支付页面关闭"
                    if (orderInfo != null) {
                        String orderId = orderInfo.getOrderId();
                        if (orderId != null) {
                            resultStr = new StringBuffer("PAYUSEREXIT_orderid");// "支付页面关闭,orderid="+orderId
                        }
                    }
                }
                // Lua receives exactly one of UNKNOW, NOINIT, SUCCESS, PAYUSEREXIT or
                // PAYUSEREXIT_orderid.
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallBack, resultStr.toString());

                Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallBack);
                hasRun = true;
            }

            // 保证Lua回调只执行一次
            boolean hasRun = false;
        };


        // The payment parameters are filled on the calling thread before the SDK call is posted,
        // so the runnable only reads the finished object.
        final PaymentInfo pInfo = new PaymentInfo();  // 支付参数.
        //*********实际游戏中，以下参数应该是从游戏数据中获取***************
        //CP定制信息
        pInfo.setCustomInfo(callBackStr);
        // The server id sent with payment is always 0, independent of UCSdkConfig.serverId.
        pInfo.setServerId(0);//服务器id, 单服游戏可以传0
        pInfo.setRoleId(roleId);  // 游戏角色Id
        pInfo.setRoleName(roleName); // 游戏角色名称
        pInfo.setGrade(grade);// 游戏角色等级
        pInfo.setNotifyUrl(notifyUrl);//支付回调通知URL
        // 充值金额（单位：元，精度：支持两位小数）
        pInfo.setAmount(amount);


        //*****************************************************

        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If pay throws the null-listener exception it is ignored, and no status string is
                // delivered to Lua.
                try {
                    // 在初始化完成前即使调用该接口，SDK将给出NO_INIT异常回调，只有在收到INIT_SUCC之后方可正确的调用该接口
                    UCGameSDK.defaultSDK().pay(me,pInfo,payResultListener);

                } catch (UCCallbackListenerNullException e) {
                }
            }
        });
    }


     /** submit 信息数据 **/
    public static void sbmData(String roleId, String roleName, int roleLevel, int zoneId,
                        String zoneName , int roleCTime, int roleLevelMTime)
    {

        // The role fields are packed under fixed keys and submitted as "loginGameRole" extend
        // data. Any exception from put or submitExtendData is swallowed, and then the success log
        // line is skipped.
        try {
            JSONObject jsonExData = new JSONObject();
            jsonExData.put( "roleId", roleId);
            jsonExData.put( "roleName", roleName);
            jsonExData.put( "roleLevel", roleLevel);
            jsonExData.put( "zoneId", zoneId);
            jsonExData.put( "zoneName", zoneName);
            jsonExData.put( "roleCTime",roleCTime);
            jsonExData.put( "roleLevelMTime",roleLevelMTime);
            UCGameSDK.defaultSDK().submitExtendData("loginGameRole", jsonExData);
            Log.e("UCGameSDK","提交游戏扩展数据功能调用成功");
        } catch (Exception e) {
        }

    }






    //********************************************************************************
    //************************以下为前面调用的实现*************************************
    //********************************************************************************

    private static void ucSdkExit(final AppActivity.SDKLibUtilCallBack onExit) {
        final AppActivity me  = (AppActivity) Cocos2dxActivity.getContext();

        me.runOnUiThread(  new Runnable() { public void run() {

            // The SDK shows its exit UI. Code -703 (continue) only notifies Lua with
            // SDK_EXIT_CONTINUE. Code -702 (confirm) notifies Lua, removes the float button,
            // clears isSDKInited and ends the process with System.exit(0). Any other code forwards
            // the SDK message text to Lua.
            UCGameSDK.defaultSDK().exitSDK(me, new UCCallbackListener<String>() {
                public void callback(int code, String msg) {
                    if (-703 == code) {
                        // 继续游戏
                        onExit.callback("SDK_EXIT_CONTINUE");

                    } else if (-702 == code) {
                        // 确认退出游戏
                        onExit.callback("SDK_EXIT");

                        ucSdkDestoryFloatButton();
                        isSDKInited=false;
                        System.exit(0);
                    } else {
                        onExit.callback(msg);
                    }

                }
            });
        }      });

    }


    /**
     * In this class, only the successful-init callback calls this, so each init reporting code 0
     * requests one button creation.
     */
    private static void ucSdkCreateFloatButton() {
        final AppActivity act = (AppActivity)Cocos2dxActivity.getContext();
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //====创建SDK小浮点，每款游戏正常运行过程中应当保证只创建一次
                try
                {
                    // Float button events are received but ignored.
                    UCGameSDK.defaultSDK().createFloatButton(act, new UCCallbackListener<String>() {
                        public void callback(int statuscode, String data) {
                        }
                    });
                } catch (UCCallbackListenerNullException e) {
                    e.printStackTrace();
                } catch (UCFloatButtonCreateException e) {
                    e.printStackTrace();
                }     }    });
    }

    private static void ucSdkShowFloatButton(final boolean isShow) {
        final AppActivity act = (AppActivity)Cocos2dxActivity.getContext();
        act.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                try {
                    // The same fixed position arguments are passed on every call; only the
                    // visibility flag changes.
                    UCGameSDK.defaultSDK() .showFloatButton(act, 100.0,50.0,isShow);
                } catch (UCCallbackListenerNullException e) { e.printStackTrace(); }
            }
        });
    }


    private static void ucSdkDestoryFloatButton() {
        final AppActivity act = (AppActivity)Cocos2dxActivity.getContext();
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Releases the SDK's float button; within this class only the successful-init
                // callback creates a new one.
                UCGameSDK.defaultSDK().destoryFloatButton(act);
            }
        });
    }


}
