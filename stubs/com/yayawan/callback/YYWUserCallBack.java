package com.yayawan.callback;

import com.yayawan.domain.YYWUser;

/** Stand-in for the channel SDK: how a sign-in ended, and a later sign-out. */
public interface YYWUserCallBack {
    void onLogout(Object extra);

    void onLoginFailed(String errorMsg, Object extra);

    void onLoginSuccess(YYWUser user, Object extra);

    void onCancel();
}
