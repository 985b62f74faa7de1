/*
 * Account settings screen that inflates its layout, sets the title and shows the back button
 * through TitleActivity, adding no handlers of its own.
 */
package com.welvolor.bbwtt.bbwtt_user_module.site;

import android.os.Bundle;

import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.welvolor_utills.other.TitleActivity;

public class CommonSiteActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_common_site);
        setTitle("帐号设置");
        showBackwardView(R.string.text_back, true);
    }
}
