package com.yayawan.impl;

import android.app.Application;

/**
 * Stand-in for the channel SDK's application class (com.yayawan is served by no registry):
 * a plain Application.
 */
public class YYApplication extends Application {
}
