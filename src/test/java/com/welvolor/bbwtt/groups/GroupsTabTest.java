/*
 * Drives the groups tab of MainActivity and the screens it opens (categories, search, create,
 * login, a group's threads) against the test forum server. Views are found by their exact shown
 * text and tapped through the nearest ancestor that has a click listener. Each test starts logged
 * out because the shared preferences are cleared first, then logs in either directly with logIn or
 * through the login screen, and relies on the USER_LOGIN and USER_LOGIN_OUT local broadcasts to
 * reload lists. Answers arrive on network threads, so every check waits with waitFor, and pulls
 * are followed by a one-second advance of the looper clock. Two tests point bbwtt.server elsewhere
 * and set it back afterwards.
 */
package com.welvolor.bbwtt.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sun.net.httpserver.HttpServer;
import com.welvolor.bbwtt.AppTestBase;
import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.activity.lj.ArticlesOriginActivity;
import com.welvolor.bbwtt.activity.lns.MainActivity;
import com.welvolor.bbwtt.activity.lns.NewSsActivity;
import com.welvolor.bbwtt.bbwtt_quanzimodule.ShaiShaiFenLei;
import com.welvolor.bbwtt.bbwtt_quanzimodule.ShaiShaiSearchActivity;
import com.welvolor.bbwtt.bbwtt_user_module.login.LoginActivity;
import com.welvolor.bbwtt.bbwtt_user_module.site.NumberManageListActivity;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The groups tab (MainActivity's second tab) and the screens it opens, against the stand-in. */
public class GroupsTabTest extends AppTestBase {

    @Before
    public void loggedOut() {
        // Runs after the base class's @Before methods and removes any uid that logIn stored, so no
        // login carries over between tests.
        app().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE).edit().clear().commit();
    }

    private static MainActivity openGroupsTab() {
        MainActivity main = launch(MainActivity.class);
        ((RadioButton) main.findViewById(R.id.main_service)).performClick();
        idle();
        return main;
    }

    /** The shown view with this text, or null. */
    private static View find(View v, String text) {
        // Depth-first, first match in child order, and hidden subtrees are skipped. The text must
        // match exactly, untrimmed, unlike in visibleTexts.
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static boolean shows(Activity a, String text) {
        return screenTexts(a).contains(text);
    }

    /** A tap on the text: the nearest view that listens to clicks gets it. */
    private static void tap(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        // Climbs to the first ancestor with a listener, like a touch reaching a clickable row. If
        // none has one, the walk runs past the root and the test errors.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    /** The 退出 button in the row of the named group. */
    private static void tapExitOf(Activity a, String group) {
        View row = find(a.getWindow().getDecorView(), group);
        // Climbs to the row layout by its id. The group must be shown, or find returns null and
        // this throws.
        while (row.getId() != R.id.shaishai_jion_item_liner_layout) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.shaishai_jion_item_btnDelete).performClick();
        idle();
    }

    private static void assertOpens(Class<?> type, Intent intent) {
        assertNotNull(type.getSimpleName(), intent);
        // Compares class names, so the intent must be explicit; with no component, getComponent is
        // null and this throws.
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    /** Logs wangwu in on the login screen that was opened. */
    private static LoginActivity logInOnScreen(Intent login) {
        assertOpens(LoginActivity.class, login);
        LoginActivity la = launch(LoginActivity.class, login);
        ((EditText) la.findViewById(R.id.login_name_et)).setText("wangwu");
        ((EditText) la.findViewById(R.id.login_pwd_et)).setText("123456");
        // Only submits the form; the caller waits for the effect, since the login answer comes
        // from a network thread.
        la.findViewById(R.id.login_bt).performClick();
        return la;
    }

    private static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        // A press near the top and a release 380 px lower 200 ms later, with no move events
        // between; the tests use it as a pull-down on the list.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** The 1000 ms the tab waits after a pull. */
    private static void aSecondLater() {
        // Moves the main looper's clock one second ahead and runs the tasks that become due, with
        // no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Sends a local broadcast; true if a receiver got it. */
    private static boolean broadcast(String action) {
        // LocalBroadcastManager.sendBroadcast returns false when no registered receiver matches
        // the action.
        return LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent(action));
    }

    private static String dialogMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // null when no dialog was shown or the latest one has been dismissed.
        return d != null && d.isShowing() ? shadowOf(d).getMessage().toString() : null;
    }

    @Test
    public void loggedOutTabShowsLoginRowAndRecommendedGroups() {
        MainActivity main = openGroupsTab();
        waitFor("recommended groups", () -> shows(main, "家乡味道") && shows(main, "心情树洞"));
        List<String> texts = screenTexts(main);
        // The login row sits above the first recommended group; a missing text would give -1 and
        // break the ordering.
        assertTrue(texts.indexOf("登录后查看我加入的晒晒") < texts.indexOf("家乡味道"));

        tap(main, "家乡味道");
        // nextStarted removes the intent, so later calls see only later starts. Robolectric does
        // not start the target, so it is launched by hand.
        Intent group = nextStarted(main);
        assertOpens(ArticlesOriginActivity.class, group);
        ArticlesOriginActivity threads = launch(ArticlesOriginActivity.class, group);
        waitFor("the group's threads", () -> shows(threads, "老家的腊肉怎么做才香"));

        tap(main, "创建");
        // Logged out, 创建 shows a login prompt instead of starting an activity.
        assertEquals("必须登录才能创建圈子, 现在去登录?", dialogMessage());

        tap(main, "登录后查看我加入的晒晒");
        logInOnScreen(nextStarted(main));
        // USER_LOGIN: the tab reloads with wangwu's groups
        waitFor("joined groups", () -> shows(main, "我加入的晒晒") && shows(main, "单身俱乐部"));
        tap(main, "单身俱乐部");
        // A joined group's intent carries joined "1".
        assertEquals("1", nextStarted(main).getStringExtra("joined"));
    }

    @Test
    public void loggedInLeavesAGroupButNotOwnAndReloadsOnLogout() {
        logIn("zhangsan", "123456");
        MainActivity main = openGroupsTab();
        waitFor("joined groups", () -> shows(main, "周末约起来") && shows(main, "家乡味道"));

        tapExitOf(main, "周末约起来");
        waitFor("the list without it", () -> !shows(main, "周末约起来") && shows(main, "家乡味道"));
        assertEquals("成功退出!", lastToast());

        android.support.v7.widget.RecyclerView list = main.findViewById(R.id.shaishai_main__listview);
        // The adapter instance is kept because a reload installs a new one, and that is how the
        // reload is detected.
        Object shown = list.getAdapter();
        tapExitOf(main, "家乡味道");
        assertEquals("无法退出自己创建的晒晒！", lastToast());
        // the refusal reloads the list
        waitFor("own group kept", () -> list.getAdapter() != shown && shows(main, "家乡味道"));

        // Logs out from a separate screen; main still gets the local broadcast, since both share
        // the app's LocalBroadcastManager.
        NumberManageListActivity account = launch(NumberManageListActivity.class);
        tap(account, "退出登录");
        // USER_LOGIN_OUT: back to the login row
        waitFor("logged-out list", () -> shows(main, "登录后查看我加入的晒晒") && shows(main, "心情树洞"));
    }

    @Test
    public void categoriesLockTabsJoinAndOpenGroups() {
        logIn("wangwu", "123456");
        MainActivity main = openGroupsTab();
        waitFor("joined groups", () -> shows(main, "单身俱乐部"));
        tap(main, "加入");
        Intent categories = nextStarted(main);
        assertOpens(ShaiShaiFenLei.class, categories);
        ShaiShaiFenLei fenLei = launch(ShaiShaiFenLei.class, categories);
        waitFor("舌尖 groups", () -> shows(fenLei, "家乡味道") && shows(fenLei, "烘焙小站"));
        // Pairs of a category tab and a group that tab lists. For each pair, a click must lock the
        // tab at once, and the tab must unlock when its groups appear.
        String[][] tabs = {{"情感", "心情树洞"}, {"相亲", "单身俱乐部"}, {"亲子", "宝妈交流群"}, {"聚会", "周末约起来"},
            {"婚庆", "婚礼筹备帮"}, {"舌尖", "家乡味道"}};
        for (String[] tab : tabs) {
            View button = find(fenLei.getWindow().getDecorView(), tab[0]);
            button.performClick();
            assertFalse("tabs locked while " + tab[0] + " loads", button.isClickable());
            waitFor(tab[0] + " groups", () -> shows(fenLei, tab[1]) && button.isClickable());
        }
        // Taps the first 加入 found; after the join succeeds, none is shown.
        tap(fenLei, "加入");
        waitFor("joined on the server", () -> "加入成功".equals(lastToast()));
        assertFalse(shows(fenLei, "加入"));

        tap(fenLei, "家乡味道");
        Intent group = nextStarted(fenLei);
        assertOpens(ArticlesOriginActivity.class, group);
        assertEquals("101", group.getStringExtra("fid"));

        fenLei.finish();
        // finish() delivers no result to main under Robolectric, so the result is passed by hand;
        // RESULT_CANCELED is enough to make the tab reload.
        shadowOf(main).receiveResult(categories, Activity.RESULT_CANCELED, null);
        waitFor("the joined group on the tab", () -> shows(main, "家乡味道"));
    }

    @Test
    public void joiningLoggedOutAsksToLogInThenJoins() {
        ShaiShaiFenLei fenLei = launch(ShaiShaiFenLei.class);
        waitFor("舌尖 groups", () -> shows(fenLei, "家乡味道"));
        View row = find(fenLei.getWindow().getDecorView(), "家乡味道");
        // Climbs to the ListView that holds the rows so its adapter can be compared after the
        // reload.
        while (!(row instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row;
        Object shown = list.getAdapter();
        tap(fenLei, "加入");
        assertEquals("必须登录才能加入晒晒, 现在去登录?", dialogMessage());
        // The dialog's positive button leads to the login screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        LoginActivity la = logInOnScreen(nextStarted(fenLei));
        // USER_LOGIN: the category page reloads, so the next 加入 joins
        waitFor("the list reloaded", () -> la.isFinishing() && list.getAdapter() != shown);
        tap(fenLei, "加入");
        waitFor("joined on the server", () -> "加入成功".equals(lastToast()));
    }

    @Test
    public void searchShowsHotGroupsThenMatches() {
        ShaiShaiFenLei fenLei = launch(ShaiShaiFenLei.class);
        fenLei.findViewById(R.id.shaishai_fenlei_search_icon).performClick();
        Intent search = nextStarted(fenLei);
        assertOpens(ShaiShaiSearchActivity.class, search);
        ShaiShaiSearchActivity s = launch(ShaiShaiSearchActivity.class, search);
        waitFor("hot groups", () -> shows(s, "家乡味道"));
        SearchView box = s.findViewById(R.id.shaishai_search_main_search_id);
        // submit true fires the query listener at once; logged out, it only toasts.
        box.setQuery("宝妈", true);
        idle();
        assertEquals("您尚未登陆，无法进行此操作！", lastToast());

        // logIn writes the prefs, so the same open screen now searches.
        logIn("lisi", "123456");
        box.setQuery("宝妈", true);
        waitFor("matching groups", () -> shows(s, "宝妈交流群") && !shows(s, "家乡味道"));
        tap(s, "宝妈交流群");
        Intent group = nextStarted(s);
        assertOpens(ArticlesOriginActivity.class, group);
        assertEquals("105", group.getStringExtra("fid"));

        box.setQuery("火星", true);
        waitFor("none found", () -> "找不到相关内容哦，换个关键字吧！".equals(lastToast()));
        assertFalse(shows(s, "宝妈交流群"));
    }

    @Test
    public void answersWithoutVariablesLeaveTheTabWorking() throws Exception {
        // StringBuffer because the server's handler thread appends while the test thread reads.
        StringBuffer asked = new StringBuffer();
        HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets 200 and the two-byte body {}, so answers carry no Variables. Each query
        // string is recorded.
        bare.createContext("/", ex -> {
            asked.append(ex.getRequestURI().getQuery());
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("{}".getBytes());
            ex.close();
        });
        bare.start();
        MainActivity main = launch(MainActivity.class);
        // The home rows are loaded from the real server first, so the home page's requests never
        // reach this one.
        waitFor("home rows", () -> screenTexts(main).stream().anyMatch(t -> t.startsWith("作者：")));
        System.setProperty("bbwtt.server", "http://127.0.0.1:" + bare.getAddress().getPort() + "/");
        ((RadioButton) main.findViewById(R.id.main_service)).performClick(); // logged out: the recommended groups
        waitFor("grouprecommend", () -> asked.indexOf("module=grouprecommend") >= 0);
        // Any uid makes the tab ask for joined groups on USER_LOGIN.
        app().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE).edit().putString("uid", "3").commit();
        broadcast("android.intent.action.USER_LOGIN"); // the joined groups
        waitFor("mygroups", () -> asked.indexOf("module=mygroups") >= 0);
        bare.stop(0);
        // Put back before the real login, which must reach the forum server.
        System.setProperty("bbwtt.server", server.url());
        logIn("wangwu", "123456");
        broadcast("android.intent.action.USER_LOGIN");
        // After the empty answers, a normal login still fills the tab.
        waitFor("joined groups", () -> shows(main, "单身俱乐部"));
    }

    @Test
    public void createsAGroupWhenLoggedIn() {
        logIn("wangwu", "123456");
        MainActivity main = openGroupsTab();
        waitFor("joined groups", () -> shows(main, "单身俱乐部"));
        XRecyclerView list = main.findViewById(R.id.shaishai_main__listview);
        // a second reload while one loads replaces it: no row twice, no crash
        Object shown = list.getAdapter();
        int rows = list.getAdapter().getItemCount();
        // Two reloads in a row: the second must replace the first without adding its rows.
        broadcast("android.intent.action.USER_LOGIN");
        broadcast("android.intent.action.USER_LOGIN");
        waitFor("the reloaded list", () -> list.getAdapter() != shown && shows(main, "单身俱乐部"));
        // Half a second more of real time while idling lets answers from the first reload arrive
        // and be run before the rows are counted.
        long late = System.currentTimeMillis() + 500;
        waitFor("late answers", () -> System.currentTimeMillis() > late);
        assertEquals(rows, list.getAdapter().getItemCount());
        // a pull whose load fails ends, so the next pull loads again
        System.setProperty("bbwtt.server", "http://127.0.0.1:1/");
        pull(list);
        aSecondLater();
        System.setProperty("bbwtt.server", server.url());
        // Counts calls so far so that only requests made after the failed pull are checked.
        int calls = server.calls().size();
        // Each try pulls and advances one second; it ends once a mygroups request reaches the
        // server.
        waitFor("a reload", () -> {
            pull(list);
            aSecondLater();
            return server.calls().subList(calls, server.calls().size()).toString().contains("module=mygroups");
        });
        tap(main, "创建");
        Intent create = nextStarted(main);
        assertOpens(NewSsActivity.class, create);
        NewSsActivity page = launch(NewSsActivity.class, create);
        ((EditText) page.findViewById(R.id.new_ss_name_et)).setText("跑步小分队");
        ((EditText) page.findViewById(R.id.new_ss_description_et)).setText("每周三夜跑");
        page.findViewById(R.id.title_bar_forward).performClick();
        waitFor("created", () -> page.isFinishing());
        // The page's own result code is handed to main, since Robolectric delivers no results.
        shadowOf(main).receiveResult(create, shadowOf(page).getResultCode(), null);
        waitFor("the new group among the joined", () -> shows(main, "跑步小分队") && shows(main, "每周三夜跑"));
        // its founder is wangwu
        tapExitOf(main, "跑步小分队");
        // The new group lists wangwu as founder, so leaving it is refused.
        assertEquals("无法退出自己创建的晒晒！", lastToast());
    }

    @Test
    public void offlineShowsTheOfflineList() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network: the offline text shows right after the tab opens, with no waiting.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = openGroupsTab();
        assertTrue(shows(main, "网络连接失败，请检查网络后下拉刷新"));
    }

    @Test
    public void noAnswerInTimeShowsTheOfflineList() throws Exception {
        // With the server stopped, no request to it is answered.
        server.stop();
        // screens left early: a pending pull, the 15 s timeout and the receivers end with them
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        ((RadioButton) left.get().findViewById(R.id.main_service)).performClick();
        idle();
        Robolectric.buildActivity(ShaiShaiFenLei.class).setup().pause().stop().destroy();
        pull(left.get().findViewById(R.id.shaishai_main__listview));
        left.pause().stop().destroy();
        aSecondLater();
        // Both must find no receiver, because the destroyed screens unregistered theirs. If the
        // first returns true the second is not sent, but the assertion fails either way.
        assertFalse(broadcast("android.intent.action.USER_LOGIN") || broadcast("android.intent.action.enableClick"));
        MainActivity main = openGroupsTab();
        // Up to 20 s of real time, past waitFor's 15 s limit, so the app's own 15 s timeout can
        // fire.
        long end = System.currentTimeMillis() + 20000;
        while (!shows(main, "网络连接失败，请检查网络后下拉刷新") && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            idle();
        }
        assertEquals("网络链接超时", lastToast());
        assertTrue(shows(main, "网络连接失败，请检查网络后下拉刷新"));
        // stopServer calls stop on this field, so a started server is stored again.
        server = forumserver.ForumServer.start(0); // for the stop after the test
    }
}
