/*
 * Lets the user pick one of five report reasons and send a report to the server through
 * ThreadHttp.report. onCreate reads the ids from the launching Intent, looks up the buttons, then
 * attaches the click handlers. That order matters because the handlers use the buttons that
 * initView finds. Tapping a reason stores its index, repaints the reason buttons so only that one
 * is highlighted, and turns the submit button red. The submit button does nothing until a reason
 * has been tapped.
 */
package com.welvolor.bbwtt.bbwtt_homemodule.articledetialmodule.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.milario.base.callback.HttpCallback;
import com.milario.base.net.ThreadHttp;
import com.welvolor.bbwtt.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportReplyActivity extends Activity {

    Button report_reason_spam;
    Button report_reason_illegal;
    Button report_reason_irrigation;
    Button report_reason_repeat;
    Button report_reason_other;
    Button report_surce;
    ImageButton report_back;
    private String reason = "";
    private String uid = "";
    private String tid = "";
    private String fid = "";
    private String pid = "";
    private String rtype = "";
    /**
     * Index of the chosen reason, passed unchanged to ThreadHttp.report: 0 for report_reason_spam,
     * 1 illegal, 2 irrigation, 3 repeat, 4 other.
     */
    private int position = 0;
    /**
     * Set true by any reason button and never reset. While it is false a tap on report_surce is
     * ignored, so the default position of 0 cannot be sent before a choice is made.
     */
    private boolean ifChoice = false;
    View.OnClickListener btnlistener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_reason);
        // The extras must be read before report can send them, and initView has to run before
        // listener, which calls setOnClickListener on the buttons initView finds.
        ReceiveIntent();
        initView();
        listener();

    }


    /**
     * 接受Intent内容
     */
    public void ReceiveIntent() {
        // Expects extras named uid, fid, tid, rtype and pid; an absent key leaves its field null
        // instead of the empty default.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        uid = bundle.getString("uid");
        fid = bundle.getString("fid");
        tid = bundle.getString("tid");
        rtype = bundle.getString("rtype");
        pid = bundle.getString("pid");
    }

    public void initView() {
        report_surce = (Button) findViewById(R.id.report_surce);
        report_reason_spam = (Button) findViewById(R.id.report_reason_spam);
        report_reason_illegal = (Button) findViewById(R.id.report_reason_illegal);
        report_reason_irrigation = (Button) findViewById(R.id.report_reason_irrigation);
        report_reason_repeat = (Button) findViewById(R.id.report_reason_repeat);
        report_reason_other = (Button) findViewById(R.id.report_reason_other);
        report_back = (ImageButton) findViewById(R.id.report_back);
    }

    public void listener() {

        report_surce.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a chosen reason the tap is dropped silently; with one, report sends the
                // current position.
                if (ifChoice) {
                    report();
                } else {
                    return;
                }
            }
        });
        report_reason_spam.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each reason handler follows the same steps: store the index, flag a choice,
                // clear every reason button through initColor, then highlight this one and turn
                // the submit button red. Clearing first keeps only one button highlighted when the
                // user switches, for example from spam to repeat.
                position = 0;
                ifChoice = true;
                initColor();
                report_reason_spam.setBackgroundResource(R.color.report_chocie_bg);
                report_reason_spam.setTextColor(Color.WHITE);
                report_surce.setBackgroundResource(R.color.red);
            }
        });
        report_reason_illegal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                position = 1;
                ifChoice = true;
                initColor();
                report_reason_illegal.setBackgroundResource(R.color.report_chocie_bg);
                report_reason_illegal.setTextColor(Color.WHITE);
                report_surce.setBackgroundResource(R.color.red);
            }
        });
        report_reason_irrigation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                position = 2;
                ifChoice = true;
                initColor();
                report_reason_irrigation.setBackgroundResource(R.color.report_chocie_bg);
                report_reason_irrigation.setTextColor(Color.WHITE);
                report_surce.setBackgroundResource(R.color.red);

            }
        });
        report_reason_repeat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                position = 3;
                ifChoice = true;
                initColor();
                report_reason_repeat.setBackgroundResource(R.color.report_chocie_bg);
                report_reason_repeat.setTextColor(Color.WHITE);
                report_surce.setBackgroundResource(R.color.red);

            }
        });
        report_reason_other.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 4 is the highest value position can take.
                position = 4;
                ifChoice = true;
                initColor();
                report_reason_other.setBackgroundResource(R.color.report_chocie_bg);
                report_reason_other.setTextColor(Color.WHITE);
                report_surce.setBackgroundResource(R.color.red);

            }
        });
        report_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without sending anything and without the deleteReportItem
                // broadcast.
                finish();
            }
        });
    }

    public void report() {
        // Sends uid, tid, fid, pid, rtype and the chosen index; what happens next depends only on
        // the callback below.
        ThreadHttp.report(this, uid, tid, fid, pid, rtype, (position), new HttpCallback<String>() {
            @Override
            public void onSuccess(Context oContext, String data) {
                super.onSuccess(oContext, data);
                try {
                    JSONObject json = new JSONObject(data);
                    JSONObject Message = json.getJSONObject("Message");
                    // optString does not throw on a missing key, so an absent messagestr still
                    // counts as success and the screen closes.
                    String messagestr = Message.optString("messagestr");
                    // The local broadcast lets a registered receiver drop the reported item. The
                    // server's messagestr is then shown and the screen closes. A reply that is not
                    // valid JSON, or has no Message, shows a failure and the screen stays open.
                    Intent intent = new Intent("android.intent.action.deleteReportItem");
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    Toast.makeText(ReportReplyActivity.this, messagestr, Toast.LENGTH_SHORT).show();
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ReportReplyActivity.this, "举报失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(Context context, int errorType, String error) {
                // A failed request only reaches the base callback here. This screen shows no
                // message of its own and stays open, so report_surce can be tapped again.
                super.onFailed(context, errorType, error);

            }
        });
    }


    /**
     * Resets all five reason buttons to a white background and gray text. report_surce is left
     * alone, so once it turns red it stays red for the life of the screen.
     */
    public void initColor() {
        report_reason_spam.setBackgroundResource(R.color.white);
        report_reason_illegal.setBackgroundResource(R.color.white);
        report_reason_irrigation.setBackgroundResource(R.color.white);
        report_reason_repeat.setBackgroundResource(R.color.white);
        report_reason_other.setBackgroundResource(R.color.white);
        report_reason_spam.setTextColor(Color.GRAY);
        report_reason_illegal.setTextColor(Color.GRAY);
        report_reason_irrigation.setTextColor(Color.GRAY);
        report_reason_repeat.setTextColor(Color.GRAY);
        report_reason_other.setTextColor(Color.GRAY);
    }
}
