/*
 * Base class for Robolectric tests that run the app against a local ForumServer. Before each test
 * it nulls two static fields by reflection, starts a server on a free port and puts its URL in the
 * bbwtt.server system property, and after the test it stops the server and clears the property.
 * The helpers drive the paused main looper, poll until answers from network threads have been
 * posted, launch activities, log in through the app's own login call, and read the screen as
 * position-ordered text or as a PNG file.
 */
package com.welvolor.bbwtt;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import forumserver.ForumServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Each test gets a fresh forum stand-in on a free 127.0.0.1 port, and the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Replaced before every test and stopped after it, so a test that stops it must store a
     * started server here again, or stopServer will stop it twice.
     */
    protected ForumServer server;

    /** Statics that outlive a test in one JVM: the local broadcasts' first application and receivers,
     * and the home page's database helper on the first test's context. */
    @Before
    public void resetStatics() throws Exception {
        // With mInstance null, the next LocalBroadcastManager.getInstance builds a new manager, so
        // receivers registered by an earlier test's activities no longer get broadcasts.
        clearStatic(android.support.v4.content.LocalBroadcastManager.class, "mInstance");
        clearStatic(com.welvolor.bbwtt.bbwtt_homemodule.lj.HomeFragment.class, "sqlHelper");
    }

    /**
     * Reflection with setAccessible reaches private statics; a misspelt name throws
     * NoSuchFieldException, which fails setup before any test runs.
     */
    private static void clearStatic(Class<?> type, String name) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    @Before
    public void startServer() {
        // Port 0 lets the OS choose a free port, so tests never collide on a fixed one.
        server = ForumServer.start(0);
        System.setProperty("bbwtt.server", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared only after the server stops, so nothing outlives the test pointing at a closed
        // port.
        System.clearProperty("bbwtt.server");
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void idle() {
        // Runs only the tasks already due on the main looper; delayed tasks stay queued until the
        // clock is advanced, as idleFor does.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network answers arrive from other threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // 15 s real-time limit. Each round idles first, then checks, then sleeps 20 ms, so an
        // answer posted from another thread runs on the next round; a condition that already holds
        // returns after one idle and no sleep.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, which is what ends the otherwise endless loop.
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // setup() drives the activity through create, start, postCreate, resume and visible, so
        // its views exist and are attached when this returns.
        return controller.setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(app(), type));
    }

    /** The next activity the given one started, or null. */
    protected static Intent nextStarted(Activity activity) {
        // Robolectric removes the intent it returns from the queue, so a second call yields the
        // next start after it, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Stores a logged-in user as LoginActivity does and opens the server session. */
    protected void logIn(String name, String password) {
        // One-slot array so the anonymous callback can write back. It stays null until onSuccess
        // runs; a body that is not JSON sets "" so the wait still ends. If onSuccess never runs,
        // waitFor fails after 15 s.
        final String[] uid = new String[1];
        com.milario.base.net.MobileLoginHttp.login(app(), name, password, new com.milario.base.callback.JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String t) {
                super.onSuccess(ctx, t);
                try {
                    uid[0] = new org.json.JSONObject(t).optString("uid");
                } catch (Exception e) {
                    uid[0] = "";
                }
            }
        });
        waitFor("login", () -> uid[0] != null);
        // commit() writes synchronously, so screens opened next already read this uid and uName.
        app().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE).edit()
                .putString("uid", uid[0]).putString("uName", name).commit();
    }

    /** The texts a person sees, top to bottom, left to right. */
    protected static List<String> visibleTexts(View root) {
        // Each entry is {trimmed text, screen y, screen x}.
        List<Object[]> found = new ArrayList<>();
        collect(root, found);
        // Sorts by y, then by x. Example: {"b",40,0}, {"a",40,10}, {"c",10,50} sort to c, b, a.
        // List.sort is stable, so equal positions keep tree order.
        found.sort((a, b) -> ((int) a[1]) != ((int) b[1]) ? Integer.compare((int) a[1], (int) b[1])
                : Integer.compare((int) a[2], (int) b[2]));
        List<String> texts = new ArrayList<>();
        for (Object[] f : found) {
            texts.add((String) f[0]);
        }
        return texts;
    }

    private static void collect(View v, List<Object[]> out) {
        // isShown is false when the view or any ancestor is not VISIBLE, so a hidden subtree is
        // skipped as a whole.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Blank text is dropped, as is text whose view has no visible area on screen
            // (getGlobalVisibleRect returns false).
            if (t != null && t.toString().trim().length() > 0 && v.getGlobalVisibleRect(new android.graphics.Rect())) {
                int[] loc = new int[2];
                v.getLocationOnScreen(loc);
                out.add(new Object[] {t.toString().trim(), loc[1], loc[0]});
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    protected static List<String> screenTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    protected static File screenshot(Activity activity, String name) throws Exception {
        idle();
        View decor = activity.getWindow().getDecorView();
        // At least 1×1, because createBitmap throws on a zero size when the decor view has not
        // been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Relative to the working directory, under target; mkdirs creates that directory if it is
        // missing.
        File file = new File("target", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
