package com.milario.base.net;

import android.content.Context;

import com.milario.base.callback.HttpCallback;

/**
 * Forums, home channels, the user's profile and search.
 */
public class ClanHttp {

    /** Variables.forums[] {fid, name, forums[] {fid, name, icon}}. */
    public static void getForumnav(Context ctx, String cityCode, HttpCallback<String> callback) {
        HttpSender.get(ctx, "forumnav", HttpSender.params("citycode", cityCode), callback);
    }

    /** Variables.lists[] {name, fid_typeid} and Variables.forums[] with their thread types. */
    public static void getForumnav_bbwh(Context ctx, HttpCallback<String> callback) {
        HttpSender.get(ctx, "forumnav_bbwh", HttpSender.params(), callback);
    }

    /** Logged in: Variables {member_uid, member_username, member_avatar, space}; else a Message. */
    public static void getProfile(Context ctx, HttpCallback<String> callback) {
        HttpSender.get(ctx, "profile", HttpSender.params(), callback);
    }

    /**
     * type "groupSearch": Variables.group_list[]; any other type searches thread subjects:
     * Variables.forum_threadlist[] (fid, when not empty, keeps one forum). No Variables when
     * searching too often.
     */
    public static void doSearch(Context ctx, String type, String keyword, String page, String fid,
                                HttpCallback<String> callback) {
        HttpSender.get(ctx, "search", HttpSender.params("type", type, "keyword", keyword, "page", page, "fid", fid), callback);
    }
}
