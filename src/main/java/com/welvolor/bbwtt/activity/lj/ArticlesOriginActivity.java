/*
 * Hosts one forum's thread list. The title comes from forum_name, or from a fixed group string
 * when that extra is absent. The back button finishes the activity, and
 * HomeOtherForumDetialsFragmnet for the fid is added to the content container.
 */
package com.welvolor.bbwtt.activity.lj;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.bbwtt_homemodule.fragment.HomeOtherForumDetialsFragmnet;

/**
 * The threads of one forum (extra fid; forum_name for the title, or joined from the group pages).
 */
public class ArticlesOriginActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_origin_layout);
        String fid = getIntent().getStringExtra("fid");
        String forumName = getIntent().getStringExtra("forum_name");
        ((TextView) findViewById(R.id.home_origin_title)).setText(forumName != null ? forumName : getString(R.string.home_origin_group));
        findViewById(R.id.home_origin_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The third argument is empty, the same value TitleFragment passes for a channel stored
        // without a typeid.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.home_origin_content, new HomeOtherForumDetialsFragmnet(this, fid, ""))
                .commit();
    }
}
