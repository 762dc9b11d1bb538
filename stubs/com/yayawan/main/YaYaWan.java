package com.yayawan.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yayawan.callback.YYWAnimCallBack;
import com.yayawan.callback.YYWExitCallback;
import com.yayawan.callback.YYWPayCallBack;
import com.yayawan.callback.YYWUserCallBack;
import com.yayawan.domain.YYWOrder;
import com.yayawan.domain.YYWUser;

import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for the channel SDK's entry point (com.yayawan, a sign-in and billing service that no
 * registry serves). It signs in an account of this device, takes no money unless a test's own call
 * says so, and, like the SDK after its own screens, answers from the main thread's queue.
 */
public class YaYaWan {
    private static final String TAG = "YaYaWan";
    private static YaYaWan instance;
    private YYWUserCallBack mUserCallBack;
    private String mNextLogin;
    private boolean mPays;

    public static synchronized YaYaWan getInstance() {
        if (instance == null) {
            instance = new YaYaWan();
        }
        return instance;
    }

    /** For tests: the next sign-in ends as "failed" or "cancel"; null signs in. */
    public void endNextLogin(String how) {
        mNextLogin = how;
    }

    /** For tests: whether pay takes the money. */
    public void setPays(boolean pays) {
        mPays = pays;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void initSdk(Activity activity) {
        Log.d(TAG, "initSdk " + activity);
    }

    public void launchActivityOnCreate(Activity activity) {
        Log.d(TAG, "launchActivityOnCreate " + activity);
    }

    public void anim(Activity activity, final YYWAnimCallBack callBack) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onAnimSuccess("", null);
            }
        });
    }

    public void login(final Activity activity, final YYWUserCallBack callBack) {
        mUserCallBack = callBack;
        final String how = mNextLogin;
        mNextLogin = null;
        post(new Runnable() {
            @Override
            public void run() {
                if ("failed".equals(how)) {
                    callBack.onLoginFailed("sign-in failed", null);
                } else if ("cancel".equals(how)) {
                    callBack.onCancel();
                } else {
                    callBack.onLoginSuccess(deviceUser(activity), null);
                }
            }
        });
    }

    // One account per device: its uid is made once and kept; each sign-in gets a fresh token.
    private static YYWUser deviceUser(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("yayawan", Context.MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().substring(0, 8);
            sp.edit().putString("uid", uid).commit();
        }
        YYWUser user = new YYWUser();
        user.uid = uid;
        user.userName = "yyw_" + uid;
        user.token = UUID.randomUUID().toString();
        return user;
    }

    public void logout(Activity activity) {
        final YYWUserCallBack callBack = mUserCallBack;
        if (callBack == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onLogout(null);
            }
        });
    }

    public void pay(Activity activity, final YYWOrder order, final YYWPayCallBack callBack) {
        Log.d(TAG, "pay " + order);
        final boolean pays = mPays;
        post(new Runnable() {
            @Override
            public void run() {
                if (pays) {
                    callBack.onPaySuccess(null, order, null);
                } else {
                    callBack.onPayFailed("unpaid", null);
                }
            }
        });
    }

    public void exit(Activity activity, final YYWExitCallback callBack) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onExit();
            }
        });
    }

    public void setData(Activity activity, String roleId, String roleName, String roleLevel,
            String zoneId, String zoneName, String roleCTime, String ext) {
        Log.d(TAG, "setData " + Arrays.asList(roleId, roleName, roleLevel, zoneId, zoneName, roleCTime, ext));
    }

    public void oPenGameForum(Activity activity) {
        Log.d(TAG, "oPenGameForum " + activity);
    }

    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate " + activity);
    }

    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart " + activity);
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume " + activity);
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause " + activity);
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop " + activity);
    }

    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy " + activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent " + intent);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions)
                + " " + Arrays.toString(grantResults));
    }
}
