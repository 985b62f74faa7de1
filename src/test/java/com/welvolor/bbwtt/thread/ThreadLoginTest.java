/*
 * Drives the thread page and the login screen with no user signed in. The first test taps each
 * guarded action in the bottom bar, the header row, a reply row and the options dialog. For each,
 * it checks that the prompt names that action, confirms it, and expects LoginActivity to be
 * started. The second test logs in first with a wrong password, keeping the refusal toast, then
 * with the right one. It then checks that the user reached shared preferences, the user database
 * and exactly one USER_LOGIN local broadcast.
 */
package com.welvolor.bbwtt.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.bbwtt_user_module.login.LoginActivity;
import com.welvolor.bbwtt.bean.UserBean;
import com.welvolor.bbwtt.welvolor_utills.db.UserUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ThreadLoginTest extends ThreadTestBase {

    @Test
    public void loggedOutActionsAskForALoginThatOpensLoginActivity() {
        open("1");
        View bar = bar();
        View header = row(0);
        View reply = row(1);
        // Each entry is {root view, id to tap, action word the prompt must name}; a null root
        // means the id sits in the options dialog, so it is reached through option() instead of
        // click().
        Object[][] taps = {{bar, R.id.article_detial_layout_comment_bt, "评论"}, {bar, R.id.article_detial_layout_like_bt, "收藏"},
            {bar, R.id.article_detial_layout_thum_up_bt, "点赞"}, {header, R.id.article_post_web_view_reward_icon, "打赏"},
            {reply, R.id.article_post_user_thumbs_up_image, "点赞"}, {reply, R.id.article_post_user_commet_image, "评论"},
            {reply, R.id.article_post_user_repot_image, "举报"}, {null, R.id.article_details_report_img, "举报"}};
        for (Object[] tap : taps) {
            if (tap[0] == null) {
                option((int) tap[1]);
            } else {
                click((View) tap[0], (int) tap[1]);
            }
            // ShadowAlertDialog keeps the latest dialog until reset, so the reset at the end of
            // each pass stops a later entry from reading the previous prompt.
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("必须登录才可以" + tap[2] + "哦，确定要登陆吗？", shadowOf(prompt).getMessage().toString());
            prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            // Confirming must start the login screen for every entry, not just close the prompt.
            assertEquals(LoginActivity.class.getName(), nextStarted(page).getComponent().getClassName());
            ShadowAlertDialog.reset();
        }
    }

    @Test
    public void loginShowsTheServersRefusalThenStoresTheUser() {
        List<String> sent = new ArrayList<>();
        // Registered before LoginActivity is launched so the broadcast sent on success is caught;
        // the final assertion expects exactly one action, so a repeated broadcast fails the test.
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getAction());
            }
        }, new IntentFilter("android.intent.action.USER_LOGIN"));
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_name_et)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("wrong");
        click(login.getWindow().getDecorView(), R.id.login_bt);
        // The refusal is kept before the retry, so the later assertion checks the answer to the
        // wrong password.
        waitFor("refusal", () -> lastToast() != null);
        String refusal = lastToast();
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("123456");
        click(login.getWindow().getDecorView(), R.id.login_bt);
        // Success is judged by the activity finishing; the storage checks below rely on that
        // having happened.
        waitFor("login", login::isFinishing);
        assertTrue(refusal, refusal.contains("密码"));
        // Both keys live in the bbwnzw_sp file; the empty default turns a missing key into a
        // failed comparison rather than an exception.
        assertEquals("1", app().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE).getString("uid", ""));
        assertEquals("zhangsan", app().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE).getString("uName", ""));
        UserBean user = UserUtil.queryUser(app()).get(0);
        assertEquals("zhangsan", user.getName());
        assertEquals("nzw", user.getLogin());
        // The stored password is the accepted one, not the refused "wrong".
        assertEquals("123456", UserUtil.queryPws("zhangsan", app()));
        assertEquals(List.of("android.intent.action.USER_LOGIN"), sent);
    }
}
