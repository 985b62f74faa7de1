/*
 * Logs a user in with MobileLoginHttp.login. On retcode "0" it asks ClanHttp.getProfile for the
 * avatar and the account's user name, then stores the account, writes "uid" and "uName" to the
 * "bbwnzw_sp" preferences, sends two local broadcasts and closes. The steps are chained through
 * callbacks: store runs only from the profile callback, on success or failure, so the screen never
 * closes before the account is saved. A non-zero retcode shows retmsg and keeps the screen open.
 */
package com.welvolor.bbwtt.bbwtt_user_module.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.ClanHttp;
import com.milario.base.net.MobileLoginHttp;
import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.welvolor_utills.db.UserUtil;
import com.welvolor.bbwtt.welvolor_utills.other.TitleActivity;

import org.json.JSONObject;

/**
 * 登录: user name and password; a stored account ("nzw") that MainActivity logs in again at start.
 */
public class LoginActivity extends TitleActivity {
    private EditText nameEt;
    private EditText pwdEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_login);
        setTitle("登录");
        showBackwardView(R.string.text_back, true);
        nameEt = (EditText) findViewById(R.id.login_name_et);
        pwdEt = (EditText) findViewById(R.id.login_pwd_et);
        findViewById(R.id.login_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginClick();
            }
        });
    }

    private void onLoginClick() {
        // The name is trimmed but the password is kept exactly as typed; both are final because
        // the callbacks use them later.
        final String name = nameEt.getText().toString().trim();
        final String pwd = pwdEt.getText().toString();
        MobileLoginHttp.login(this, name, pwd, new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                try {
                    JSONObject data = new JSONObject(jsonStr);
                    // The uid comes from the login reply, not from the profile, and it is what
                    // later lands in the preferences.
                    if (data.optString("retcode").equals("0")) {
                        loggedIn(name, pwd, data.optString("uid"));
                    } else {
                        // A refused login shows the server's own message and leaves the fields for
                        // another try.
                        Toast.makeText(LoginActivity.this, data.optString("retmsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(LoginActivity.this, "数据解析异常,请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);
                Toast.makeText(LoginActivity.this, "登录失败,请检查网络连接", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The session is open: fetch the avatar and the user name (one may log in by phone number), then
     * store the account and tell the other pages.
     */
    private void loggedIn(final String name, final String pwd, final String uid) {
        ClanHttp.getProfile(this, new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                // These defaults survive when the profile cannot be read: no avatar, and the name
                // as typed.
                String avatar = "";
                String user = name;
                try {
                    // getJSONObject throws when "Variables" is missing, which skips both
                    // assignments and keeps the defaults; the exception is swallowed so the login
                    // still completes.
                    JSONObject variables = new JSONObject(jsonStr).getJSONObject("Variables");
                    avatar = variables.optString("member_avatar");
                    // Only a non-empty member_username replaces the typed name. For example,
                    // typing a phone number and getting back a user name stores that user name,
                    // which MyFragment and ChangePwsActivity later match against.
                    if (variables.optString("member_username").length() > 0) {
                        user = variables.optString("member_username");
                    }
                } catch (Exception ignored) {
                }
                store(user, pwd, uid, avatar);
            }

            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);
                // A failed profile request still finishes the login, storing the typed name and no
                // avatar.
                store(name, pwd, uid, "");
            }
        });
    }

    private void store(String name, String pwd, String uid, String avatar) {
        // The login kind is always "nzw" from this screen, while ChangePwsActivity keeps whatever
        // kind a stored entry already has.
        UserUtil.insert(name, "nzw", "", "", "", pwd, avatar, this);
        SharedPreferences.Editor e = getSharedPreferences("bbwnzw_sp", MODE_PRIVATE).edit();
        e.putString("uid", uid);
        e.putString("uName", name);
        // commit writes synchronously, so screens that resume after finish, such as MyFragment,
        // already read the new uName and uid.
        e.commit();
        // LocalBroadcastManager delivers these only to receivers registered inside this app
        // process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("android.intent.action.USER_LOGIN"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("android.intent.action.USER_GL"));
        Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
        // finish comes last, after storage and both broadcasts, so nothing after the login depends
        // on this screen still being open.
        finish();
    }
}
