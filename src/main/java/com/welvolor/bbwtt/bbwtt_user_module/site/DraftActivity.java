/*
 * Drafts screen that only inflates its layout and sets the title and back button through
 * TitleActivity; it defines no handlers of its own.
 */
package com.welvolor.bbwtt.bbwtt_user_module.site;

import android.os.Bundle;

import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.welvolor_utills.other.TitleActivity;

/**
 * 草稿箱界面
 */

public class DraftActivity extends TitleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_draft);
        setTitle("草稿");
        showBackwardView(R.string.text_back, true);
    }
}
