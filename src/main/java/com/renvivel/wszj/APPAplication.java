/*
 * Application subclass that runs the inherited startup, then logs that it has finished.
 */
package com.renvivel.wszj;

import android.util.Log;

import com.yayawan.impl.YYApplication;

public class APPAplication extends YYApplication {

	private final static String TAG = "APPAplication";
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "APPAplication:super.onCreate()");
	}


}
