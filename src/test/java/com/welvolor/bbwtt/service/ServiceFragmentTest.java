/*
 * Runs MainActivity's service tab against the local forum server and checks the list it builds.
 * That list has a head row of five categories, the newest thread of each, load-more pages, the
 * bottom row, pull-to-refresh, the city picker, the location prompt, and the no-network and
 * timeout rows. Each test opens the tab, finds the RecyclerView inside the pull layout and waits
 * for the adapter the page sets, driving scrolls and swipes with raw touch events. The page
 * replaces its adapter on a reload, so tests keep the old one and wait for a different instance.
 * serve restarts the server on edited data, and citycodes reads back the city codes the page sent.
 */
package com.welvolor.bbwtt.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welvolor.bbwtt.AppTestBase;
import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.activity.allen.positionmodule.SetPositionActivity;
import com.welvolor.bbwtt.activity.allen.searchmodule.SearchActivity;
import com.welvolor.bbwtt.activity.lj.ArticlesOriginActivity;
import com.welvolor.bbwtt.activity.lns.MainActivity;
import com.welvolor.bbwtt.bbwtt_homemodule.articledetialmodule.view.ArticlesDetailsActivity;
import com.welvolor.bbwtt.bbwtt_service_module.ServiceFragment;

import forumserver.ForumServer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The service tab (MainActivity's fourth tab) against the forum stand-in. */
public class ServiceFragmentTest extends AppTestBase {
    /**
     * The five titles expected on the first load, one per category; tests compare them as sets, so
     * the order of the rows is left open.
     */
    private static final List<String> NEWEST = Arrays.asList("应届生求职：平面设计", "钢琴一对一辅导", "开荒保洁上门服务",
            "社区医院夜间门诊时间调整", "公交12路临时改道");
    /**
     * The five titles the first load-more adds, again one per category.
     */
    private static final List<String> SECOND = Arrays.asList("招聘仓库管理员", "成人英语口语角每周六开放", "月嫂经验丰富可预约",
            "口腔健康讲座报名", "失物招领：黑色钱包");
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private RecyclerView list;

    @After
    public void clearFix() {
        // The location fix is passed through system properties, which outlive a test, so they are
        // cleared after each one.
        System.clearProperty("bbwtt.location.city");
        System.clearProperty("bbwtt.location.district");
    }

    /**
     * Clicking the main_message radio button selects the service tab, and idle runs the fragment's
     * setup so its views exist before the search.
     */
    private void openTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((RadioButton) main.findViewById(R.id.main_message)).performClick();
        idle();
        // The id names the pull layout, so the RecyclerView is found by searching below it.
        list = recycler(main.findViewById(R.id.RV_Service_pull));
    }

    private void openTabAndWait() {
        openTab();
        waitForNewList(null);
    }

    /** Waits until the page has set a list other than the old one, with all five categories' rows. */
    private void waitForNewList(RecyclerView.Adapter old) {
        // A count of 6 is the head row plus one row per category. Comparing against old makes a
        // reload wait for the new adapter instead of passing on the stale one.
        waitFor("the service list", () -> list.getAdapter() != null && list.getAdapter() != old
                && list.getAdapter().getItemCount() == 6);
    }

    private static RecyclerView recycler(View v) {
        // Depth-first search that returns the first RecyclerView found, the view itself included,
        // or null if there is none.
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        // The instanceof test in the loop condition ends the loop at once for a view that is not a
        // ViewGroup.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = recycler(((ViewGroup) v).getChildAt(i));
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    /** Scrolls to a row and returns its view. */
    private View row(int position) {
        // Only bound rows have a view holder, so the row is scrolled into view and laid out first;
        // otherwise the lookup would return null.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> titles(int from, int to) {
        List<String> titles = new ArrayList<>();
        for (int p = from; p < to; p++) {
            TextView t = row(p).findViewById(R.id.service_item_title);
            titles.add(t.getText().toString());
        }
        return titles;
    }

    /** Scrolls to the end and swipes up once more there, then lets the page's 200 ms delay pass. */
    private void pull() {
        // The count before the swipe tells the wait loop when rows have been appended.
        int before = list.getAdapter().getItemCount();
        list.scrollToPosition(before - 1);
        idle();
        // Dragging from y 300 up to 100 moves the content toward its end, past the last row.
        drag(list, 300, 100);
        // Advances the main looper in 250 ms steps, at most eight times (2 s), and stops as soon
        // as the count changes; when nothing more loads, as after the bottom row, all eight steps
        // run.
        for (int i = 0; i < 8 && list.getAdapter().getItemCount() == before; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        idle();
    }

    /** A finger drag from y0 to y1 that stops before it lifts (no fling). */
    private static void drag(View v, int y0, int y1) {
        long t = SystemClock.uptimeMillis();
        // Moves go in 20 px steps toward y1: drag(list, 300, 100) sends ten moves, at y 280, 260
        // and so on down to 100, 10 ms apart.
        int step = y1 > y0 ? 20 : -20;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        for (int y = y0 + step, i = 1; step > 0 ? y <= y1 : y >= y1; y += step, i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // A last move at the same y a second later brings the tracked velocity to zero, so the
        // lift starts no fling.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 100, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 100, y1, 0));
        idle();
    }

    /**
     * A data edit that may throw, so lambdas can call JSONObject methods without catching
     * JSONException.
     */
    interface Edit {
        void apply(JSONObject data) throws Exception;
    }

    /** Restarts the stand-in on a copy of its seed data that the edit changed. */
    private void serve(Edit edit) throws Exception {
        // The edit goes to a temporary copy, so the seed file stays unchanged for other tests.
        File copy = File.createTempFile("forum-data", ".json");
        copy.deleteOnExit();
        JSONObject data = new JSONObject(new String(Files.readAllBytes(new File("stubs/forumserver/forum-data.json").toPath()), "UTF-8"));
        edit.apply(data);
        Files.write(copy.toPath(), data.toString().getBytes("UTF-8"));
        server.stop();
        System.setProperty("forumserver.data", copy.getPath());
        // Port 0 lets the new server take any free port, which is why the app is pointed at
        // server.url() afterwards.
        server = ForumServer.start(0);
        // The data property is cleared right after start, so it affects only this start.
        System.clearProperty("forumserver.data");
        System.setProperty("bbwtt.server", server.url());
    }

    /** Waits (in real time) for the page's 15 s timeout toast. */
    private static void waitForTimeout() throws InterruptedException {
        // The timeout runs on real time, not on the looper clock, so the loop really sleeps for up
        // to 20 s, running the looper each round so the toast can post.
        long end = System.currentTimeMillis() + 20000;
        while (!"网络链接超时".equals(lastToast()) && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(50);
        }
        assertEquals("网络链接超时", lastToast());
    }

    /** The loading boxes laid over the activity's content. */
    private int loadingBoxes() {
        // Only direct children of the activity's content frame are counted.
        ViewGroup content = main.findViewById(android.R.id.content);
        int n = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            n += content.getChildAt(i).getId() == R.id.data_loading_progress ? 1 : 0;
        }
        return n;
    }

    private List<String> citycodes() {
        List<String> codes = new ArrayList<>();
        // Keeps the citycode of each recorded call whose module is forumnav, in the order
        // server.calls() returns them.
        for (Map<String, String> call : server.calls()) {
            if ("forumnav".equals(call.get("module"))) {
                codes.add(call.get("citycode"));
            }
        }
        return codes;
    }

    @Test
    public void showsTheCategoriesAndTheNewestThreadOfEach() {
        openTabAndWait();
        // Row 0 is the head; its container holds one child per category, each with a name view.
        LinearLayout head = row(0).findViewById(R.id.service_head_container);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < head.getChildCount(); i++) {
            names.add(((TextView) head.getChildAt(i).findViewById(R.id.service_head_item_name)).getText().toString());
        }
        assertEquals(Arrays.asList("求职招聘", "教育培训", "家政服务", "医疗健康", "便民信息"), names);
        // Rows 1 to 5 hold one thread each.
        assertEquals(new HashSet<>(NEWEST), new HashSet<>(titles(1, 6)));
        // The list from titles(1, 6) is indexed from 0, so adding 1 gives the adapter position:
        // index 2 means row 3.
        int piano = 1 + titles(1, 6).indexOf("钢琴一对一辅导");
        View pianoRow = row(piano);
        assertEquals("教育培训", ((TextView) pianoRow.findViewById(R.id.service_item_forum)).getText().toString());
        assertEquals("楼主： lisi", ((TextView) pianoRow.findViewById(R.id.service_item_author)).getText().toString());
        assertEquals("最后发表： 2024-09-15 10:00", ((TextView) pianoRow.findViewById(R.id.service_item_date)).getText().toString());

        // Clicking a thread row opens the detail page with that thread's tid.
        pianoRow.performClick();
        Intent thread = nextStarted(main);
        assertEquals(ArticlesDetailsActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("27", thread.getStringExtra("tid"));

        head = row(0).findViewById(R.id.service_head_container);
        // Clicking the second head child opens that category's forum list with fid 37, and the
        // launched page is expected to list the piano thread.
        head.getChildAt(1).performClick();
        Intent forum = nextStarted(main);
        assertEquals(ArticlesOriginActivity.class.getName(), forum.getComponent().getClassName());
        assertEquals("37", forum.getStringExtra("fid"));
        ArticlesOriginActivity origin = launch(ArticlesOriginActivity.class, forum);
        waitFor("the forum's threads", () -> screenTexts(origin).contains("钢琴一对一辅导"));
    }

    @Test
    public void loadMoreAddsTheNextThreadOfEachCategorySevenTimesThenTheBottomRowAndRefreshStartsOver() {
        // The first page gives 6 rows and the first pull adds five more, for 11.
        openTabAndWait();
        pull();
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals(new HashSet<>(SECOND), new HashSet<>(titles(6, 11)));
        // The second to seventh pulls each add five rows, giving 6 + 5 × i, from 16 up to 41.
        for (int i = 2; i <= 7; i++) {
            pull();
            assertEquals(6 + 5 * i, list.getAdapter().getItemCount());
        }
        // The eighth pull appends only the bottom row, so the count is 42 with the bottom type at
        // position 41.
        pull();
        assertEquals(42, list.getAdapter().getItemCount());
        assertEquals(ServiceAdapterTest.BOTTOM, list.getAdapter().getItemViewType(41));
        assertEquals("没有更多了", ((TextView) row(41)).getText().toString());
        // Pulls after the bottom row change nothing.
        pull();
        pull();
        assertEquals(42, list.getAdapter().getItemCount());

        // A large negative scroll reaches the top, where a downward drag of 600 px refreshes
        // instead of scrolling.
        list.scrollBy(0, -1000000);
        idle();
        // The refresh sets a new adapter, so the current one is kept to wait for a different
        // instance.
        RecyclerView.Adapter old = list.getAdapter();
        drag(main.findViewById(R.id.RV_Service_pull), 20, 620);
        waitForNewList(old);
        // After a refresh the first page shows again, and the next pull brings the second set, so
        // paging restarted from the start.
        assertEquals(new HashSet<>(NEWEST), new HashSet<>(titles(1, 6)));
        pull();
        assertEquals(new HashSet<>(SECOND), new HashSet<>(titles(6, 11)));
        // a refresh during a load replaces it: each category's newest thread shows once
        list.scrollBy(0, -1000000);
        idle();
        RecyclerView.Adapter loaded = list.getAdapter();
        drag(main.findViewById(R.id.RV_Service_pull), 20, 620);
        // Two refreshes back to back; the check after the wait makes sure that answers to the
        // first one add no rows.
        drag(main.findViewById(R.id.RV_Service_pull), 20, 620);
        waitForNewList(loaded);
        // Half a second of real time gives late answers to the first refresh a chance to arrive
        // before the count is checked.
        long late = System.currentTimeMillis() + 500;
        waitFor("late answers", () -> System.currentTimeMillis() > late);
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void theCityLabelTakesAFixOpensTheCityListAndAPickReloadsForThatCity() {
        System.setProperty("bbwtt.location.city", "北京市");
        System.setProperty("bbwtt.location.district", "朝阳区");
        openTabAndWait();
        idle();
        // A fix outside the served area must not prompt to switch.
        assertNull("no prompt outside the served area", ShadowAlertDialog.getLatestAlertDialog());
        // The fix changes before the picker opens, so its current-location label shows the new
        // district.
        System.setProperty("bbwtt.location.city", "北海市");
        System.setProperty("bbwtt.location.district", "海城区");
        main.findViewById(R.id.service_location_city_view).performClick();
        idle();
        Intent cities = nextStarted(main);
        assertEquals(SetPositionActivity.class.getName(), cities.getComponent().getClassName());
        SetPositionActivity picker = launch(SetPositionActivity.class, cities);
        idle();
        TextView located = picker.findViewById(R.id.set_postition_hotcity_head_now_location);
        assertEquals("海城区", located.getText().toString());
        // Clicking the current location picks it and sets RESULT_OK on the picker.
        located.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        RecyclerView.Adapter old = list.getAdapter();
        // The result is handed to MainActivity with the intent it started, and the page then
        // reloads for the picked city.
        shadowOf(main).receiveResult(cities, Activity.RESULT_OK, null);
        waitForNewList(old);
        // The first load sent an empty city code, and the reload sent the code of the picked city.
        assertEquals(Arrays.asList("", "450500"), citycodes());
        assertEquals(new HashSet<>(NEWEST), new HashSet<>(titles(1, 6)));
    }

    @Test
    public void aServedFixWithNoCityChosenOffersToSwitchAndSwitchingReloads() {
        System.setProperty("bbwtt.location.city", "南宁市");
        System.setProperty("bbwtt.location.district", "青秀区");
        openTabAndWait();
        // With a fix inside the served area and no city chosen yet, the page asks whether to
        // switch.
        waitFor("the prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您当前的位置是南宁市青秀区,是否切换到本地服务信息？", shadowOf(prompt).getMessage().toString());
        RecyclerView.Adapter old = list.getAdapter();
        // Accepting stores the district under "nowSelectDsitrict" and reloads with that city's
        // code.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("青秀区", app().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE)
                .getString("nowSelectDsitrict", ""));
        waitForNewList(old);
        assertEquals(Arrays.asList("", "450100"), citycodes());
        assertEquals(new HashSet<>(NEWEST), new HashSet<>(titles(1, 6)));
    }

    @Test
    public void theSearchButtonOpensSearch() {
        // The search button works without waiting for the list.
        openTab();
        main.findViewById(R.id.service_start_search_bt).performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void offlineShowsTheNoNetworkRow() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the list is just the one no-network row, with no head.
        shadowOf(cm).setActiveNetworkInfo(null);
        openTab();
        assertEquals("网络连接失败，请检查网络后下拉刷新", ((TextView) row(0)).getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void noAnswerIn15SecondsShowsTheNoNetworkRow() throws Exception {
        // The socket is bound but never accepts or answers, so the page's request gets no reply
        // and its 15 s timeout fires; try-with-resources closes the socket afterwards.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("bbwtt.server", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            openTab();
            // The first page is torn down before its timeout, then a second page is opened on the
            // same address.
            controller.pause().stop().destroy(); // left before the timeout: it must not fire there
            openTab();
            // Counting before the timeout lets the drop of one box afterwards show that the
            // timeout removed this page's loading box.
            int boxes = loadingBoxes();
            waitForTimeout();
            assertEquals("网络连接失败，请检查网络后下拉刷新", ((TextView) row(0)).getText().toString());
            assertEquals(boxes - 1, loadingBoxes());
        }
    }

    @Test
    public void noServiceCategoryEndsInTheTimeoutRow() throws Exception {
        // Renaming the third forum in the data is expected to end in the timeout toast and the
        // no-network row rather than a partial list.
        serve(data -> data.getJSONArray("forums").getJSONObject(2).put("name", "其他"));
        openTab();
        waitForTimeout();
        assertEquals("网络连接失败，请检查网络后下拉刷新", ((TextView) row(0)).getText().toString());
    }

    @Test
    public void aForumWhoseListFailsLeavesTheOthersAndLoadMoreGoesOn() throws Exception {
        // Every thread of forum 40 gets an author the server does not know, so that forum's list
        // requests fail while the other forums answer.
        serve(data -> {
            JSONArray threads = data.getJSONArray("threads");
            for (int i = 0; i < threads.length(); i++) {
                if ("40".equals(threads.getJSONObject(i).getString("fid"))) {
                    threads.getJSONObject(i).put("author", "99"); // no such user: the server answers 500
                }
            }
        });
        openTab();
        // The head row plus four categories makes 5.
        waitFor("four forums' rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        pull();
        pull();
        // Each pull adds one row per working category: 5 + 4 + 4 = 13.
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void thePageComesBackWhenItsActivityIsRecreated() {
        // ServiceFragment is hosted in a bare FragmentActivity to check that it loads on its own,
        // and again after the activity is recreated.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ServiceFragment(app())).commitNow();
        list = recycler(host.get().findViewById(R.id.RV_Service_pull));
        waitForNewList(null);
        // recreate builds new views, so the RecyclerView is looked up again and must fill with a
        // fresh list.
        list = recycler(host.recreate().get().findViewById(R.id.RV_Service_pull));
        waitForNewList(null);
    }
}
