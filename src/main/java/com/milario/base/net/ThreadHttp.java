package com.milario.base.net;

import android.content.Context;

import com.milario.base.callback.HttpCallback;

import java.util.List;
import java.util.Map;

/**
 * Thread lists, thread pages, posting, thumb-ups, ratings and reports.
 */
public class ThreadHttp {

    /** Variables.data[]: the next hot threads this uid has not been served yet. */
    public static void getRangeHotThread(Context ctx, String uid, HttpCallback<String> callback) {
        HttpSender.get(ctx, "hotthread", HttpSender.params("uid", uid), callback);
    }

    /** Variables.forum_threadlist[]: like getRangeHotThread within one forum (typeId "" or "0" = all types). */
    public static void getRangeForumHotThread(Context ctx, String fid, String typeId, String uid,
                                              HttpCallback<String> callback) {
        HttpSender.get(ctx, "forumhotthread", HttpSender.params("fid", fid, "typeid", typeId, "uid", uid), callback);
    }

    /**
     * Variables.forum_threadlist[], newest first (orderBy "replies": most replies first); fid ""
     * = every forum, authorId keeps one author's threads, perPage "" = 10.
     */
    public static void getThreadList(Context ctx, String fid, String typeId, String page, String orderBy,
                                     String authorId, String perPage, HttpCallback<String> callback) {
        HttpSender.get(ctx, "threadlist", HttpSender.params("fid", fid, "typeid", typeId, "page", page,
                "orderby", orderBy, "authorid", authorId, "perpage", perPage), callback);
    }

    /** Variables {fid, totalpage, thread, postlist[]}; orderType "2" oldest first, "1" newest first. */
    public static void getThreadDetail(Context ctx, String tid, String authorId, String page, String perPage,
                                       String orderType, HttpCallback<String> callback) {
        HttpSender.get(ctx, "viewthread", HttpSender.params("tid", tid, "authorid", authorId, "page", page,
                "perpage", perPage, "ordertype", orderType), callback);
    }

    /** Variables {auth ("" when logged out), allowperm {allowpost}}. */
    public static void checkPost(Context ctx, String fid, HttpCallback<String> callback) {
        HttpSender.get(ctx, "checkpost", HttpSender.params("fid", fid), callback);
    }

    /** No Message when the user may rate the post; otherwise a Message saying why not. */
    public static void checkRate(Context ctx, String tid, String pid, HttpCallback<String> callback) {
        HttpSender.get(ctx, "checkrate", HttpSender.params("tid", tid, "pid", pid), callback);
    }

    /** scores: score id ("2" = money) to value. Message {messageval, messagestr}, refusals too. */
    public static void ratePost(Context ctx, String tid, String pid, String reason, Map<String, String> scores,
                                HttpCallback<String> callback) {
        Map<String, String> params = HttpSender.params("tid", tid, "pid", pid, "reason", reason);
        for (Map.Entry<String, String> e : scores.entrySet()) {
            params.put("score" + e.getKey(), e.getValue());
        }
        HttpSender.post(ctx, "rate", params, callback);
    }

    /** Variables.list[] {username, score, reason}. */
    public static void getRateList(Context ctx, String tid, String pid, HttpCallback<String> callback) {
        HttpSender.get(ctx, "ratelist", HttpSender.params("tid", tid, "pid", pid), callback);
    }

    /** Message; a refusal (own thread, twice, logged out) comes to onFailed with its text. */
    public static void praiseThread(Context ctx, String tid, HttpCallback<String> callback) {
        HttpSender.post(ctx, "recommend", HttpSender.params("tid", tid), callback);
    }

    /** Message; a refusal (own post, twice, logged out) comes to onFailed with its text. */
    public static void praisePost(Context ctx, String tid, String pid, HttpCallback<String> callback) {
        HttpSender.post(ctx, "support", HttpSender.params("tid", tid, "pid", pid), callback);
    }

    /** reasonIndex: 0 spam, 1 illegal, 2 irrigation, 3 repeat, 4 other. Message. */
    public static void report(Context ctx, String uid, String tid, String fid, String pid, String rtype,
                              int reasonIndex, HttpCallback<String> callback) {
        HttpSender.post(ctx, "report", HttpSender.params("uid", uid, "tid", tid, "fid", fid, "pid", pid,
                "rtype", rtype, "reason", String.valueOf(reasonIndex)), callback);
    }

    /** pid "" replies to the thread, else quotes that post. Message "post_reply_succeed" or a refusal. */
    public static void sendReply(Context ctx, String fid, String tid, String pid, String message,
                                 List<String> imagePaths, HttpCallback<String> callback) {
        Map<String, String> params = HttpSender.params("fid", fid, "tid", tid, "pid", pid, "message", message);
        HttpSender.putImages(params, imagePaths);
        HttpSender.post(ctx, "sendreply", params, callback);
    }

    /** Message "post_newthread_succeed" or a refusal; Variables {tid}. */
    public static void newThread(Context ctx, String fid, String typeid, String subject, String message,
                                 List<String> imagePaths, HttpCallback<String> callback) {
        Map<String, String> params = HttpSender.params("fid", fid, "typeid", typeid, "subject", subject,
                "message", message);
        HttpSender.putImages(params, imagePaths);
        HttpSender.post(ctx, "newthread", params, callback);
    }
}
