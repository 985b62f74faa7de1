/*
 * Sends the trimmed phone field through MobileLoginHttp.bindPhone when the button is tapped. The
 * reply's retmsg is shown as a toast either way, and the screen closes only when retcode is "0". A
 * network failure and an unparsable reply each get their own toast and leave the screen open for
 * another try.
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
import com.welvolor.bbwtt.welvolor_utills.other.TitleActivity;

import org.json.JSONObject;

/**
 * 绑定手机: binds or changes the phone; NumberSiteActivity shows it again when this closes.
 */
public class BindPhoneActivity extends TitleActivity {
    private EditText phoneEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_bind_phone);
        setTitle("绑定手机");
        showBackwardView(R.string.text_back, true);
        phoneEt = (EditText) findViewById(R.id.bind_phone_et);
        findViewById(R.id.bind_phone_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBind();
            }
        });
    }

    private void onBind() {
        // trim drops spaces typed around the number; no format check happens here, so validity is
        // left to the server's reply.
        String phone = phoneEt.getText().toString().trim();
        MobileLoginHttp.bindPhone(this, phone, new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                try {
                    JSONObject data = new JSONObject(jsonStr);
                    Toast.makeText(BindPhoneActivity.this, data.optString("retmsg"), Toast.LENGTH_SHORT).show();
                    // The comparison is on text: optString turns a numeric 0 in the JSON into "0",
                    // so that also closes the screen, while a missing retcode gives "" and keeps
                    // the screen open.
                    if (data.optString("retcode").equals("0")) {
                        finish();
                    }
                } catch (Exception e) {
                    // Reached when the reply is not valid JSON, since new JSONObject throws on
                    // malformed text.
                    Toast.makeText(BindPhoneActivity.this, "数据解析异常,请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);
                Toast.makeText(BindPhoneActivity.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
