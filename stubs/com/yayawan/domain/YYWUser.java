package com.yayawan.domain;

/** Stand-in for the channel SDK: the signed-in account. */
public class YYWUser {
    public String uid;
    public String userName;
    public String token;
}
