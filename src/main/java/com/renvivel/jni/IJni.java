package com.renvivel.jni;

import org.json.JSONObject;

/**
 * The calls the game page makes into the app; JniTool hands each one on from the page's JS object.
 */
public interface IJni {
    void loginState(JSONObject params);

    void login(JSONObject params);

    void logout(JSONObject params);

    void onExit(JSONObject params);

    void pay(JSONObject params);

    void enterGame(JSONObject params);

    void report(JSONObject params);

    void openURL(JSONObject params);

    void openGameBBS();

    /**
     * Takes the raw uid string, not JSON; the other calls get parsed objects that may be null.
     */
    void deletePlatformAccount(String UID);
}
