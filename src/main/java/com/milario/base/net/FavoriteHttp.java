package com.milario.base.net;

import android.content.Context;

import com.milario.base.callback.HttpCallback;

/**
 * Favourite threads.
 */
public class FavoriteHttp {

    /** Message favorite_do_success / favorite_repeat, Variables.favid in both cases. */
    public static void addFavThread(Context ctx, String tid, HttpCallback<String> callback) {
        HttpSender.post(ctx, "favthread", HttpSender.params("tid", tid), callback);
    }

    public static void deleteFavForum(Context ctx, String favid, HttpCallback<String> callback) {
        HttpSender.post(ctx, "delfav", HttpSender.params("favid", favid), callback);
    }

    /** Variables.list[] {favid, id (the tid), title}, 20 a page. */
    public static void getFavThread(Context ctx, int page, HttpCallback<String> callback) {
        HttpSender.get(ctx, "myfavthread", HttpSender.params("page", String.valueOf(page)), callback);
    }
}
