/*
 * Shows the 打赏 layout under a title bar with the back button on; the screen has no behaviour of
 * its own beyond that.
 */
package com.welvolor.bbwtt.bbwtt_user_module.site;

import android.os.Bundle;

import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.welvolor_utills.other.TitleActivity;

/**
 * 打赏界面
 */
public class RewardActivity extends TitleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_reward);
        setTitle("打赏");
        showBackwardView(R.string.text_back, true);
    }
}
