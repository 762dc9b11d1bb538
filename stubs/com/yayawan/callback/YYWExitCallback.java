package com.yayawan.callback;

/** Stand-in for the channel SDK: the player confirmed leaving the game. */
public interface YYWExitCallback {
    void onExit();
}
