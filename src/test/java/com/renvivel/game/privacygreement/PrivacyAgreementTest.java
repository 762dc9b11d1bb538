/*
 * Builds SplashActivity under Robolectric and works the consent dialog it shows on a fresh start
 * through the dialog's own views. Agreeing must save "yes" in the gameprivacyagreement
 * preferences, close the dialog, start MainActivity and finish the splash, after which a second
 * splash shows no dialog. Disagreeing takes two taps, the first only warning by toast. The GameApi
 * object on the dialog's WebView is called directly as the page would.
 */
package com.renvivel.game.privacygreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import com.renvivel.wszj.MainActivity;
import com.renvivel.wszj.R;
import com.renvivel.wszj.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrivacyAgreementTest {
    /**
     * JUnit makes a new instance per test, so each test builds its own splash; the dialog field
     * must be declared after it because initializers run in order and the dialog exists only once
     * the splash is set up.
     */
    private final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    private final Dialog dialog = ShadowDialog.getLatestDialog();

    /**
     * Draining the main looper lets posted work (dismissing, starting an activity, a toast) run
     * before the caller asserts.
     */
    private void tap(int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getNextStartedActivity consumes the intent it returns, and expects one to exist; with none
     * it is null and this throws.
     */
    private String startedActivity(SplashActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void agreeIsSavedStartsTheGameAndSkipsTheDialogNextTime() {
        assertTrue(dialog.isShowing());
        WebView page = dialog.findViewById(R.id.gameuipracy_yinsiwebview);
        assertEquals("file:///android_asset/gameui_privacyagreement.html", shadowOf(page).getLastLoadedUrl());

        tap(R.id.gameuipracy_agree);
        assertEquals("yes", splash.getSharedPreferences("gameprivacyagreement", Context.MODE_PRIVATE)
                .getString("kkprivacyagreement", null));
        assertFalse(dialog.isShowing());
        assertEquals(MainActivity.class.getName(), startedActivity(splash));
        assertTrue(splash.isFinishing());

        // The saved "yes" is still there for this second splash; that no new dialog appeared shows
        // as the latest dialog staying the same object.
        SplashActivity next = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), startedActivity(next));
    }

    @Test
    public void disagreeWarnsOnTheFirstTapAndLeavesOnTheSecond() {
        tap(R.id.gameuipracy_noagree);
        assertTrue(dialog.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("再点一次“不同意”可退出"));
        assertFalse(splash.isFinishing());

        tap(R.id.gameuipracy_noagree);
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        // The second tap finishes the splash without starting any activity.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void gameApiGivesThePageTheLabelAnEmptyCompanyAndToasts() {
        WebView page = dialog.findViewById(R.id.gameuipracy_yinsiwebview);
        GamePrivacyagreementUtils.JfprivacyAgreementJsApi api =
                (GamePrivacyagreementUtils.JfprivacyAgreementJsApi) shadowOf(page).getJavascriptInterface("GameApi");
        assertEquals(splash.getString(R.string.app_name), api.getGameName());
        assertEquals("", api.getCompanyInfo());
        api.getToast("hello");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
