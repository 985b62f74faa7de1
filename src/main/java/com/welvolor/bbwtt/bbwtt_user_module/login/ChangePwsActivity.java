/*
 * Sends the old and new passwords to MobileLoginHttp.changePassword and shows the reply's retmsg.
 * On retcode "0" it finds the locally stored accounts whose name equals the "uName" preference
 * that LoginActivity writes, and passes each one to UserUtil.insert with the new password before
 * closing. Network failures and unparsable replies only show a toast and keep the screen open.
 */
package com.welvolor.bbwtt.bbwtt_user_module.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.MobileLoginHttp;
import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.bean.UserBean;
import com.welvolor.bbwtt.welvolor_utills.db.UserUtil;
import com.welvolor.bbwtt.welvolor_utills.other.TitleActivity;

import org.json.JSONObject;

/**
 * 修改密码: the server checks the old password; the stored account gets the new one.
 */
public class ChangePwsActivity extends TitleActivity {
    private EditText oldEt;
    private EditText newEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_change_pws);
        setTitle("修改密码");
        showBackwardView(R.string.text_back, true);
        oldEt = (EditText) findViewById(R.id.change_pws_old_et);
        newEt = (EditText) findViewById(R.id.change_pws_new_et);
        findViewById(R.id.change_pws_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChange();
            }
        });
    }

    private void onChange() {
        // Passwords are not trimmed, unlike the name and phone fields, so leading or trailing
        // spaces count as characters.
        String oldPwd = oldEt.getText().toString();
        // Final because the callback, which runs later, stores it locally.
        final String newPwd = newEt.getText().toString();
        MobileLoginHttp.changePassword(this, oldPwd, newPwd, new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                try {
                    JSONObject data = new JSONObject(jsonStr);
                    Toast.makeText(ChangePwsActivity.this, data.optString("retmsg"), Toast.LENGTH_SHORT).show();
                    if (data.optString("retcode").equals("0")) {
                        // Null when nobody is logged in; equals(null) is then false for every
                        // stored user, so nothing is rewritten, yet the screen still closes.
                        String name = getSharedPreferences("bbwnzw_sp", MODE_PRIVATE).getString("uName", null);
                        // keep the stored account's avatar; only the password changes
                        for (UserBean user : UserUtil.queryUser(ChangePwsActivity.this)) {
                            // Every entry with a matching name is passed to insert, not just the
                            // first one.
                            if (user.getName().equals(name)) {
                                // The arguments follow the same order as LoginActivity.store:
                                // name, login kind, three empty strings, password and avatar. Here
                                // the login kind is taken from the stored entry instead of being
                                // fixed.
                                UserUtil.insert(name, user.getLogin(), "", "", "", newPwd, user.getAvatar(), ChangePwsActivity.this);
                            }
                        }
                        finish();
                    }
                } catch (Exception e) {
                    // Also catches any exception from the local account loop, which is reported
                    // with the same parse-error toast.
                    Toast.makeText(ChangePwsActivity.this, "数据解析异常,请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);
                Toast.makeText(ChangePwsActivity.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
