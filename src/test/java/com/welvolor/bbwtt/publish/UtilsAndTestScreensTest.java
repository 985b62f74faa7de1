/*
 * Exercises a few screens and static helpers of the app in Robolectric tests built on AppTestBase.
 * Two tests start activities and read their on-screen text. The rest call ClanUtils, AppSPUtils,
 * StringUtils and InitForumDataUtills directly, and check the results against the shared
 * preferences file "bbwnzw_sp", the toasts shown and the failure callback. The deal helper sends
 * each ClanUtils.dealMsg call through one HttpCallback that appends to the failed list, so a test
 * can assert the whole sequence of failures at the end.
 */
package com.welvolor.bbwtt.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.alibaba.mobileim.ConversationActivity;
import com.milario.base.callback.HttpCallback;
import com.milario.base.interfaces.InjectDo;
import com.milario.base.json.BaseJson;
import com.milario.base.util.AppSPUtils;
import com.milario.base.util.ClanUtils;
import com.milario.base.util.StringUtils;
import com.welvolor.bbwtt.AppTestBase;
import com.welvolor.bbwtt.bbwtt_homemodule.bean.ForumsBean;
import com.welvolor.bbwtt.bbwtt_homemodule.fragment.InitForumDataUtills;
import com.welvolor.bbwtt.bbwtt_user_module.message.MyPMFragment;
import com.welvolor.bbwtt.unknown_resource.test.PersonTest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** PersonTest, the message page, and the utilities. */
public class UtilsAndTestScreensTest extends AppTestBase {

    @Test
    public void personTestShowsItsPage() {
        assertTrue(screenTexts(launch(PersonTest.class)).contains("测试页面"));
    }

    @Test
    public void messagePageLogsInToImAndOpensItsConversationScreen() {
        // The fragment needs a FragmentActivity host. commitNow attaches it at once, and idle then
        // runs the work it posts, after which the started intent can be read.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(new MyPMFragment(), "pm").commitNow();
        idle();
        Intent open = nextStarted(host);
        // Resolving through the package manager checks that the intent the fragment fires maps to
        // ConversationActivity as the manifest registers it, rather than only comparing a class
        // name.
        assertEquals(ConversationActivity.class.getName(),
                app().getPackageManager().resolveActivity(open, 0).activityInfo.name);
        assertTrue(screenTexts(launch(ConversationActivity.class, open)).contains("会话\n暂无消息"));
    }

    /** What dealMsg hands the callback. */
    private final List<String> failed = new ArrayList<>();

    /** dealMsg as callers use it: key "ok", own hints 本地成功 / 本地失败; InjectDo answers doOk / doFail. */
    private BaseJson deal(String result, boolean serverHintOk, boolean serverHintFail, final boolean doOk, final boolean doFail) {
        // Every call reuses the same key, local hints and callback. Only the raw result, the two
        // flags for the server's own hints and the two InjectDo answers vary between calls.
        return ClanUtils.dealMsg(app(), result, "ok", "本地成功", "本地失败", new HttpCallback<String>() {
            @Override
            public void onFailed(Context ctx, int errorCode, String errorMsg) {
                // Each failure is stored as "code message", so the failure test can compare the
                // whole list against one string; JUnit builds a new instance per test, so the list
                // starts empty in each.
                failed.add(errorCode + " " + errorMsg);
            }
        }, serverHintOk, serverHintFail, new InjectDo() {
            @Override
            public boolean doSuccess(BaseJson baseJson) {
                return doOk;
            }

            @Override
            public boolean doFail(BaseJson baseJson, String messageval) {
                return doFail;
            }
        });
    }

    private static String answer(String messageval, String messagestr) {
        // Both values are pasted in without escaping, so they must not contain quotes or
        // backslashes; answer("ok", "x") gives {"Message":{"messageval":"ok","messagestr":"x"}}.
        return "{\"Message\":{\"messageval\":\"" + messageval + "\",\"messagestr\":\"" + messagestr + "\"}}";
    }

