package com.milario.base.net;

import android.content.Context;

import com.milario.base.callback.HttpCallback;

/**
 * Friends.
 */
public class FriendHttp {

    /** Variables {count} (type "1"), plus Variables.list[] {uid, username, avatar} for other types. */
    public static void getFriendOrCount(Context ctx, String type, HttpCallback<String> callback) {
        HttpSender.get(ctx, "friends", HttpSender.params("type", type), callback);
    }
}
