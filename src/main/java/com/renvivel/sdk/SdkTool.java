/*
 * Keeps one shared SdkTool whose mUser is the only sign-in state: a successful channel sign-in
 * stores the user, the channel's logout callback clears it, and getLoginInfo either sends that
 * user to the page or starts a sign-in first. Every channel call passes MainActivity.instance, so
 * that activity must be set before any method here runs. Channel answers arrive through callbacks
 * and reach the page through JniTool.callPage, which needs JniTool.initJSCallAndroid to have set
 * the WebView beforehand.
 */
package com.renvivel.sdk;

import android.util.Log;

import com.renvivel.jni.JniTool;
import com.renvivel.wszj.MainActivity;
import com.yayawan.callback.YYWExitCallback;
import com.yayawan.callback.YYWPayCallBack;
import com.yayawan.callback.YYWUserCallBack;
import com.yayawan.domain.YYWOrder;
import com.yayawan.domain.YYWUser;
import com.yayawan.main.YaYaWan;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives the channel SDK (YaYaWan) for MainActivity and hands its answers to the game page:
 * loginCallback({uid, userName, token}), logoutCallback({}) and payCallback({code: 1 paid, 2 not}).
 */
public class SdkTool {
    private static final String TAG = "SdkTool";
    /**
     * Public and writable, so MainActivityTest replaces it with a new SdkTool to begin each test
     * signed out.
     */
    public static SdkTool instance;
    public String platform = "12"; // qmzgplatform_type of MainActivity's gameUrl
    public String aid = "";
    /**
     * Null means signed out; set only by onLoginSuccess and cleared only by onLogout.
     */
    private YYWUser mUser;

    /**
     * Lazily creates the shared instance on the first call.
     */
    public static SdkTool getInstance() {
        if (instance == null) {
            instance = new SdkTool();
        }
        return instance;
    }

    public void initSDK() {
        YaYaWan.getInstance().initSdk(MainActivity.instance);
    }

    public void login() {
        YaYaWan.getInstance().login(MainActivity.instance, new YYWUserCallBack() {
            @Override
            public void onLogout(Object extra) {
                mUser = null;
                JniTool.callPage("logoutCallback", new JSONObject());
            }

            @Override
            public void onLoginFailed(String errorMsg, Object extra) {
                Log.d(TAG, "onLoginFailed: " + errorMsg);
            }

            @Override
            public void onLoginSuccess(YYWUser user, Object extra) {
                // With no WebView yet there is no page to send loginCallback to, so the sign-in
                // only leads to initX5; once a page exists the user is sent to it at once.
                mUser = user;
                MainActivity.instance.LoginAccoutComplete();
                if (MainActivity.instance.mWebView == null) {
                    MainActivity.instance.initX5();
                } else {
                    getLoginInfo();
                }
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "login onCancel");
            }
        });
    }

    public boolean isLogin() {
        return mUser != null;
    }

    public void getLoginInfo() {
        // Signed out: login starts the channel sign-in, and since the page already exists,
        // onLoginSuccess then calls back here and sends the user, so the page gets loginCallback
        // later rather than now.
        if (!isLogin()) {
            login();
            return;
        }
        JSONObject info = new JSONObject();
        try {
            info.put("uid", mUser.uid);
            info.put("userName", mUser.userName);
            info.put("token", mUser.token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For example loginCallback({"uid":"a1","userName":"yyw_a1","token":"t"}).
        JniTool.callPage("loginCallback", info);
    }

    public void logout() {
        YaYaWan.getInstance().logout(MainActivity.instance);
    }

    public void onExit() {
        YaYaWan.getInstance().exit(MainActivity.instance, new YYWExitCallback() {
            @Override
            public void onExit() {
                // The activity finishes only when the channel reports the exit, not when onExit
                // itself is called.
                MainActivity.instance.finish();
            }
        });
    }

    /**
     * The order as QianGuo.payPaltform reads it; money is whole yuan and goes to the channel ×100.
     */
    public void pay(JSONObject obj) {
        try {
            // A missing order or money, money that is not a whole number such as "6.5", or a null
            // obj throws here before the channel is reached, and the catch answers code 2; money
            // "6" becomes 600.
            String cpOrder = obj.getString("order");
            YYWOrder order = new YYWOrder(cpOrder, obj.optString("goodName"),
                    Long.parseLong(obj.getString("money")) * 100, cpOrder);
            order.setGoods_id(obj.optString("goodsId"));
            // Success answers code 1; cancel and failure both answer code 2.
            YaYaWan.getInstance().pay(MainActivity.instance, order, new YYWPayCallBack() {
                @Override
                public void onPaySuccess(YYWUser user, YYWOrder order, Object extra) {
                    payResult(1);
                }

                @Override
                public void onPayCancel(String errorMsg, Object extra) {
                    payResult(2);
                }

                @Override
                public void onPayFailed(String errorMsg, Object extra) {
                    payResult(2);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            payResult(2);
        }
    }

    /**
     * Builds the single-field argument, for example payCallback({"code":2}).
     */
    private void payResult(int code) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JniTool.callPage("payCallback", result);
    }

    /**
     * As QianGuo.sendInfoAboutGame: enterGameView, createRoleInfo and postRoleLevel reach the
     * channel as types 1, 2 and 3; loginServer and other events do not.
     */
    public void report(JSONObject params) {
        try {
            // A missing methodName or a null params throws and is caught, so nothing reaches the
            // channel.
            String methodName = params.getString("methodName");
            String type;
            if ("enterGameView".equals(methodName)) {
                type = "1";
            } else if ("createRoleInfo".equals(methodName)) {
                type = "2";
            } else if ("postRoleLevel".equals(methodName)) {
                type = "3";
            } else {
                return;
            }
            // optString gives "" for a missing field, so an incomplete role still reaches the
            // channel; the type code always goes last.
            YaYaWan.getInstance().setData(MainActivity.instance, params.optString("roleid"),
                    params.optString("rolename"), params.optString("roleLevel"),
                    params.optString("serverId"), params.optString("serverName"),
                    params.optString("roleCTime"), type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openGameForum() {
        YaYaWan.getInstance().oPenGameForum(MainActivity.instance);
    }

    /**
     * The uid is only logged, not passed to the channel; the page hears logoutCallback through the
     * same onLogout path as logout.
     */
    public void accountLogOff(String uid) {
        Log.d(TAG, "accountLogOff: " + uid);
        YaYaWan.getInstance().logout(MainActivity.instance);
    }

    public void printLog(JSONObject data) {
        Log.d(TAG, "printLog: " + data);
    }
}
