package com.milario.base.net;

import android.content.Context;

import com.milario.base.callback.HttpCallback;

/**
 * Password sign-in and the account: answers {retcode "0" = done, retmsg}.
 */
public class MobileLoginHttp {

    /** user: a user name or a bound phone. {retcode "0", uid} or {retcode, retmsg}. */
    public static void login(Context ctx, String user, String password, HttpCallback<String> callback) {
        HttpSender.post(ctx, "login", HttpSender.params("username", user, "password", password), callback);
    }

    /** Ends the session (the two strings are not needed by the server). */
    public static void logout(Context ctx, String mobile, String code, HttpCallback<String> callback) {
        HttpSender.post(ctx, "logout", HttpSender.params(), callback);
    }

    /** {retcode, phone} ("" = none bound). */
    public static void profile(Context ctx, HttpCallback<String> callback) {
        HttpSender.get(ctx, "mobileprofile", HttpSender.params(), callback);
    }

    public static void changePassword(Context ctx, String oldPwd, String newPwd, HttpCallback<String> callback) {
        HttpSender.post(ctx, "changepassword", HttpSender.params("oldpassword", oldPwd, "newpassword", newPwd), callback);
    }

    public static void bindPhone(Context ctx, String phone, HttpCallback<String> callback) {
        HttpSender.post(ctx, "bindphone", HttpSender.params("phone", phone), callback);
    }
}