    @Test
    public void dealMsgSuccessShowsTheServersHintElseItsOwn() {
        // When messageval equals the key and the server hint is allowed, the returned BaseJson
        // carries the server's string and that same string is toasted.
        assertEquals("服务端成功", deal(answer("ok", "服务端成功"), true, true, true, true).getMessage().getMessagestr());
        assertEquals("服务端成功", lastToast());
        // An empty server string falls back to the local success hint.
        deal(answer("ok", ""), true, true, true, true);
        assertEquals("本地成功", lastToast());
        // Resetting the toast shadow makes the next lastToast come only from the call that
        // follows.
        ShadowToast.reset();
        // Turning the server hint off gives the local hint even though the server sent one.
        deal(answer("ok", "服务端成功"), false, true, true, true);
        assertEquals("本地成功", lastToast());
        ShadowToast.reset();
        // When InjectDo.doSuccess answers false, no toast is shown and no failure reaches the
        // callback.
        deal(answer("ok", "服务端成功"), true, true, false, true);
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(failed.isEmpty());
    }

    @Test
    public void dealMsgFailureGoesThroughInjectDoAndBadDataIsMinus22() {
        // A messageval other than the key "ok" is a failure; with every flag on, the server's
        // failure string is toasted.
        deal(answer("no", "服务端失败"), true, true, true, true);
        assertEquals("服务端失败", lastToast());
        deal(answer("no", "服务端失败"), true, false, true, false);
        // Input that is not JSON makes dealMsg return null and hand the callback code -22 with the
        // raw input as the message.
        assertNull(deal("坏数据", true, true, true, true));
        // A messageval of "null" is also reported as -22, with the whole raw answer as the
        // message.
        deal(answer("null", "x"), true, true, true, true);
        // The list holds, in call order, every failure the four calls handed the callback; -11 and
        // -22 are the only codes seen.
        assertEquals("[-11 no_show, -22 本地失败, -22 坏数据, -22 " + answer("null", "x") + "]", failed.toString());
    }

    @Test
    public void myUidAvatarAndOwnerComeFromTheStoredLogin() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().get();
        // Before any login nothing is stored, so the uid is null and a null id does not count as
        // the owner.
        assertNull(ClanUtils.getMyUid(app()));
        assertFalse(ClanUtils.isOwner(activity, null));
        // The lisi account is stored with uid "2", so only "2" counts as the owner afterwards.
        logIn("lisi", "123456");
        assertEquals("2", ClanUtils.getMyUid(app()));
        assertTrue(ClanUtils.isOwner(activity, "2"));
        assertFalse(ClanUtils.isOwner(activity, "1"));
        // The avatar URL is read from the same preferences file, under the key "avatartUrl".
        app().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE).edit().putString("avatartUrl", "a.png").commit();
        assertEquals("a.png", ClanUtils.getMyAvatartUrl(app()));
    }

    @Test
    public void appSpUtilsAndStringUtils() {
        // saveNewMessage writes the count under "new_message" in "bbwnzw_sp".
        AppSPUtils.saveNewMessage(app(), 3);
        assertEquals(3, app().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE).getInt("new_message", 0));
        // isLogined treats a missing uid and the uid "0" as logged out, and a stored uid such as
        // "2" as logged in.
        assertFalse(AppSPUtils.isLogined(app()));
        app().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE).edit().putString("uid", "2").commit();
        assertTrue(AppSPUtils.isLogined(app()));
        app().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE).edit().putString("uid", "0").commit();
        assertFalse(AppSPUtils.isLogined(app()));
        // StringUtils.get maps null and whitespace-only text to "--", and returns other text
        // untouched, surrounding spaces included.
        assertEquals("--", StringUtils.get(null));
        assertEquals("--", StringUtils.get("  "));
        assertEquals(" a ", StringUtils.get(" a "));
    }

    @Test
    public void forumDataFillsFromTheHomeChannels() throws Exception {
        // forumsBeanList is static, so a list filled by an earlier test in the same JVM is swapped
        // for an empty one before the constructor loads again.
        Field list = InitForumDataUtills.class.getDeclaredField("forumsBeanList");
        list.setAccessible(true);
        list.set(null, new ArrayList<ForumsBean>());
        new InitForumDataUtills(app());
        final List<ForumsBean> data = InitForumDataUtills.getData();
        // The list fills after the constructor returns, so the test polls until it is non-empty.
        waitFor("channels", () -> !data.isEmpty());
        List<String> seen = new ArrayList<>();
        for (ForumsBean bean : data) {
            // Each entry is flattened to subtitle plus fid_typeid, so one comparison checks both
            // the order and the pairing of the two fields; for example, two subtitles share the
            // prefix 11, with suffixes _0 and _1.
            seen.add(bean.getSubTitle() + " " + bean.getFid_typeid());
        }
        assertEquals("[美食 11_0, 探店 11_1, 育儿 12_0, 汽车 13_0, 本地新闻 21_0, 情感 22_0, 摄影 23_0]", seen.toString());
    }
}
