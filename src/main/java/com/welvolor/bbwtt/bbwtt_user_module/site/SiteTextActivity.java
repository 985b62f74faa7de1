/*
 * Displays the 字体设置 layout under a title bar with a back button; no settings are read or stored
 * here.
 */
package com.welvolor.bbwtt.bbwtt_user_module.site;

import android.os.Bundle;

import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.welvolor_utills.other.TitleActivity;

/**
 * 字体设置
 */
public class SiteTextActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_text);
        setTitle("字体设置");
        showBackwardView(R.string.text_back, true);
    }
}
