package com.milario.base.net;

import android.content.Context;

import com.milario.base.callback.HttpCallback;

/**
 * Groups (晒晒): forums people join.
 */
public class GroupHttp {

    /** Variables.subs[] {fid, name, description, icon, foundername}: the groups uid has joined. */
    public static void getMyGroupnav(Context ctx, String uid, HttpCallback<String> callback) {
        HttpSender.get(ctx, "mygroups", HttpSender.params("uid", uid), callback);
    }

    /** Variables.group_recommend {"fid": {fid, name, description, icon}}. */
    public static void getGrouprecommend(Context ctx, HttpCallback<String> callback) {
        HttpSender.get(ctx, "grouprecommend", HttpSender.params(), callback);
    }

    /** Message; a refusal (founder, not a member, logged out) comes to onFailed. */
    public static void outGroup(Context ctx, String fid, HttpCallback<String> callback) {
        HttpSender.post(ctx, "outgroup", HttpSender.params("fid", fid), callback);
    }

    /** Variables.list[] {fid, name, icon, posts, membernum, joined}. */
    public static void getCategoryGroups(Context ctx, String category, HttpCallback<String> callback) {
        HttpSender.get(ctx, "categorygroups", HttpSender.params("category", category), callback);
    }

    /** Message group_join_succeed or a refusal. */
    public static void joinGroup(Context ctx, String fid, HttpCallback<String> callback) {
        HttpSender.post(ctx, "joingroup", HttpSender.params("fid", fid), callback);
    }

    /** Message group_create_succeed or a refusal; Variables {fid}. */
    public static void createGroup(Context ctx, String name, String description, HttpCallback<String> callback) {
        HttpSender.post(ctx, "creategroup", HttpSender.params("name", name, "description", description), callback);
    }

    /** Variables.group_list[] {fid, name, icon, threads, posts}, most posts first. */
    public static void getHotGroups(Context ctx, HttpCallback<String> callback) {
        HttpSender.get(ctx, "hotgroups", HttpSender.params(), callback);
    }
}
