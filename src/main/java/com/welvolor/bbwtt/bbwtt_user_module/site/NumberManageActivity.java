/*
 * Account management screen that only inflates its layout; unlike the sibling settings screens it
 * sets no title and shows no back button.
 */
package com.welvolor.bbwtt.bbwtt_user_module.site;

import android.os.Bundle;

import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.welvolor_utills.other.TitleActivity;

/**
 * 帐号管理页面
 */

public class NumberManageActivity extends TitleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_number_manage);
    }
}
