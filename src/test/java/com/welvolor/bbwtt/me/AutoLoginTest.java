/*
 * Checks that MainActivity, when it starts, logs the stored user in again and runs its new-message
 * check, and covers every supported login type plus the ways a login can be refused. storeUser
 * writes a user row and the "uName" preference before any activity is built. startWith builds a
 * fresh MainActivity, waits for the expected toast, and asserts that the opposite toast never
 * showed. The server's profile answer shows whether a session was actually restored.
 */
package com.welvolor.bbwtt.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.activity.lns.MainActivity;
import com.welvolor.bbwtt.welvolor_utills.db.UserUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** MainActivity at start: the stored user logs in again, and the new-message check runs. */
public class AutoLoginTest extends MeTestBase {
    private static final String FAILED = "自动登录失败,请检查登陆状态";
    private static final String DONE = "自动登录成功";

    /** MainActivity, counting its new-message checks. */
    public static class CountingMain extends MainActivity {
        /**
         * Incremented before the call to super, so a check is counted even if the real check then
         * throws.
         */
        int checks;

        @Override
        public void onCheckNew() {
            checks++;
            super.onCheckNew();
        }
    }

    @Test
    public void storedUserLogsInAgainAndNewMessagesAreChecked() {
        storeUser("zhangsan", "nzw", "", "", "123456");
        CountingMain main = Robolectric.buildActivity(CountingMain.class).setup().get();
        // The session counts as restored once the profile answer carries the user's phone. Waiting
        // for it lets the asynchronous login finish before the checks are counted.
        waitFor("the session", () -> profile().contains("13800000001"));
        // Exactly one check has run at start.
        assertEquals(1, main.checks);
        main.findViewById(R.id.main_my).performClick();
        main.findViewById(R.id.main_service).performClick();
        // Each of the two tab clicks adds one check: 1 + 2 = 3.
        assertEquals(3, main.checks);
        assertFalse(ShadowToast.showedToast(FAILED));
    }

    @Test
    public void eachLoginTypeAndRefusal() {
        // Weibo, nzw with a wrong password, and QQ without a token or openid must each show the
        // failure toast.
        startWith("u1", "微博", "", "", "", FAILED);
        startWith("u2", "nzw", "", "", "wrong", FAILED);
        startWith("u3", "QQ", "", "", "", FAILED);
        // After the refused QQ login the profile reports retcode "1", which means logged out.
        assertTrue(profile().contains("\"retcode\":\"1\""));
        startWith("u4", "QQ", "tok", "qq-openid", "", DONE);
        assertTrue(profile().contains("QQ用户"));
        startWith("u5", "Wechat", "tok", "wx-openid", "", DONE);
        assertTrue(profile().contains("微信用户"));
    }

    private void startWith(String name, String login, String token, String openid, String pws, String toast) {
        storeUser(name, login, token, openid, pws);
        // Cleared so that a toast left by an earlier start cannot satisfy this wait.
        ShadowToast.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(login + " " + toast, () -> ShadowToast.showedToast(toast));
        // The login type is the assertion message, so a failure names the case that failed.
        assertFalse(login, ShadowToast.showedToast(toast.equals(DONE) ? FAILED : DONE));
    }

    private static void storeUser(String name, String login, String token, String openid, String pws) {
        UserUtil.insert(name, login, token, openid, "7200", pws, "", app());
        // commit writes at once, so the name is in place before the next activity is built.
        app().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE).edit().putString("uName", name).commit();
    }
}
