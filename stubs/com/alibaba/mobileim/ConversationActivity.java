// Stand-in for the outside Alibaba IM SDK (an IM sign-in service): its conversation screen, the
// page YWIMKit.getConversationActivityIntent() (VIEW on wangx://conversation) opens. There is no
// IM server here, so the list is empty.
package com.alibaba.mobileim;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ConversationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView empty = new TextView(this);
        empty.setGravity(Gravity.CENTER);
        empty.setText("会话\n暂无消息");
        setContentView(empty);
    }
}
