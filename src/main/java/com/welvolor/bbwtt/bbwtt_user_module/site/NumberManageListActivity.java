/*
 * Lists the locally stored accounts and lets the user toggle an edit mode, add an account through
 * login, or log the current account out. Edit mode is a "0"/"1" string in the "bbwnzw_sp"
 * preferences, reset to "0" on create and pause. Every change rebuilds the list through onInit. A
 * local broadcast receiver also calls onInit when the user list changes. Logout asks the server
 * first and, on a "0" retcode, clears the stored uid and name and broadcasts a logout action.
 */
package com.welvolor.bbwtt.bbwtt_user_module.site;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.MobileLoginHttp;
import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.adapter.lns.UserListAdapter;
import com.welvolor.bbwtt.bbwtt_user_module.login.LoginActivity;
import com.welvolor.bbwtt.bean.UserBean;
import com.welvolor.bbwtt.welvolor_utills.db.UserUtil;
import com.welvolor.bbwtt.welvolor_utills.lj.LoginPromptUtil;
import com.welvolor.bbwtt.welvolor_utills.other.TitleActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class NumberManageListActivity extends TitleActivity {
    private LocalBroadcastManager broadcastManager;
    private IntentFilter intentFilter;
    private UserListAdapter mListAdapter;
    private ListView mListView;
    private SharedPreferences sp;
    // reloads the account list when the user list changes
    private BroadcastReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_site_number_manage);
        sp = getSharedPreferences("bbwnzw_sp", MODE_PRIVATE);
        // Writing "0" here, before onForward can run, guarantees the key exists, so the
        // null-default read in onForward always finds a value.
        SharedPreferences.Editor e = sp.edit();
        e.putString("NumberManage_edit", "0");
        e.commit();
        setTitle("帐号管理");
        showBackwardView(R.string.text_back, true);
        showForwardView(R.string.text_edit, true);
        mListView = (ListView) findViewById(R.id.lv_main);
        sp = getSharedPreferences("bbwnzw_sp", MODE_PRIVATE);
        // mListView must already be assigned at this point, since onInit sets the adapter on it.
        onInit();
        broadcastManager = LocalBroadcastManager.getInstance(NumberManageListActivity.this);
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.USER_GL");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onInit();
            }
        };
        // Paired with unregisterReceiver in onDestroy, so the receiver is registered for exactly
        // the activity's lifetime.
        broadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    public void onInit() {
        // Builds a fresh adapter from a new query on every call instead of updating the old one,
        // so each toggle, pause or broadcast reloads all accounts.
        ArrayList<UserBean> userBeen = UserUtil.queryUser(this);
        mListAdapter = new UserListAdapter(NumberManageListActivity.this, userBeen);
        mListView.setAdapter(mListAdapter);
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onForward(View forwardView) {
        super.onForward(forwardView);
        // Toggles "0" to "1" and any other value back to "0", swapping the forward button label
        // between edit and ok to match.
        if (sp.getString("NumberManage_edit", null).equals("0")) {
            SharedPreferences.Editor e = sp.edit();
            e.putString("NumberManage_edit", "1");
            e.commit();
            showForwardView(R.string.text_ok, true);
        } else {
            SharedPreferences.Editor e = sp.edit();
            e.putString("NumberManage_edit", "0");
            e.commit();
            showForwardView(R.string.text_edit, true);
        }
        onInit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen unconditionally drops edit mode, so on return the list and the button
        // start in normal mode.
        SharedPreferences.Editor e = sp.edit();
        e.putString("NumberManage_edit", "0");
        e.commit();
        showForwardView(R.string.text_edit, true);
        onInit();
    }

    public void onNew(View view) {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    public void onLogOut(View view) {
        MobileLoginHttp.logout(this, "", "", new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                // isLogin is checked only after the server replies; with no stored uid it shows
                // the login prompt and opens LoginActivity, and this toast appears too.
                if (!isLogin()) {
                    Toast.makeText(NumberManageListActivity.this, "未登陆", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject firstLevelData = new JSONObject(jsonStr);
                        if (firstLevelData.optString("retcode").equals("0")) {
                            SharedPreferences.Editor e = sp.edit();
                            // Putting null through a SharedPreferences editor removes the key,
                            // which is exactly the missing-uid state isLogin tests for.
                            e.putString("uid", null);
                            e.putString("uName", null);
                            e.commit();
                            Intent loginout = new Intent(
                                    "android.intent.action.USER_LOGIN_OUT");
                            LocalBroadcastManager.getInstance(ctx).sendBroadcast(loginout);
                            Toast.makeText(NumberManageListActivity.this,
                                    "账号退出成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            String retmsg = firstLevelData.optString("retmsg");
                            dialog(retmsg);
                        }
                    } catch (Exception e) {
                        // Reached when jsonStr is not valid JSON; optString never throws and
                        // returns "" for absent keys, so a missing retcode lands in the retmsg
                        // branch.
                        dialog("数据解析异常,请稍后再试");
                    }
                }
            }

            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                // Only the base callback runs on failure; this screen shows no message of its own.
                super.onFailed(cxt, errorCode, errorMsg);
            }
        });
    }

    private void dialog(String s) {
        // The listener does nothing, so the single button simply dismisses the dialog.
        DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(s);
        builder.setPositiveButton("好的", dialogOnclicListener);
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        broadcastManager.unregisterReceiver(mReceiver);
    }

    public boolean isLogin() {
        // A missing uid counts as logged out; the prompt is shown and LoginActivity is started
        // straight away, so both appear together.
        if (getSharedPreferences("bbwnzw_sp", MODE_PRIVATE).getString("uid", null) == null) {
            new LoginPromptUtil(this);
            LoginPromptUtil.setmMessage("必须登录才能发帖, 现在去登录?");
            LoginPromptUtil.setmTitle("提示");
            LoginPromptUtil.ShowLoginPrompt();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return false;
        }
        return true;
    }
}
