/*
 * User agreement screen, opened from the about screen, that only inflates its layout and sets the
 * title and a back button.
 */
package com.welvolor.bbwtt.bbwtt_user_module.site;

import android.os.Bundle;

import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.welvolor_utills.other.TitleActivity;

// pact ui

public class PactActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_pact);
        setTitle("用户协议");
        showBackwardView(R.string.text_back, true);
    }
}
