package com.milario.base.net;

import android.content.Context;

import com.milario.base.callback.HttpCallback;

/**
 * The logged-in user's private details.
 */
public class PasswordAndPrivateHttp {

    /** Message {bio, qq, gender "0" secret / "1" male / "2" female}. */
    public static void requestPrivateInfo(Context ctx, String uid, HttpCallback<String> callback) {
        HttpSender.get(ctx, "privateinfo", HttpSender.params("uid", uid), callback);
    }

    /** {error_msg "succ"}; null values are left as they were. */
    public static void setPrivateInfo(Context ctx, String uid, String qq, String province, String city,
                                      String district, String gender, String bio, HttpCallback<String> callback) {
        HttpSender.post(ctx, "setprivateinfo", HttpSender.params("uid", uid, "qq", qq, "province", province,
                "city", city, "district", district, "gender", gender, "bio", bio), callback);
    }
}
