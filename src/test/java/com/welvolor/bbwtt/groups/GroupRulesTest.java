package com.welvolor.bbwtt.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.GroupHttp;
import com.welvolor.bbwtt.AppTestBase;
import com.welvolor.bbwtt.bbwtt_quanzimodule.ShaiShaiMianAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Test;

/** ShaiShaiMianAdapter's rows, and the stand-in's group rules as the app's GroupHttp meets them. */
public class GroupRulesTest extends AppTestBase {

    private static List<Object> groups(int n) throws Exception {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add(new JSONObject().put("fid", String.valueOf(100 + i)).put("name", "g" + i));
        }
        return list;
    }

    /** The view type of every row, as the tab's list builds them (header, joined, recommended). */
    private static List<Integer> rows(boolean isLogin, int joined, int recommended) throws Exception {
        List<Object> root = new ArrayList<>(Arrays.asList("headItem", groups(joined), groups(recommended)));
        ShaiShaiMianAdapter adapter = new ShaiShaiMianAdapter(app(), root, isLogin);
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            types.add(adapter.getItemViewType(i));
        }
        return types;
    }

    @Test
    public void adapterRows() throws Exception {
        // logged out: the login row, then every recommended group
        assertEquals(Arrays.asList(1, 4, 4, 4), rows(false, 0, 3));
        // logged in: the joined label, then the joined groups (the recommended ones are not shown)
        assertEquals(Arrays.asList(2, 3, 3), rows(true, 2, 3));
        // logged in, none joined: the label alone
        assertEquals(Arrays.asList(2), rows(true, 0, 3));
    }

    /** "ok:" + the body's Message.messageval, or "failed:" + the HTTP code and message. */
    private static String call(Consumer<JSONCallback> request) {
        final String[] answer = new String[1];
        request.accept(new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String t) {
                super.onSuccess(ctx, t);
                try {
                    JSONObject message = new JSONObject(t).optJSONObject("Message");
                    answer[0] = "ok:" + (message == null ? "" : message.optString("messageval"));
                } catch (Exception e) {
                    answer[0] = "bad:" + t;
                }
            }

            @Override
            public void onFailed(Context ctx, int code, String msg) {
                super.onFailed(ctx, code, msg);
                answer[0] = "failed:" + code + " " + msg;
            }
        });
        waitFor("the answer", () -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void joinLeaveAndFounder() {
        assertEquals("ok:to_login", call(cb -> GroupHttp.joinGroup(app(), "102", cb)));
        assertEquals("failed:401 请先登录", call(cb -> GroupHttp.outGroup(app(), "106", cb)));

        logIn("zhangsan", "123456");
        assertEquals("ok:group_join_succeed", call(cb -> GroupHttp.joinGroup(app(), "102", cb)));
        assertEquals("ok:group_has_joined", call(cb -> GroupHttp.joinGroup(app(), "102", cb)));
        assertEquals("ok:group_exit_succeed", call(cb -> GroupHttp.outGroup(app(), "106", cb)));
        assertEquals("failed:403 您还不是该晒晒的成员", call(cb -> GroupHttp.outGroup(app(), "106", cb)));
        assertEquals("failed:403 无法退出自己创建的晒晒", call(cb -> GroupHttp.outGroup(app(), "101", cb)));

        final String[] subs = new String[1];
        GroupHttp.getMyGroupnav(app(), "1", new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String t) {
                super.onSuccess(ctx, t);
                subs[0] = t;
            }
        });
        waitFor("my groups", () -> subs[0] != null);
        assertTrue(subs[0], subs[0].contains("\"101\"") && subs[0].contains("\"102\"") && !subs[0].contains("\"106\""));
    }
}
