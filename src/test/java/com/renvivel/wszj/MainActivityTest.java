/*
 * Runs MainActivity under Robolectric and plays the game page: it calls the JniTool object the
 * activity registers on its WebView and reads back the last script the activity evaluated there.
 * Sign-in and payment outcomes are chosen through YaYaWan's endNextLogin and setPays, and what
 * reaches the channel is read from log lines under the YaYaWan tag. Channel answers are posted to
 * the main looper, so a step that waits on one drains the looper first. Static state is reset
 * before each test and the activity's timers are stopped after it.
 */
package com.renvivel.wszj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renvivel.jni.JniTool;
import com.renvivel.sdk.SdkTool;
import com.yayawan.main.YaYaWan;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Money "6" is whole yuan, which the channel log should show as money=600.
     */
    private static final String ORDER = "{\"order\":\"o1\",\"goodName\":\"gems\",\"money\":\"6\",\"goodsId\":\"g1\"}";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void freshState() {
        // These statics outlive a test in the same JVM, so each test resets them: first entry, a
        // signed-out SdkTool, a sign-in that succeeds and a payment that is declined.
        MainActivity.isFirstEnterGame = true;
        SdkTool.instance = new SdkTool();
        YaYaWan.getInstance().endNextLogin(null);
        YaYaWan.getInstance().setPays(false);
    }

    @After
    public void stopTimers() {
        // Assumes start ran, as every test does; cancelling keeps timer threads from posting into
        // the next test.
        activity.mTimer.cancel();
        activity.tipsTimer.cancel();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The activity's timers run on their own threads and post to the main looper.
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Tries at most 200 times with 50 ms sleeps, about 10 seconds, draining the looper each
        // time so the timers' posts run; a condition still false then fails the assertion.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    // What the page sees: the JS object the app gave it once sign-in has opened the page.
    private JniTool openPage() throws InterruptedException {
        start();
        waitFor(() -> activity.mWebView != null);
        // The test calls this object's methods directly, as the page would.
        return (JniTool) shadowOf(activity.mWebView).getJavascriptInterface("JSCallAndroid");
    }

    /**
     * Only the last evaluated script is kept, so each check must come straight after the call it
     * checks.
     */
    private String pageCall() {
        return shadowOf(activity.mWebView).getLastEvaluatedJavascript();
    }

    /**
     * Strips "name(" and the closing ")": for payCallback({"code":2}) the text from index 12 to
     * one before the end is {"code":2}.
     */
    private JSONObject pageArgument(String function) throws Exception {
        String call = pageCall();
        assertTrue(call, call.startsWith(function + "("));
        return new JSONObject(call.substring(function.length() + 1, call.length() - 1));
    }

    /**
     * Keeps log lines that begin with the given method, such as "pay order=o1 ... money=600 ...".
     */
    private List<String> channelLog(String method) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YaYaWan")) {
            if (item.msg.startsWith(method)) {
                messages.add(item.msg);
            }
        }
        return messages;
    }

    @Test
    public void signInOpensTheGamePage() throws Exception {
        start();
        assertEquals("10.0%", ((TextView) activity.findViewById(R.id.textView2)).getText().toString());
        assertTrue(SdkTool.instance.isLogin());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.button_login).getVisibility());
        waitFor(() -> activity.mWebView != null);
        // qmzgplatform_type=12 matches SdkTool.platform.
        assertEquals("https://game-host.example/ronghe/index.html?log_on_off=0&vconsole=0&qmzgplatform_type=12",
                shadowOf(activity.mWebView).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, activity.mWebView.getVisibility());
        assertNotNull(shadowOf(activity.mWebView).getJavascriptInterface("JSCallAndroid"));
    }

    @Test
    public void failedSignInLeavesTheButtonThatSignsInAgain() {
        // The failure applies to one sign-in only, so the retry started by the button succeeds.
        YaYaWan.getInstance().endNextLogin("failed");
        start();
        assertFalse(SdkTool.instance.isLogin());
        View login = activity.findViewById(R.id.button_login);
        assertEquals(View.VISIBLE, login.getVisibility());

        login.performClick();
        idle();
        assertTrue(SdkTool.instance.isLogin());
        assertEquals(View.INVISIBLE, login.getVisibility());
    }

    @Test
    public void pageLoginLogoutAndAccountLogOff() throws Exception {
        JniTool page = openPage();
        // Already signed in, so loginCallback is evaluated at once and no idle is needed.
        page.login("{}");
        JSONObject user = pageArgument("loginCallback");
        assertFalse(user.getString("uid").isEmpty());
        assertFalse(user.getString("userName").isEmpty());
        assertFalse(user.getString("token").isEmpty());

        // Logout answers through a posted callback, so the looper must be drained before checking.
        page.logout("{}");
        idle();
        assertEquals("logoutCallback({})", pageCall());
        assertFalse(SdkTool.instance.isLogin());

        // Signing in again keeps the uid saved on the device but gets a fresh token.
        page.login("{}");
        idle();
        JSONObject again = pageArgument("loginCallback");
        assertEquals(user.getString("uid"), again.getString("uid"));
        assertNotEquals(user.getString("token"), again.getString("token"));

        // Deleting the account ends in the same logoutCallback as a logout.
        page.deletePlatformAccount(again.getString("uid"));
        idle();
        assertEquals("logoutCallback({})", pageCall());
        assertFalse(SdkTool.instance.isLogin());
    }

    @Test
    public void pagePayIsUnpaidUnlessTheChannelPays() throws Exception {
        JniTool page = openPage();
        page.pay(ORDER);
        idle();
        assertEquals(2, pageArgument("payCallback").getInt("code"));

        YaYaWan.getInstance().setPays(true);
        ShadowLog.clear();
        page.pay(ORDER);
        idle();
        assertEquals(1, pageArgument("payCallback").getInt("code"));
        assertTrue(channelLog("pay").get(0).contains("money=600"));

        ShadowLog.clear();
        // A fractional amount, a missing order and text that is not JSON each answer code 2
        // without a pay line in the channel log, so they fail before the channel is called.
        for (String unreadable : new String[] {"{\"order\":\"o2\",\"money\":\"6.5\"}", "{\"money\":\"6\"}", "not json"}) {
            page.pay(unreadable);
            idle();
            assertEquals(unreadable, 2, pageArgument("payCallback").getInt("code"));
        }
        assertTrue(channelLog("pay").isEmpty());
    }

    @Test
    public void pageReportsReachTheChannelExceptLoginServer() throws Exception {
        JniTool page = openPage();
        ShadowLog.clear();
        // setData logs as soon as it is called, so no idle is needed; loginServer is expected to
        // leave no line.
        for (String event : new String[] {"enterGameView", "createRoleInfo", "postRoleLevel", "loginServer"}) {
            page.report("{\"methodName\":\"" + event + "\",\"roleid\":\"r1\",\"rolename\":\"hero\","
                    + "\"roleLevel\":\"5\",\"serverId\":\"s1\",\"serverName\":\"one\",\"roleCTime\":\"100\"}");
        }
        List<String> setData = channelLog("setData");
        assertEquals(3, setData.size());
        // Arguments in order roleid, rolename, roleLevel, serverId, serverName, roleCTime, with
        // type 1 for enterGameView last.
        assertEquals("setData [r1, hero, 5, s1, one, 100, 1]", setData.get(0));
        assertTrue(setData.get(1).endsWith(", 2]"));
        assertTrue(setData.get(2).endsWith(", 3]"));
    }

    @Test
    public void pageEnterGameShowsItAndThenHearsPauseAndResume() throws Exception {
        JniTool page = openPage();
        page.enterGame("{}");
        // The page becomes visible only later, through a timer, so the test waits for it.
        waitFor(() -> activity.mWebView.getVisibility() == View.VISIBLE);
        assertEquals("100.0%", ((TextView) activity.findViewById(R.id.textView2)).getText().toString());

        // Pausing and resuming the activity tell the page its visibility as false and then true.
        controller.pause();
        assertEquals("pageVisibility({\"visible\":false})", pageCall());
        controller.resume();
        assertEquals("pageVisibility({\"visible\":true})", pageCall());
    }

    @Test
    public void pageLinksForumAndExit() throws Exception {
        JniTool page = openPage();
        page.openURL("{\"url\":\"https://forum.example/topic\"}");
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://forum.example/topic", link.getDataString());

        page.openGameBBS();
        assertEquals(1, channelLog("oPenGameForum").size());

        // The exit callback is posted, so the activity is not finishing until the looper is
        // drained.
        page.onExit("{}");
        assertFalse(activity.isFinishing());
        idle();
        assertTrue(activity.isFinishing());
    }
}
