package com.welvolor.bbwtt.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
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

/** The first commit's remaining offers: PersonTest, the message page, and the utilities. */
public class UtilsAndTestScreensTest extends AppTestBase {

    @Test
    public void personTestShowsItsPage() {
        assertTrue(screenTexts(launch(PersonTest.class)).contains("测试页面"));
    }

    @Test
    public void messagePageLogsInToImAndOpensItsConversationScreen() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(new MyPMFragment(), "pm").commitNow();
        idle();
        Intent open = nextStarted(host);
        assertEquals(ConversationActivity.class.getName(),
                app().getPackageManager().resolveActivity(open, 0).activityInfo.name);
        assertTrue(screenTexts(launch(ConversationActivity.class, open)).contains("会话\n暂无消息"));
    }

    /** Records what dealMsg hands the callback. */
    private static class Seen extends HttpCallback<String> {
        final List<String> failed = new ArrayList<>();

        @Override
        public void onFailed(Context ctx, int errorCode, String errorMsg) {
            failed.add(errorCode + " " + errorMsg);
        }
    }

    private static InjectDo inject(final boolean success, final boolean fail) {
        return new InjectDo() {
            @Override
            public boolean doSuccess(BaseJson baseJson) {
                return success;
            }

            @Override
            public boolean doFail(BaseJson baseJson, String messageval) {
                return fail;
            }
        };
    }

    private static String answer(String val, String str) {
        return "{\"Message\":{\"messageval\":\"" + val + "\",\"messagestr\":\"" + str + "\"}}";
    }

    @Test
    public void dealMsgSuccessShowsTheServersHintElseItsOwn() {
        Seen seen = new Seen();
        BaseJson bj = ClanUtils.dealMsg(app(), answer("ok", "服务端成功"), "ok", "本地成功", "本地失败", seen, true, true, inject(true, true));
        assertEquals("服务端成功", bj.getMessage().getMessagestr());
        assertEquals("服务端成功", lastToast());
        ClanUtils.dealMsg(app(), answer("ok", ""), "ok", "本地成功", "本地失败", seen, true, true, inject(true, true));
        assertEquals("本地成功", lastToast());
        ShadowToast.reset();
        ClanUtils.dealMsg(app(), answer("ok", "服务端成功"), "ok", "本地成功", "本地失败", seen, false, true, inject(true, true));
        assertEquals("本地成功", lastToast());
        ShadowToast.reset();
        ClanUtils.dealMsg(app(), answer("ok", "服务端成功"), "ok", "本地成功", "本地失败", seen, true, true, inject(false, true));
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(seen.failed.isEmpty());
    }

    @Test
    public void dealMsgFailureGoesThroughInjectDoAndBadDataIsMinus22() {
        Seen seen = new Seen();
        ClanUtils.dealMsg(app(), answer("no", "服务端失败"), "ok", "本地成功", "本地失败", seen, true, true, inject(true, true));
        assertEquals("服务端失败", lastToast());
        ClanUtils.dealMsg(app(), answer("no", "服务端失败"), "ok", "本地成功", "本地失败", seen, true, false, inject(true, false));
        assertNull(ClanUtils.dealMsg(app(), "坏数据", "ok", "本地成功", "本地失败", seen, true, true, inject(true, true)));
        ClanUtils.dealMsg(app(), answer("null", "x"), "ok", "本地成功", "本地失败", seen, true, true, inject(true, true));
        assertEquals("[-11 no_show, -22 本地失败, -22 坏数据, -22 " + answer("null", "x") + "]", seen.failed.toString());
    }

    @Test
    public void myUidAvatarAndOwnerComeFromTheStoredLogin() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().get();
        assertNull(ClanUtils.getMyUid(app()));
        assertFalse(ClanUtils.isOwner(activity, null));
        logIn("lisi", "123456");
        assertEquals("2", ClanUtils.getMyUid(app()));
        assertTrue(ClanUtils.isOwner(activity, "2"));
        assertFalse(ClanUtils.isOwner(activity, "1"));
        app().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE).edit().putString("avatartUrl", "a.png").commit();
        assertEquals("a.png", ClanUtils.getMyAvatartUrl(app()));
    }

    @Test
    public void appSpUtilsAndStringUtils() {
        AppSPUtils.saveNewMessage(app(), 3);
        assertEquals(3, app().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE).getInt("new_message", 0));
        assertTrue(AppSPUtils.isLogined(app()));
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("uid", "0").commit();
        assertFalse(AppSPUtils.isLogined(app()));
        assertEquals("--", StringUtils.get(null));
        assertEquals("--", StringUtils.get("  "));
        assertEquals(" a ", StringUtils.get(" a "));
    }

    @Test
    public void forumDataFillsFromTheHomeChannels() throws Exception {
        Field list = InitForumDataUtills.class.getDeclaredField("forumsBeanList");
        list.setAccessible(true);
        list.set(null, new ArrayList<ForumsBean>());
        new InitForumDataUtills(app());
        final List<ForumsBean> data = InitForumDataUtills.getData();
        waitFor("channels", () -> !data.isEmpty());
        List<String> seen = new ArrayList<>();
        for (ForumsBean bean : data) {
            seen.add(bean.getSubTitle() + " " + bean.getFid_typeid());
        }
        assertEquals("[美食 11_0, 探店 11_1, 育儿 12_0, 汽车 13_0, 本地新闻 21_0, 情感 22_0, 摄影 23_0]", seen.toString());
    }
}
