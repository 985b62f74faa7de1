/*
 * Account security screen that shows the bound phone number and routes to password change or phone
 * binding. The profile is fetched in onStart, so it reloads every time the screen becomes visible,
 * including on return from BindPhoneActivity. The result is kept in phone, which onPhone reads to
 * choose between binding a new number and a change-number dialog.
 */
package com.welvolor.bbwtt.bbwtt_user_module.site;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.MobileLoginHttp;
import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.bbwtt_user_module.login.BindPhoneActivity;
import com.welvolor.bbwtt.bbwtt_user_module.login.ChangePwsActivity;
import com.welvolor.bbwtt.welvolor_utills.other.TitleActivity;

import org.json.JSONObject;

/**
 * 帐号管理页面详细
 */

public class NumberSiteActivity extends TitleActivity {
    private TextView phoneTv;
    /**
     * Null until the profile call succeeds; "" means no phone is bound, since optString returns ""
     * for a missing key.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_number_site);
        setTitle("帐号安全");
        showBackwardView(R.string.text_back, true);
        phoneTv = (TextView) findViewById(R.id.phone_tv);
    }

    @Override
    protected void onStart() {
        super.onStart();
        MobileLoginHttp.profile(this, new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                // A parse failure is swallowed, leaving phone and the label as they were, so a
                // first-time failure keeps onPhone ignoring taps.
                try {
                    JSONObject firstLevelData = new JSONObject(jsonStr);
                    phone = firstLevelData.optString("phone");
                    if (phone.equals("")) {
                        phoneTv.setText("未绑定");
                    } else {
                        phoneTv.setText(phone);
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    public void onPws(View view) {
        Intent i = new Intent(this, ChangePwsActivity.class);
        startActivity(i);
        // This screen finishes after launching password change, so going back from there skips it.
        finish();
    }

    //手机绑定点击
    public void onPhone(View view) {
        // profile not loaded yet
        if (phone == null) {
            return;
        }
        if (phone.equals("")) {
            Intent i = new Intent(this, BindPhoneActivity.class);
            startActivity(i);
        } else {
            onNext();
        }
    }

    //再点击的时候
    public void onNext() {
        final String[] items = {"更换绑定手机", "取消操作"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择操作");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only index 0 acts; choosing the cancel item matches no case and the list dialog
                // just closes.
                switch (which) {
                    case 0:
                        Intent i = new Intent(NumberSiteActivity.this, BindPhoneActivity.class);
                        startActivity(i);
                        break;
                }
            }
        });
        builder.create().show();
    }
}
