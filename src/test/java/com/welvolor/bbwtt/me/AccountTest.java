/*
 * Robolectric tests of the account screens: the stored-account list with edit mode, deletion and
 * adding an account by login, logout, phone binding and password change. Tests seed accounts with
 * UserUtil.insert or logIn, launch and click the screens, and read the outcome from toasts, list
 * rows, the bbwnzw_sp preferences or UserUtil's store. The submit helpers reset ShadowToast first,
 * so each wait sees only the toast that its own submit produced.
 */
package com.welvolor.bbwtt.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.bbwtt_user_module.login.BindPhoneActivity;
import com.welvolor.bbwtt.bbwtt_user_module.login.ChangePwsActivity;
import com.welvolor.bbwtt.bbwtt_user_module.login.LoginActivity;
import com.welvolor.bbwtt.bbwtt_user_module.site.NumberManageListActivity;
import com.welvolor.bbwtt.bbwtt_user_module.site.NumberSiteActivity;
import com.welvolor.bbwtt.welvolor_utills.db.UserUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 帐号管理 and 帐号安全: the stored accounts, logout, phone binding and password change. */
public class AccountTest extends MeTestBase {

    /**
     * With two stored accounts, 编辑 shows the delete buttons and deleting lisi removes it from both
     * the list and the store. 完成 hides the buttons again, and an account added through login is
     * listed at once.
     */
    @Test
    public void accountListEditsDeletesAndAddsAccounts() {
        UserUtil.insert("zhangsan", "nzw", "", "", "", "123456", "", app());
        UserUtil.insert("lisi", "nzw", "", "", "", "123456", "", app());
        NumberManageListActivity list = launch(NumberManageListActivity.class);
        ListView rows = list.findViewById(R.id.lv_main);
        TextView edit = list.findViewById(R.id.title_bar_forward);
        assertEquals(Arrays.asList("zhangsan", "lisi"), names(rows));
        // Delete buttons stay hidden outside edit mode.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.user_delete).getVisibility());

        edit.performClick();
        idle();
        assertEquals("完成", edit.getText().toString());
        rows.getChildAt(1).findViewById(R.id.user_delete).performClick();
        idle();
        assertEquals(Arrays.asList("zhangsan"), names(rows));
        assertEquals(1, UserUtil.queryUser(app()).size());
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.user_delete).getVisibility());

        edit.performClick();
        idle();
        assertEquals("编辑", edit.getText().toString());
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.user_delete).getVisibility());
        withText(list, "添加帐号").performClick();
        assertEquals("LoginActivity", started(list));
        // by the bound phone number: stored under the user name, and listed at once (USER_GL)
        LoginActivity login = logInOnScreen("13800000004", "654321");
        waitFor("login", login::isFinishing);
        idle();
        assertEquals(Arrays.asList("zhangsan", "zhaoliu"), names(rows));
        assertEquals("zhaoliu", app().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE).getString("uName", ""));
    }

    @Test
    public void logoutEndsTheSessionAndClearsTheUser() {
        NumberManageListActivity list = launch(NumberManageListActivity.class);
        withText(list, "退出登录").performClick();
        waitFor("未登陆", () -> "未登陆".equals(lastToast()));
        assertFalse(list.isFinishing());

        logIn("zhangsan", "123456");
        final boolean[] told = new boolean[1];
        // Registered before the click so that the broadcast sent during logout is caught.
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told[0] = true;
            }
        }, new IntentFilter("android.intent.action.USER_LOGIN_OUT"));
        withText(list, "退出登录").performClick();
        waitFor("logout", list::isFinishing);
        SharedPreferences sp = app().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE);
        assertNull(sp.getString("uid", null));
        assertNull(sp.getString("uName", null));
        assertTrue(told[0]);
        assertTrue(profile().contains("\"retcode\":\"1\""));
    }

    @Test
    public void bindsAPhoneAndShowsItOnReturn() {
        logIn("lisi", "123456");
        // A controller is kept so the screen can go through pause, stop, restart and resume, as on
        // a return from the binding screen.
        ActivityController<NumberSiteActivity> controller = Robolectric.buildActivity(NumberSiteActivity.class).setup();
        NumberSiteActivity site = controller.get();
        TextView phone = site.findViewById(R.id.phone_tv);
        waitFor("未绑定", () -> "未绑定".equals(phone.getText().toString()));
        ((View) phone.getParent()).performClick();
        assertEquals("BindPhoneActivity", started(site));

        BindPhoneActivity bind = launch(BindPhoneActivity.class);
        bindPhone(bind, "13912345678", "手机绑定成功");
        assertTrue(bind.isFinishing());
        controller.pause().stop().restart().start().resume();
        waitFor("the number", () -> "13912345678".equals(phone.getText().toString()));

        ((View) phone.getParent()).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 更换绑定手机
        assertEquals("BindPhoneActivity", started(site));
    }

    @Test
    public void changesThePasswordAndTheNewOneLogsIn() {
        UserUtil.insert("wangwu", "nzw", "", "", "", "123456", "", app());
        logIn("wangwu", "123456");
        NumberSiteActivity site = launch(NumberSiteActivity.class);
        withText(site, "修改密码").performClick();
        assertEquals("ChangePwsActivity", started(site));

        ChangePwsActivity change = launch(ChangePwsActivity.class);
        changePassword(change, "wrong", "abcdef", "原密码错误");
        assertFalse(change.isFinishing());
        changePassword(change, "123456", "abcdef", "密码修改成功");
        assertTrue(change.isFinishing());
        assertEquals("abcdef", UserUtil.queryPws("wangwu", app()));

        LoginActivity login = logInOnScreen("wangwu", "abcdef");
        waitFor("login", login::isFinishing);
    }

    @Test
    public void bindingShowsTheServersRefusal() {
        logIn("lisi", "123456");
        BindPhoneActivity bind = launch(BindPhoneActivity.class);
        bindPhone(bind, "13800000001", "该手机号已被其他账号绑定");
        assertFalse(bind.isFinishing());
    }

    private static void changePassword(ChangePwsActivity change, String oldPwd, String newPwd, String answer) {
        // After the reset, lastToast can only be the reply to this submit, so an identical toast
        // from earlier cannot satisfy the wait.
        ShadowToast.reset();
        ((EditText) change.findViewById(R.id.change_pws_old_et)).setText(oldPwd);
        ((EditText) change.findViewById(R.id.change_pws_new_et)).setText(newPwd);
        change.findViewById(R.id.change_pws_bt).performClick();
        waitFor(answer, () -> answer.equals(lastToast()));
    }

    private static void bindPhone(BindPhoneActivity bind, String phone, String answer) {
        ShadowToast.reset();
        ((EditText) bind.findViewById(R.id.bind_phone_et)).setText(phone);
        bind.findViewById(R.id.bind_phone_bt).performClick();
        waitFor(answer, () -> answer.equals(lastToast()));
    }

    private static LoginActivity logInOnScreen(String name, String pwd) {
        // Returns right after the click without waiting, so each caller waits for the outcome it
        // expects.
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_name_et)).setText(name);
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText(pwd);
        login.findViewById(R.id.login_bt).performClick();
        return login;
    }

    private static List<String> names(ListView rows) {
        // Reads only the ListView's laid-out children, so the names cover just the rows that are
        // on screen.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.user_name)).getText().toString());
        }
        return names;
    }
}
