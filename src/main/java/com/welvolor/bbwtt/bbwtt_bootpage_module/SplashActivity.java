/*
 * Routes app start. When bbwtt_sp holds isfirst as true, it opens MainActivity and finishes;
 * otherwise it shows the splash layout with WelcomneFragment inside.
 */
package com.welvolor.bbwtt.bbwtt_bootpage_module;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.activity.lns.MainActivity;

/**
 * The launcher: the welcome pages on the first run, MainActivity once isfirst is stored.
 */
public class SplashActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sp = getSharedPreferences("bbwtt_sp", MODE_PRIVATE);
        if (sp.getBoolean("isfirst", false)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            // Returning here keeps the layout and fragment from being set up on an activity that
            // is already finishing.
            return;
        }
        setContentView(R.layout.me_activity_splash);
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.splash_content, new WelcomneFragment()).commit();
        }
    }
}
