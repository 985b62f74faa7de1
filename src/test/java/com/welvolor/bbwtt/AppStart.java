/*
 * Robolectric tests of the start of the app, from the launcher intent through SplashActivity,
 * built on AppTestBase helpers. On a first run there are three welcome pages. Nothing is started
 * until the last page's button is pressed; that press stores isfirst=true in bbwtt_sp, finishes
 * the splash and starts MainActivity. That test then builds MainActivity from the started intent
 * and waits for home content. The other tests check that the welcome pages survive recreation and
 * that a stored flag skips them.
 */
package com.welvolor.bbwtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.welvolor.bbwtt.activity.lns.MainActivity;
import com.welvolor.bbwtt.bbwtt_bootpage_module.SplashActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The README's start: launcher as a tap on the app icon, the welcome pages, then MainActivity. */
public class AppStart extends AppTestBase {

    private static SplashActivity tapAppIcon() {
        // The package's own launch intent is the one the icon uses, so the splash is built exactly
        // as the launcher would start it.
        Intent tap = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        idle();
        return splash;
    }

    @Test
    public void firstRunShowsTheWelcomePagesThenMainActivity() throws Exception {
        SplashActivity splash = tapAppIcon();
        ViewPager pager = splash.findViewById(R.id.welcome_viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Showing the pages alone starts nothing; only the button below leads on.
        assertNull(nextStarted(splash));
        pager.setCurrentItem(2); // the swipe to the last welcome page
        idle();
        Button start = splash.findViewById(R.id.start_page3_last_start_bt);
        start.performClick();
        // Because the default is false, this check fails unless the click actually wrote the key.
        assertTrue(app().getSharedPreferences("bbwtt_sp", Context.MODE_PRIVATE).getBoolean("isfirst", false));
        assertTrue(splash.isFinishing());
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Robolectric does not start the next activity itself, so the test builds MainActivity
        // from the intent the splash sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Waits until the home list shows a thread row with this author, comment count and time
        // text, then checks the channel tabs and the five bottom tabs.
        waitFor("home channels and threads", () -> screenTexts(main).contains("作者： zhangsan   37评论   2024-09-01 08:00"));
        List<String> texts = screenTexts(main);
        assertTrue(texts.containsAll(java.util.Arrays.asList("推荐", "美食", "首页", "晒晒", "发布", "服务", "我的")));
        System.out.println("== MainActivity shows ==");
        for (String t : texts) {
            System.out.println(t);
        }
        System.out.println("== screenshot: " + screenshot(main, "start.png").getAbsolutePath());
    }

    @Test
    public void theWelcomePagesSurviveARecreation() {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        // recreate stands for a configuration change; the welcome text must still be shown
        // afterwards.
        c.recreate(); // pages 1 and 2 restored
        idle();
        assertTrue(screenTexts(c.get()).contains("看头条"));
        ((ViewPager) c.get().findViewById(R.id.welcome_viewPager)).setCurrentItem(2);
        idle();
        c.recreate(); // the last page restored
        idle();
        assertTrue(screenTexts(c.get()).contains("找服务"));
        c.get().findViewById(R.id.start_page3_last_start_bt).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(c.get()).getComponent().getClassName());
    }

    @Test
    public void laterRunsGoStraightToMainActivity() {
        // commit writes the flag at once, so it is stored before the splash reads it.
        app().getSharedPreferences("bbwtt_sp", Context.MODE_PRIVATE).edit().putBoolean("isfirst", true).commit();
        SplashActivity splash = tapAppIcon();
        assertTrue(splash.isFinishing());
        // A null pager means the welcome layout was never shown on this run.
        assertNull(splash.findViewById(R.id.welcome_viewPager));
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
