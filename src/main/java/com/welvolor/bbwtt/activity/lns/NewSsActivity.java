/*
 * Lets the user create a group. TitleActivity supplies the title bar, and its forward button sends
 * the two typed fields to GroupHttp.createGroup. The server's Message.messagestr is toasted
 * whatever the outcome. Only the messageval group_create_succeed sets RESULT_OK and closes the
 * screen; any other reply leaves the form open for another try.
 */
package com.welvolor.bbwtt.activity.lns;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.GroupHttp;
import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.welvolor_utills.other.TitleActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a group from a name and a description. On success it returns RESULT_OK, and the groups
 * tab reloads in its onActivityResult.
 */
public class NewSsActivity extends TitleActivity {
    private EditText nameEt;
    private EditText descriptionEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_ss);
        setTitle("创建晒晒");
        showBackwardView(R.string.text_back, true);
        // The forward button is the submit action; its taps arrive in onForward.
        showForwardView(R.string.groups_create, true);
        nameEt = (EditText) findViewById(R.id.new_ss_name_et);
        descriptionEt = (EditText) findViewById(R.id.new_ss_description_et);
    }

    @Override
    protected void onForward(View forwardView) {
        super.onForward(forwardView);
        // The text is read when the button is tapped, so each tap sends the current field contents
        // as a new request.
        GroupHttp.createGroup(this, nameEt.getText().toString(), descriptionEt.getText().toString(), new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                try {
                    // getJSONObject throws when Message is missing, which skips both the toast and
                    // the result.
                    JSONObject message = new JSONObject(jsonStr).getJSONObject("Message");
                    Toast.makeText(NewSsActivity.this, message.optString("messagestr"), Toast.LENGTH_SHORT).show();
                    if ("group_create_succeed".equals(message.optString("messageval"))) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);
                // A transport failure only toasts; the activity stays open and no result is set.
                Toast.makeText(NewSsActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
