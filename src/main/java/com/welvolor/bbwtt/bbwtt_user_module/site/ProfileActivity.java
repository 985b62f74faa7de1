/*
 * Shows the signed-in user's profile for editing and saves it back. onCreate reads the stored uid
 * and starts two requests that do not depend on each other. One fills the editable signature, QQ
 * and gender fields and sets sexIndex. The other fills the read-only header: avatar, name, id,
 * group title and registration date. onSex changes the gender through a single-choice dialog, and
 * the save button calls onForward, which sends the current fields with the same uid and closes the
 * screen once the server answers succ.
 */
package com.welvolor.bbwtt.bbwtt_user_module.site;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.ClanHttp;
import com.milario.base.net.PasswordAndPrivateHttp;
import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.welvolor_utills.other.AvatarImageView;
import com.welvolor.bbwtt.welvolor_utills.other.LoadImagesTask;
import com.welvolor.bbwtt.welvolor_utills.other.TitleActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends TitleActivity {
    /**
     * Log tag for the raw profile reply that the header request writes.
     */
    private static final String TAG = "ProfileActivity";
    private SharedPreferences sp;
    private EditText gxqm_et;
    private EditText qq_et;
    private TextView sex_tv;
    private AvatarImageView avatarImageView;
    /**
     * Read once in onCreate. The same value keys both the load and the save request, and it is
     * null when the preferences hold no uid.
     */
    private String uid;

    private String residecity;
    private String residedist;
    private String resideprovince;

    /**
     * Gender kept both as the server code and as the dialog index: 0 保密, 1 男, 2 女, and -1 when
     * unknown. onSex reads and writes it, and onForward sends it.
     */
    private int sexIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        setTitle("编辑资料");
        showBackwardView(R.string.text_back, true);
        showForwardView(R.string.text_save, true);
        // Opened only to read the uid here; nothing in this class writes to it.
        sp = getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE);
        uid = sp.getString("uid", null);

        // The header views are final locals because the anonymous callback below captures them.
        // Only the views that other methods need are kept in fields: the two edit fields for
        // onForward, sex_tv for onSex and the avatar for onActivityResult.
        final TextView name_tv = (TextView) findViewById(R.id.profile_name_tv);
        final TextView id_tv = (TextView) findViewById(R.id.profile_id_tv);
        final TextView dj_tv = (TextView) findViewById(R.id.profile_dj_tv);
        final TextView zc_tv = (TextView) findViewById(R.id.profile_zc_tv);
        gxqm_et = (EditText) findViewById(R.id.profile_gxqm_et);
        qq_et = (EditText) findViewById(R.id.profile_qq_et);
        sex_tv = (TextView) findViewById(R.id.profile_sex_tv);
        avatarImageView = (AvatarImageView) findViewById(R.id.avatar_ima);
        avatarImageView.setTitleColor("#4499ff");
        avatarImageView.setTitleLineColor("#4499ff");
        avatarImageView.setDialogCorner(0);

        // 请求信息
        PasswordAndPrivateHttp.requestPrivateInfo(this, uid, new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                try {
                    // If "Message" is missing this is null. The NullPointerException that follows
                    // is caught below: the fields stay empty, the failure is shown and save is
                    // hidden, so the empty fields cannot overwrite the stored ones.
                    JSONObject secondLevelData = new JSONObject(jsonStr).optJSONObject("Message");
                    gxqm_et.setText(secondLevelData.optString("bio"));
                    qq_et.setText(secondLevelData.optString("qq"));
                    // optString gives an empty string when gender is missing, which falls to the
                    // default branches and shows "-".
                    String genderValue = secondLevelData.optString("gender");
                    int sexValue;
                    // The two switches round-trip the code. "0" becomes 2, then sexIndex 0 (保密).
                    // "1" becomes 0, then 1 (男). "2" becomes 1, then 2 (女). So sexIndex ends up
                    // equal to the server code.
                    switch (genderValue) {
                        case "0":
                            sexValue = 2;
                            break;
                        case "1":
                            sexValue = 0;
                            break;
                        case "2":
                            sexValue = 1;
                            break;
                        default:
                            sexValue = -1;
                            break;
                    }
                    switch (sexValue) {
                        case 0:
                            sex_tv.setText("男");
                            sexIndex = 1;
                            break;
                        case 1:
                            sex_tv.setText("女");
                            sexIndex = 2;
                            break;
                        case 2:
                            sex_tv.setText("保密");
                            sexIndex = 0;
                            break;
                        default:
                            sex_tv.setText("-");
                            sexIndex = -1;
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showForwardView(R.string.text_save, false);
                    Toast.makeText(ProfileActivity.this, "资料加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Runs independently of the private-info request. The two callbacks touch different views,
        // and only the first one sets sexIndex, so they may finish in either order.
        ClanHttp.getProfile(this, new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                Log.i(TAG, "onSuccess: " + jsonStr);
                try {
                    // A reply without "Variables", "space" or "group" (an error reply) leaves the
                    // header fields from there on empty.
                    JSONObject secondLevelData = new JSONObject(jsonStr).optJSONObject("Variables");
                    JSONObject spaceData = secondLevelData.optJSONObject("space");
                    JSONObject groupData = spaceData.optJSONObject("group");
                    // Hands the member_avatar URL to a task bound to the avatar view; the text
                    // fields below are set straight from the reply.
                    new LoadImagesTask(avatarImageView).execute(secondLevelData.optString("member_avatar"));
                    name_tv.setText(secondLevelData.optString("member_username"));
                    id_tv.setText(secondLevelData.optString("member_uid"));
                    dj_tv.setText(groupData.optString("grouptitle"));
                    zc_tv.setText(spaceData.optString("regdate"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        avatarImageView.setAfterCropListener(new AvatarImageView.AfterCropListener() {
            @Override
            public void afterCrop(Bitmap photo) {
            }
        });
    }

    @Override
    protected void onForward(View forwardView) {
        super.onForward(forwardView);
        // Values are read when save is tapped, so anything typed since loading is sent.
        String qq = qq_et.getText().toString();
        // sexIndex is sent as its decimal text. For example, choosing 女 gives 2 and sends "2",
        // while a gender that loaded as unknown and was never changed sends "-1".
        String gender = String.valueOf(sexIndex);
        String bio = gxqm_et.getText().toString();
        PasswordAndPrivateHttp.setPrivateInfo(this, uid, qq, resideprovince, residecity, residedist
                , gender, bio, new JSONCallback() {
                    @Override
                    public void onSuccess(Context ctx, String jsonStr) {
                        super.onSuccess(ctx, jsonStr);
                        try {
                            // optString returns an empty string when error_msg is absent, so
                            // equals never meets null. Any reply other than succ leaves the screen
                            // open with no message, and a reply that cannot be parsed is only
                            // logged.
                            if (new JSONObject(jsonStr).optString("error_msg").equals("succ")) {
                                Toast.makeText(ProfileActivity.this, "资料保存成功", Toast.LENGTH_SHORT).show();
                                ProfileActivity.this.finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Has the public void (View) shape that android:onClick needs, and opens the gender picker.
     */
    public void onSex(View view) {

        // The order matters: each index is the gender code that onForward sends, so reordering
        // these entries would change what gets saved.
        final String[] items = new String[]{"保密", "男", "女"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("性别");
        // Passing sexIndex as the checked index preselects the current choice, and -1 checks
        // nothing.
        builder.setSingleChoiceItems(items, sexIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(ProfileActivity.this, "选择了:" + items[which], Toast.LENGTH_SHORT).show();
                sex_tv.setText(items[which]);
                // A tap both applies the choice and closes the dialog, so no confirm button is
                // needed. Cancelling leaves sexIndex and the label as they were.
                sexIndex = which;
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the avatar view after the base class has handled it.
        if (avatarImageView != null) {
            avatarImageView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows dialogString under the title 提示 with one 好的 button. Its listener does nothing, so the
     * click only dismisses the dialog.
     */
    private void dialog(String dialogString) {
        DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        };
        // Fully qualified because the imported AlertDialog is the support one that onSex uses.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(dialogString);
        builder.setPositiveButton("好的", dialogOnclicListener);
        builder.create().show();
    }

}
