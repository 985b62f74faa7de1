package com.milario.base.net;

import android.content.Context;

import com.milario.base.callback.HttpCallback;

/**
 * Sign-in with a third-party account (QQ, WeChat): opens the session like a password login.
 */
public class LoginHttp {

    /** Variables {messageval "login_succeed", member_uid}. */
    public static void qqLoginCheck(Context ctx, String token, String openid, HttpCallback<String> callback) {
        HttpSender.post(ctx, "qqlogin", HttpSender.params("token", token, "openid", openid), callback);
    }

    /** Message {messageval "login_succeed"}, Variables {member_uid}. */
    public static void wxLoginCheck(Context ctx, String token, String openid, String expiresin,
                                    HttpCallback<String> callback) {
        HttpSender.post(ctx, "wxlogin", HttpSender.params("token", token, "openid", openid, "expiresin", expiresin),
                callback);
    }
}
