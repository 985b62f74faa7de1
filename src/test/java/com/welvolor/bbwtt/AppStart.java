package com.welvolor.bbwtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.welvolor.bbwtt.activity.lns.MainActivity;
import com.welvolor.bbwtt.bbwtt_bootpage_module.SplashActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The README's start: launcher as a tap on the app icon, the welcome pages, then MainActivity. */
public class AppStart extends AppTestBase {

    @Test
    public void startsFromTheLauncherIntoMainActivity() throws Exception {
        Intent tap = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        idle();
        ViewPager pager = splash.findViewById(R.id.welcome_viewPager);
        if (pager == null) {
            // later runs: the launcher went straight on
            assertTrue(splash.isFinishing());
        } else {
            pager.setCurrentItem(2); // the swipe to the last welcome page
            idle();
            Button start = splash.findViewById(R.id.start_page3_last_start_bt);
            start.performClick();
        }
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor("home threads", () -> screenTexts(main).size() > 12);
        List<String> texts = screenTexts(main);
        System.out.println("== MainActivity shows ==");
        for (String t : texts) {
            System.out.println(t);
        }
        System.out.println("== screenshot: " + screenshot(main, "start.png").getAbsolutePath());
    }
}
