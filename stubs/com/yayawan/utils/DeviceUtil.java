package com.yayawan.utils;

import android.app.Activity;
import android.content.res.Configuration;

/** Stand-in for the channel SDK's device helper. */
public class DeviceUtil {
    public static boolean isLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
