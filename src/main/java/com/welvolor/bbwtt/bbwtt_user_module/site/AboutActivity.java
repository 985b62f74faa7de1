/*
 * Shows the about screen with the installed version name and opens the user agreement screen. An
 * update tap checks only network reachability and shows toasts. Repeated logo taps reveal a hidden
 * credits toast.
 */
package com.welvolor.bbwtt.bbwtt_user_module.site;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.welvolor_utills.allen.AllenCustomTools;
import com.welvolor.bbwtt.welvolor_utills.allen.PackageUtills;
import com.welvolor.bbwtt.welvolor_utills.other.TitleActivity;

public class AboutActivity extends TitleActivity {
    /**
     * Set once when the activity object is created and never reset, so the logo time window counts
     * from creation rather than from the first tap.
     */
    private long mTime = System.currentTimeMillis();
    private int mLogoClicks = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_about);
        setTitle("关于");
        showBackwardView(R.string.text_back, true);
        TextView version = (TextView) findViewById(R.id.about_us_app_version);
        version.setText("" + PackageUtills.getVersionName(getApplicationContext()));
    }

    public void onPact(View view) {
        Intent i = new Intent(this, PactActivity.class);
        startActivity(i);
    }

    public void onLogo(View view) {
        // The count is tested before it is incremented, so the toast fires only on the fifth tap,
        // and only if that tap lands within 2000 ms of creation.
        if (mLogoClicks == 4 && System.currentTimeMillis() - mTime < 2000) {
            Toast.makeText(this, "开发者: 张三 王五 赵六", Toast.LENGTH_LONG).show();
        }
        mLogoClicks++;
    }

    public void onUpdate(View view) {
        if (AllenCustomTools.checkNetWorkEnable(this)) {
            Toast.makeText(this, "正在检查更新..", Toast.LENGTH_SHORT).show();
            Toast.makeText(this, "当前已是最新版本", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }
}
