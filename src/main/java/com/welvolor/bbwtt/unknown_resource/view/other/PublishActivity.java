/*
 * A picking flag tells onCreate whether this instance follows a picker round trip; only then is
 * the static draft kept, otherwise it is cleared. pick saves the form fields into the statics,
 * sets the flag and finishes, and the next instance restores them, appends picked images or sets
 * the video, and clears the flag. Sending checks login, the required fields and that a forum row
 * exists. It then posts through ThreadHttp.newThread with the images and the video as one file
 * list, and clears the draft only on the success value.
 */
package com.welvolor.bbwtt.unknown_resource.view.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.milario.base.callback.JSONCallback;
import com.milario.base.net.ThreadHttp;
import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.model.ImageItem;
import com.welvolor.bbwtt.welvolor_utills.db.SendUtil;
import com.welvolor.bbwtt.welvolor_utills.lj.LoginPromptUtil;
import com.welvolor.bbwtt.welvolor_utills.other.TitleActivity;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发帖: forum and thread type (SendUtil's rows), subject, message, images and a video. The image
 * and video pickers finish this page and start a new one, so the draft is kept in static fields
 * across that round trip.
 */
public class PublishActivity extends TitleActivity {
    /**
     * Set by pick just before this page finishes, then read and reset once by the next onCreate.
     */
    private static boolean picking;
    private static String subject = "";
    private static String message = "";
    /**
     * Spinner position saved by pick and restored on the next start.
     */
    private static int forumIndex;
    private static ArrayList<String> images = new ArrayList<>();
    /**
     * Path of the chosen video or null; it is sent after the images.
     */
    private static String video;

    /**
     * Rows {fid, fname, typeid, typename}.
     */
    private List<String[]> forums;
    private Spinner forumSp;
    private EditText subjectEt;
    private EditText messageEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_publish);
        setTitle("发帖");
        showBackwardView(R.string.text_back, true);
        showForwardView(R.string.me_send, true);
        // Any start that did not come through pick begins with an empty draft.
        if (!picking) {
            clearDraft();
        }
        // Reset at once, so a later start that is not from a picker does not keep this draft.
        picking = false;
        List<ImageItem> picked = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
        if (picked != null) {
            for (ImageItem item : picked) {
                images.add(item.sourcePath);
            }
        }
        // Replaces any earlier video, so only one is kept; without the extra the current one
        // stays.
        if (getIntent().getStringExtra("video_path") != null) {
            video = getIntent().getStringExtra("video_path");
        }

        forums = SendUtil.querySend(this);
        List<String> names = new ArrayList<>();
        for (String[] row : forums) {
            // A row {"12", "A", "3", "B"} is labelled "A - B"; with a null typename it is just
            // "A".
            names.add(row[3] == null ? row[1] : row[1] + " - " + row[3]);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        forumSp = (Spinner) findViewById(R.id.publish_forum_sp);
        forumSp.setAdapter(adapter);
        // 0 is the spinner's default, so only a positive saved index is applied; one past the end,
        // as when the rows changed, is ignored.
        if (forumIndex > 0 && forumIndex < names.size()) {
            forumSp.setSelection(forumIndex);
        }
        subjectEt = (EditText) findViewById(R.id.publish_subject_et);
        messageEt = (EditText) findViewById(R.id.publish_message_et);
        subjectEt.setText(subject);
        messageEt.setText(message);

        // Shared helper, also used by the reply page.
        showThumbnails(this, (LinearLayout) findViewById(R.id.publish_images), images);
        if (video != null) {
            ((TextView) findViewById(R.id.publish_video)).setText("视频：" + new File(video).getName());
        }

        findViewById(R.id.publish_add_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PublishActivity.this, ImageBucketChooseActivity.class);
                i.putExtra("back", "p");
                i.putExtra("can_add_image_size", 9 - images.size());
                pick(i);
            }
        });
    }

    /**
     * The picked images as a row of thumbnails (this page's and the reply page's).
     */
    static void showThumbnails(Activity activity, LinearLayout imagesView, List<String> paths) {
        // 72dp in pixels: a density of 2.0 gives 144.
        int size = (int) (72 * activity.getResources().getDisplayMetrics().density);
        for (String path : paths) {
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // These margins are raw pixels and are not scaled by density.
            params.setMargins(4, 4, 4, 4);
            imagesView.addView(imageView, params);
            // The placeholder shows until Glide has loaded the file.
            Glide.with(activity).load(new File(path)).placeholder(R.drawable.me_image_default).into(imageView);
        }
    }

    /**
     * Keeps the draft, opens a picker (which starts this page again) and closes this one.
     */
    private void pick(Intent intent) {
        // The fields and the flag are set before startActivity and finish, so the new instance
        // sees them in its onCreate.
        subject = subjectEt.getText().toString();
        message = messageEt.getText().toString();
        forumIndex = forumSp.getSelectedItemPosition();
        picking = true;
        startActivity(intent);
        finish();
    }

    private static void clearDraft() {
        subject = "";
        message = "";
        forumIndex = 0;
        // A new list object is assigned rather than clearing the old one.
        images = new ArrayList<>();
        video = null;
    }

    @Override
    protected void onForward(View forwardView) {
        super.onForward(forwardView);
        // Only a missing uid counts as logged out here; a stored empty uid passes.
        if (getSharedPreferences("bbwnzw_sp", MODE_PRIVATE).getString("uid", null) == null) {
            new LoginPromptUtil(this);
            LoginPromptUtil.setmMessage("必须登录才能发帖, 现在去登录?");
            LoginPromptUtil.setmTitle("提示");
            LoginPromptUtil.ShowLoginPrompt();
            return;
        }
        String subjectText = subjectEt.getText().toString().trim();
        String messageText = messageEt.getText().toString().trim();
        // Both are required after trimming; whitespace alone counts as empty.
        if (subjectText.length() == 0 || messageText.length() == 0) {
            Toast.makeText(this, "标题和内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Guards the get below, which has no row to read when the spinner is empty.
        if (forums.isEmpty()) {
            Toast.makeText(this, "暂无可发帖的版块", Toast.LENGTH_SHORT).show();
            return;
        }
        String[] row = forums.get(forumSp.getSelectedItemPosition());
        // A copy, so adding the video does not change the static images list.
        List<String> files = new ArrayList<>(images);
        if (video != null) {
            files.add(video);
        }
        // A null typeid is sent as "".
        ThreadHttp.newThread(this, row[0], row[2] == null ? "" : row[2], subjectText, messageText, files, new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                try {
                    JSONObject msg = new JSONObject(jsonStr).getJSONObject("Message");
                    Toast.makeText(PublishActivity.this, msg.optString("messagestr"), Toast.LENGTH_SHORT).show();
                    // Any other messageval keeps the page and the draft, with the server's message
                    // already shown.
                    if (msg.optString("messageval").equals("post_newthread_succeed")) {
                        clearDraft();
                        finish();
                    }
                } catch (Exception e) {
                    Toast.makeText(PublishActivity.this, "数据解析异常,请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);
                // The draft stays for another try.
                Toast.makeText(PublishActivity.this, "发帖失败,请检查网络连接", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
