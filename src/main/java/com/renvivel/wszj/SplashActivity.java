/*
 * Splash screen that waits on a privacy agreement before handing off to MainActivity. The
 * agreement helper reports one of three outcomes: an earlier or a fresh confirmation starts the
 * SDK launch hook and animation, while cancelling closes the screen. Success, failure and cancel
 * of the animation all lead to the same hand-off, so startup continues however the animation ends.
 */
package com.renvivel.wszj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.renvivel.game.privacygreement.GamePrivacyagreementListen;
import com.renvivel.game.privacygreement.GamePrivacyagreementUtils;
import com.yayawan.callback.YYWAnimCallBack;
import com.yayawan.main.YaYaWan;

import java.util.Timer;

public class SplashActivity extends Activity {
	private final static String TAG = "SplashActivity";

	Timer mTimer;
	public static Activity m_activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Kept static so enterMainActivity can start the next screen from the callbacks; onDestroy
		// clears it.
		m_activity = this;
		privacyAgreementShow();

	}

	private void privacyAgreementShow() {
		new GamePrivacyagreementUtils().privacyAgreementShow(this, new GamePrivacyagreementListen() {
			@Override
			public void onAlreadyConfirm() {
				Log.d(TAG, "qmzg_qianguo,onAlreadyConfirm: privacyAgreementShow");
				startanimgame();
			}
			@Override
			public void onClickConfirm() {
				Log.d(TAG, "qmzg_qianguo,onClickConfirm: privacyAgreementShow");
				startanimgame();
			}

			@Override
			public void onClickCancel() {
				// Declining ends the splash without reaching the SDK launch hook or MainActivity.
				finish();
			}
		});
	}

	private void startanimgame(){
		// The launch hook is called before the animation is requested.
		YaYaWan.getInstance().launchActivityOnCreate(this);
		Log.d(TAG,"onCreate: YaYaWan.getInstance().launchActivityOnCreate");
		YaYaWan.getInstance().anim(this, new YYWAnimCallBack() {
			@Override
			public void onAnimSuccess(String actionData,Object extraData) {
				System.out.println("qmzg_qianguo=======播放动画成功");
				enterMainActivity();
			}
			@Override
			public void onAnimFailed(String actionData,Object extraData) {
				System.out.println("qmzg_qianguo=======播放动画失败");
				enterMainActivity();
			}
			@Override
			public void onAnimCancel(String actionData,Object extraData) {
				System.out.println("qmzg_qianguo=======播放动画退出");
				enterMainActivity();
			}

		});
	}

	private void enterMainActivity(){
		Log.d("qmzg_qianguo======", "enterMainActivity" );
		Intent intent = new Intent(m_activity,MainActivity.class);
		m_activity.startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The reference is cleared only if it still points to this instance, so a newer splash
		// keeps its reference.
		if (m_activity == this) m_activity = null;
	}
}
