package com.renvivel.jni;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * The bridge between the game page and the app: the page calls the methods of the JS object
 * "JSCallAndroid" with JSON text, and the app answers by calling page functions with one JSON
 * argument on the UI thread.
 */
public class JniTool {
    private static final String TAG = "JniTool";
    /**
     * Static, so callPage always targets the last WebView passed to initJSCallAndroid; calling it
     * before init throws a NullPointerException.
     */
    private static WebView mWebView;
    private final IJni mJni;

    private JniTool(IJni jni) {
        mJni = jni;
    }

    public static void initJSCallAndroid(WebView webView) {
        mWebView = webView;
        // The WebView's context must be an activity that implements IJni, or this cast throws a
        // ClassCastException.
        webView.addJavascriptInterface(new JniTool((IJni) webView.getContext()), "JSCallAndroid");
    }

    public static void pageVisibility(JSONObject data) {
        callPage("pageVisibility", data);
    }

    public static void callPage(final String function, final JSONObject data) {
        ((Activity) mWebView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // data is inserted through its toString, so null data yields "function(null)"; the
                // script's result is ignored.
                mWebView.evaluateJavascript(function + "(" + data + ")", null);
            }
        });
    }

    // Text that is not a JSON object reaches the activity as null.
    private static JSONObject toJson(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            Log.e(TAG, "not a JSON object: " + text);
            return null;
        }
    }

    @JavascriptInterface
    public void loginState(String json) {
        mJni.loginState(toJson(json));
    }

    @JavascriptInterface
    public void login(String json) {
        mJni.login(toJson(json));
    }

    @JavascriptInterface
    public void logout(String json) {
        mJni.logout(toJson(json));
    }

    @JavascriptInterface
    public void onExit(String json) {
        mJni.onExit(toJson(json));
    }

    @JavascriptInterface
    public void pay(String json) {
        mJni.pay(toJson(json));
    }

    @JavascriptInterface
    public void enterGame(String json) {
        mJni.enterGame(toJson(json));
    }

    @JavascriptInterface
    public void report(String json) {
        mJni.report(toJson(json));
    }

    @JavascriptInterface
    public void openURL(String json) {
        mJni.openURL(toJson(json));
    }

    @JavascriptInterface
    public void openGameBBS() {
        mJni.openGameBBS();
    }

    @JavascriptInterface
    public void deletePlatformAccount(String uid) {
        mJni.deletePlatformAccount(uid);
    }
}
