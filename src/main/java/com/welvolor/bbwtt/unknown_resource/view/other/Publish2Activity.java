/*
 * The reply target and the draft live in static fields shared by every instance, and by the
 * subclass that inherits them. A new instance started by the picker with only image_list therefore
 * sees the same post, text and earlier images. onCreate resets that state only when it gets a mTid
 * or tid extra; otherwise it keeps the state and appends any picked images. Sending passes the
 * static fid, tid and pid to ThreadHttp.sendReply, and on the success value the page opens the
 * thread and clears the state.
 */
package com.welvolor.bbwtt.unknown_resource.view.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.ThreadHttp;
import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.bbwtt_homemodule.articledetialmodule.view.ArticlesDetailsActivity;
import com.welvolor.bbwtt.model.ImageItem;
import com.welvolor.bbwtt.welvolor_utills.other.TitleActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复: a reply to a thread (extras ModuleID, mTid) or to one of its posts (extras fid, tid, pid,
 * author, message...). The image picker finishes this page and starts a new one with only
 * image_list, so the post replied to and the draft are kept in static fields.
 */
public class Publish2Activity extends TitleActivity {
    /**
     * pid is "" for a reply to the thread itself; all three become null after a successful send.
     */
    private static String fid;
    private static String tid;
    private static String pid;
    /**
     * Text shown above the editor; null hides that view.
     */
    private static String quote;
    /**
     * Editor text saved when the picker opens and put back into the editor by the next onCreate.
     */
    private static String message = "";
    /**
     * Picked image paths, kept across picker round trips; newReply swaps in a new list rather than
     * clearing this one.
     */
    private static ArrayList<String> images = new ArrayList<>();

    private EditText messageEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_publish2);
        setTitle("回复");
        showBackwardView(R.string.text_back, true);
        showForwardView(R.string.me_send, true);
        Intent intent = getIntent();
        // mTid is checked first, so it wins when both extras are present; either one starts a new
        // draft and drops earlier text and images.
        if (intent.getStringExtra("mTid") != null) {
            newReply(intent.getStringExtra("ModuleID"), intent.getStringExtra("mTid"), "", null);
        } else if (intent.getStringExtra("tid") != null) {
            // The post's message is HTML, so the quote uses its plain text, trimmed: author A with
            // message "<b>hi</b>" gives "回复 A：hi".
            newReply(intent.getStringExtra("fid"), intent.getStringExtra("tid"), intent.getStringExtra("pid"),
                    "回复 " + intent.getStringExtra("author") + "：" + Html.fromHtml(intent.getStringExtra("message")).toString().trim());
        }
        // Runs after any reset above, so picked images are appended to the kept list; a missing
        // extra adds nothing.
        List<ImageItem> picked = (List<ImageItem>) intent.getSerializableExtra("image_list");
        if (picked != null) {
            for (ImageItem item : picked) {
                images.add(item.sourcePath);
            }
        }

        TextView quoteTv = (TextView) findViewById(R.id.publish2_quote);
        if (quote == null) {
            quoteTv.setVisibility(View.GONE);
        } else {
            quoteTv.setText(quote);
        }
        messageEt = (EditText) findViewById(R.id.publish2_message_et);
        messageEt.setText(message);
        PublishActivity.showThumbnails(this, (LinearLayout) findViewById(R.id.publish2_images), images);
        findViewById(R.id.publish2_add_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before finish, because the page the picker starts reads it back from this
                // static field.
                message = messageEt.getText().toString();
                Intent i = new Intent(Publish2Activity.this, ImageBucketChooseActivity.class);
                // Tells the picker which reply page to start again; the subclass returns its own
                // tag.
                i.putExtra("back", backTag());
                // Room left out of nine images: with 3 already picked, 6 more may be chosen.
                i.putExtra("can_add_image_size", 9 - images.size());
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * The picker's route back to this page.
     */
    protected String backTag() {
        return "p2";
    }

    /**
     * Sets the target and quote and empties the draft; a new list object is used for images.
     */
    private static void newReply(String replyFid, String replyTid, String replyPid, String replyQuote) {
        fid = replyFid;
        tid = replyTid;
        pid = replyPid;
        quote = replyQuote;
        message = "";
        images = new ArrayList<>();
    }

    @Override
    protected void onForward(View forwardView) {
        super.onForward(forwardView);
        // Only the text is required; images alone do not make a reply.
        String text = messageEt.getText().toString().trim();
        if (text.length() == 0) {
            Toast.makeText(this, "回复内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The static message field keeps its old value while sending; only the editor's trimmed
        // text is sent.
        ThreadHttp.sendReply(this, fid, tid, pid, text, images, new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                try {
                    JSONObject msg = new JSONObject(jsonStr).getJSONObject("Message");
                    Toast.makeText(Publish2Activity.this, msg.optString("messagestr"), Toast.LENGTH_SHORT).show();
                    // Any other messageval leaves the page and draft open, with the server's
                    // messagestr already shown.
                    if (msg.optString("messageval").equals("post_reply_succeed")) {
                        Intent i = new Intent(Publish2Activity.this, ArticlesDetailsActivity.class);
                        // tid is read into the Intent before newReply below clears it, so this
                        // order matters.
                        i.putExtra("tid", tid);
                        startActivity(i);
                        // Clearing here means a later start without extras begins with no target
                        // and an empty draft.
                        newReply(null, null, null, null);
                        finish();
                    }
                } catch (Exception e) {
                    // Covers a body that is not JSON or lacks the Message object; the draft is
                    // kept.
                    Toast.makeText(Publish2Activity.this, "数据解析异常,请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);
                // The draft stays, so the user can send again.
                Toast.makeText(Publish2Activity.this, "回复失败,请检查网络连接", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
