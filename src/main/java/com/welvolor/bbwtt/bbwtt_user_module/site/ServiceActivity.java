/*
 * Displays the 意见反馈 layout with a back button in the title bar; no logic runs beyond setting the
 * layout and title.
 */
package com.welvolor.bbwtt.bbwtt_user_module.site;

import android.os.Bundle;

import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.welvolor_utills.other.TitleActivity;

/**
 * 意见反馈
 */
public class ServiceActivity extends TitleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_service);
        setTitle("意见反馈");
        showBackwardView(R.string.text_back, true);
    }
}
