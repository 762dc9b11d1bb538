package com.yayawan.callback;

/** Stand-in for the channel SDK: how its splash animation ended. */
public interface YYWAnimCallBack {
    void onAnimSuccess(String actionData, Object extraData);

    void onAnimFailed(String actionData, Object extraData);

    void onAnimCancel(String actionData, Object extraData);
}
