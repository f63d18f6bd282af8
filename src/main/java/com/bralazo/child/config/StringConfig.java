package com.bralazo.child.config;

/**
 * The keys of extras and preferences, and the values that the screens share.
 */
public class StringConfig {

    public static final String WeiXin_AppID = Config.APPID;

    public static final String UTokenKey = "user_token";
}
