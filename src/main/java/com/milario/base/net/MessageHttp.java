package com.milario.base.net;

import android.content.Context;

import com.milario.base.callback.HttpCallback;

/**
 * Private messages.
 */
public class MessageHttp {

    /** {newpm}: the count of unread private messages. */
    public static void checkNewMessage(Context ctx, HttpCallback<String> callback) {
        HttpSender.get(ctx, "newpm", HttpSender.params(), callback);
    }
}
