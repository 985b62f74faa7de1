/*
 * Friend settings screen that inflates its layout, sets the title and shows the back button via
 * TitleActivity, with no further logic here.
 */
package com.welvolor.bbwtt.bbwtt_user_module.site;

import android.os.Bundle;

import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.welvolor_utills.other.TitleActivity;

/**
 * 好友设置界面
 */

public class FriendSiteActivity extends TitleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_site);
        setTitle("好友设置");
        showBackwardView(R.string.text_back, true);
    }
}
