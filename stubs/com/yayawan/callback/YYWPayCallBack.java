package com.yayawan.callback;

import com.yayawan.domain.YYWOrder;
import com.yayawan.domain.YYWUser;

/** Stand-in for the channel SDK: how a payment ended. */
public interface YYWPayCallBack {
    void onPaySuccess(YYWUser user, YYWOrder order, Object extra);

    void onPayCancel(String errorMsg, Object extra);

    void onPayFailed(String errorMsg, Object extra);
}
