/*
 * Privacy settings screen that inflates its layout and sets the title and back button through
 * TitleActivity, with no handlers of its own.
 */
package com.welvolor.bbwtt.bbwtt_user_module.site;

import android.os.Bundle;

import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.welvolor_utills.other.TitleActivity;

/**
 * 私密设置界面
 */

public class PrivacySiteActivity extends TitleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_privacy);
        setTitle("隐私设置");
        showBackwardView(R.string.text_back, true);
    }
}
