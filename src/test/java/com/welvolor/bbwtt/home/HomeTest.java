/*
 * Robolectric tests that drive MainActivity's home tab the way a user would: the channel title
 * strip with its ViewPager, each channel's XRecyclerView list, the channel management screen, the
 * city picker and search. Each test launches a screen, clicks or drags views, and then waits
 * through waitFor or idle until titles, rows or toasts appear. The helpers read the screen back as
 * text. titles and blueTitle scan the strip's TextViews, rowTitles binds every adapter position,
 * and texts walks any view tree. System properties set the server address and a location; the
 * @After method clears the two location ones.
 */
package com.welvolor.bbwtt.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milario.base.callback.JSONCallback;
import com.milario.base.net.ThreadHttp;
import com.welvolor.bbwtt.AppTestBase;
import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.activity.allen.positionmodule.SetPositionActivity;
import com.welvolor.bbwtt.activity.allen.searchmodule.SearchActivity;
import com.welvolor.bbwtt.activity.lns.MainActivity;
import com.welvolor.bbwtt.bbwtt_homemodule.adapter.TuiJianListItemAdapter;
import com.welvolor.bbwtt.bbwtt_homemodule.articledetialmodule.view.ArticlesDetailsActivity;
import com.welvolor.bbwtt.bbwtt_homemodule.viewholder.HomeModuleTuiJian3ImgHolder;
import com.welvolor.bbwtt.bbwtt_service_module.NoNetWorkListViewAdapter;
import com.welvolor.bbwtt.unknown_resource.selectModule.selectActivity;
import com.welvolor.bbwtt.welvolor_utills.db.SendUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.LongSupplier;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The home tab's jobs, driven from MainActivity's first tab as a user does. */
public class HomeTest extends AppTestBase {
    /**
     * The text colour that blueTitle treats as the selected channel. A title counts only when its
     * colour equals this value exactly, so changing the highlight colour's components breaks every
     * blueTitle assertion.
     */
    private static final int BLUE = Color.rgb(68, 153, 255);

    /**
     * Removes the location set by cityButtonLocatesAndAPickIsStored, so later tests start with no
     * location unless they set one themselves.
     */
    @After
    public void clearFix() {
        System.clearProperty("bbwtt.location.city");
        System.clearProperty("bbwtt.location.district");
    }

    /**
     * The strip lists eight channels in order with 推荐 selected. Tapping child 4 moves the pager to
     * item 4 and scrolls the bar right, and paging back to item 1 scrolls it left again.
     */
    @Test
    public void stripShowsTheChannelsAndSelectsByTapOrSwipe() {
        MainActivity main = home();
        assertEquals(Arrays.asList("推荐", "美食", "探店", "育儿", "汽车", "本地新闻", "情感", "摄影"), titles(main));
        assertEquals("推荐", blueTitle(main));
        page(main); // the hot threads are in
        assertFalse("loading box gone", screenTexts(main).contains(main.getString(R.string.data_loading)));
        // SendUtil's stored rows must include one for the 探店 channel (forum 11, type 1), so the
        // channel data is stored as well as shown.
        assertTrue(SendUtil.querySend(main).stream().anyMatch(r -> Arrays.equals(r, new String[] {"11", "美食天地", "1", "探店"})));

        strip(main).getChildAt(4).performClick();
        idle();
        assertEquals(4, pager(main).getCurrentItem());
        assertEquals("汽车", blueTitle(main));
        // The bar's scroll after selecting 汽车; the swipe back must leave the scroll smaller than
        // this.
        int scrolled = main.findViewById(R.id.scrollView).getScrollX();
        assertTrue(scrolled > 0);

        pager(main).setCurrentItem(1); // the swipe back
        idle();
        assertEquals("美食", blueTitle(main));
        assertTrue(main.findViewById(R.id.scrollView).getScrollX() < scrolled);
    }

    /**
     * After recreation the pages must come back with rows. The wait calls c.get() on every poll
     * because recreate replaces the activity and its views, and it looks for a row's "作者：" author
     * line.
     */
    @Test
    public void pagesComeBackWhenTheActivityIsRecreated() {
        org.robolectric.android.controller.ActivityController<MainActivity> c =
                Robolectric.buildActivity(MainActivity.class).setup();
        page(c.get());
        c.recreate(); // a rotation: the system makes each page again
        waitFor("rows", () -> screenTexts(c.get()).stream().anyMatch(t -> t.startsWith("作者：")));
    }

    /**
     * The hot channel shows ten rows, hottest first, and opens a tapped thread by its tid.
     * Scrolling to the end loads ten more, a pull replaces them with a different ten, and the 探店
     * channel lists only its two threads.
     */
    @Test
    public void channelPagesListRefreshLoadMoreAndOpenThreads() {
        MainActivity main = home();
        XRecyclerView hot = page(main);
        assertEquals(10, hot.getAdapter().getItemCount());
        List<String> first = rowTitles(hot);
        assertEquals("老城区新开的牛肉面馆探店记", first.get(0)); // hottest first
        assertTrue(hot.findViewHolderForAdapterPosition(0) instanceof HomeModuleTuiJian3ImgHolder);
        // The author line is the name, the comment count and the date and time, separated by three
        // spaces each.
        assertTrue(visibleTexts(hot).contains("作者： zhangsan   37评论   2024-09-01 08:00"));

        hot.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = nextStarted(main);
        assertEquals(ArticlesDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("tid"));
        // A scroll far past the end reaches the list's bottom, which asks for the next page; the
        // count then goes from 10 to 20.
        hot.scrollBy(0, 100000);
        waitFor("more rows", () -> hot.getAdapter().getItemCount() == 20);

        // The pull gesture is meant to start from the list's top, so the list is scrolled back
        // there first.
        hot.scrollToPosition(0); // back to the top, then pull
        idle();
        pull(hot);
        // The new ten titles must differ from the first ten, which shows that the refresh replaced
        // the rows and did not just keep the old adapter.
        waitFor("refreshed rows", () -> hot.getAdapter().getItemCount() == 10 && !rowTitles(hot).equals(first));
        strip(main).getChildAt(2).performClick(); // 探店 = forum 11, type 1
        waitFor("探店 rows", () -> page(main).getAdapter().getItemCount() == 2);
        // Compared as sets, so the order of the two 探店 rows is not checked.
        assertEquals(new HashSet<>(Arrays.asList("老城区新开的牛肉面馆探店记", "哪家火锅店适合朋友聚会？")),
                new HashSet<>(rowTitles(page(main))));
    }

    /**
     * With no server answering and no active network, the strip falls back to five stored channels
     * and the list shows the no-network adapter. Once back online a pull loads rows, and a pull
     * while offline again toasts the network error and leaves those rows in place.
     */
    @Test
    public void offlineShowsStoredChannelsAndKeepsRowsOnRefresh() {
        System.setProperty("bbwtt.server", "http://127.0.0.1:1/"); // nothing answers
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how ConnectivityManager reports that there is no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = launch(MainActivity.class);
        waitFor("stored channels", () -> titles(main).size() == 5);
        assertEquals(Arrays.asList("推荐", "美食", "探店", "育儿", "汽车"), titles(main));
        XRecyclerView list = page(main);
        assertTrue(list.getAdapter() instanceof NoNetWorkListViewAdapter);
        assertFalse("loading box gone", screenTexts(main).contains(main.getString(R.string.data_loading)));

        // back online: a pull loads the rows; offline again: a pull keeps them and says so
        System.setProperty("bbwtt.server", server.url());
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        pull(list);
        // The switch to TuiJianListItemAdapter marks that real rows have replaced the no-network
        // row.
        waitFor("rows", () -> list.getAdapter() instanceof TuiJianListItemAdapter);
        List<String> rows = rowTitles(list);
        shadowOf(cm).setActiveNetworkInfo(null);
        pull(list);
        idle();
        assertEquals("网络连接失败，请检查您当前的网络状态", lastToast());
        assertEquals(rows, rowTitles(list));
    }

    /**
     * Failed refreshes and load-mores must each clear XRecyclerView's progress flag. An offline
     * pull with no rows shows the no-network row, and a load-more once the server answers fills
     * the list with ten rows.
     */
    @Test
    public void failedLoadsEndTheirIndicatorsAndALoadMoreAfterThemShowsRows() {
        System.setProperty("bbwtt.server", "http://127.0.0.1:1/"); // nothing answers
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the connected network info so that it can be restored after the offline pull.
        android.net.NetworkInfo on = cm.getActiveNetworkInfo();
        MainActivity main = launch(MainActivity.class);
        waitFor("loading box gone", () -> titles(main).size() == 5
                && !screenTexts(main).contains(main.getString(R.string.data_loading)));
        // Uses list rather than page, because page waits for rows, and none arrive while nothing
        // answers.
        XRecyclerView hot = list(main);
        pull(hot);
        // Waiting for the private flag to turn false shows that the failed refresh ended its
        // indicator.
        waitFor("refresh ended", () -> !flag(hot, "mRefreshing"));
        shadowOf(cm).setActiveNetworkInfo(null);
        pull(hot); // offline with no rows: the no-network row
        idle();
        assertTrue(hot.getAdapter() instanceof NoNetWorkListViewAdapter);

        shadowOf(cm).setActiveNetworkInfo(on);
        // An upward drag from y 300 to 20 is the load-more gesture; with the server still
        // unreachable, it too must end its indicator.
        drag(hot, 300, 20);
        waitFor("load-more ended", () -> !flag(hot, "mLoadingMore"));
        System.setProperty("bbwtt.server", server.url());
        drag(hot, 300, 20);
        waitFor("rows", () -> hot.getAdapter() instanceof TuiJianListItemAdapter);
        assertEquals(10, rowTitles(hot).size());

        System.setProperty("bbwtt.server", server.url() + "api?module=mobileprofile&x="); // error replies, no Variables
        pull(hot);
        waitFor("refresh ended", () -> !flag(hot, "mRefreshing"));
        drag(hot, 300, 20);
        waitFor("load-more ended", () -> !flag(hot, "mLoadingMore"));
    }

    /**
     * Hiding 本地新闻 and the selected 摄影 drops them from the strip and moves the selection to 推荐.
     * Opening 摄影 from management shows it again and selects it at index 6. A new launch keeps 本地新闻
     * hidden, and showing it again makes the longer strip scroll its last title fully into view.
     */
    @Test
    public void managementHidesChannelsAndOpensOne() {
        MainActivity main = home();
        strip(main).getChildAt(7).performClick(); // on 摄影, the last channel
        idle();
        ShadowActivity.IntentForResult request = openManagement(main);
        // Built from the intent MainActivity started for a result, so the management screen gets
        // the same extras MainActivity sent.
        selectActivity manage = Robolectric.buildActivity(selectActivity.class, request.intent).setup().get();
        ListAdapter rows = ((ListView) manage.findViewById(R.id.home_select_list)).getAdapter();
        assertEquals(8, rows.getCount());
        row(rows, "本地新闻").findViewById(R.id.home_select_item_state).performClick(); // hide
        row(rows, "摄影").findViewById(R.id.home_select_item_state).performClick(); // hide
        manage.findViewById(R.id.home_select_back).performClick();
        // Hands MainActivity the result code and intent that the closed screen set, as the system
        // would on return.
        returnResult(main, request, manage);
        assertEquals(Arrays.asList("推荐", "美食", "探店", "育儿", "汽车", "情感"), titles(main));
        assertEquals(0, pager(main).getCurrentItem());
        assertEquals("推荐", blueTitle(main));
        strip(main).getChildAt(5).performClick();
        idle();
        assertEquals("情感", blueTitle(main));

        request = openManagement(main);
        manage = Robolectric.buildActivity(selectActivity.class, request.intent).setup().get();
        rows = ((ListView) manage.findViewById(R.id.home_select_list)).getAdapter();
        row(rows, "摄影").findViewById(R.id.home_select_item_name).performClick(); // open (and show)
        returnResult(main, request, manage);
        List<String> shown = Arrays.asList("推荐", "美食", "探店", "育儿", "汽车", "情感", "摄影");
        assertEquals(shown, titles(main));
        // With 情感 before it, 摄影 is the seventh of seven titles, so its index is 6.
        assertEquals(6, pager(main).getCurrentItem());
        assertEquals("摄影", blueTitle(main));
        waitFor("摄影 rows", () -> rowTitles(page(main)).contains("秋天的湿地公园"));

        // home() launches a fresh MainActivity, so these titles come from what the management
        // screen stored, not from the earlier activity's views.
        MainActivity again = home(); // the next load keeps 本地新闻 hidden
        assertEquals(shown, titles(again));
        request = openManagement(again);
        manage = Robolectric.buildActivity(selectActivity.class, request.intent).setup().get();
        rows = ((ListView) manage.findViewById(R.id.home_select_list)).getAdapter();
        row(rows, "本地新闻").findViewById(R.id.home_select_item_state).performClick(); // show
        manage.findViewById(R.id.home_select_back).performClick();
        returnResult(again, request, manage);
        strip(again).getChildAt(7).performClick(); // the last title of the longer strip is scrolled into view
        idle();
        View bar = again.findViewById(R.id.scrollView);
        // The right edge of title 7 must lie inside the bar's visible span, which runs from
        // scrollX to scrollX plus the bar's width.
        assertTrue(bar.getScrollX() + bar.getWidth() >= strip(again).getChildAt(7).getRight());
    }

    /**
     * An empty keyword toasts a prompt, and 火锅 finds one match that opens tid 3. A word with no
     * matches toasts "not found" and empties the list, and repeating searches ends in the
     * too-frequent toast.
     */
    @Test
    public void searchListsMatchesOpensThemAndSaysWhenNone() {
        MainActivity main = home();
        main.findViewById(R.id.search_btn).performClick();
        Intent next = nextStarted(main);
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        SearchActivity search = launch(SearchActivity.class, next);
        EditText keyword = search.findViewById(R.id.home_search_keyword);
        View go = search.findViewById(R.id.home_search_go);
        ListView list = search.findViewById(R.id.home_search_list);

        go.performClick();
        assertEquals("请输入关键字", lastToast());

        keyword.setText("火锅");
        go.performClick();
        waitFor("matches", () -> list.getCount() == 1);
        idle();
        assertTrue(screenTexts(search).contains("哪家火锅店适合朋友聚会？"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = nextStarted(search);
        assertEquals(ArticlesDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3", open.getStringExtra("tid"));

        keyword.setText("没有这个词");
        go.performClick();
        waitFor("no match", () -> "没有找到相关内容".equals(lastToast()));
        assertEquals(0, list.getCount());

        // Clicks at most ten more times. Each click waits for a new toast by count, and the loop
        // stops as soon as the toast is no longer the no-match text; the last toast must then be
        // the too-frequent one.
        for (int i = 0; i < 10 && "没有找到相关内容".equals(lastToast()); i++) { // the stand-in refuses an 11th a minute
            int shown = ShadowToast.shownToastCount();
            go.performClick();
            waitFor("answer", () -> ShadowToast.shownToastCount() > shown);
        }
        assertEquals("搜索太频繁了，让我歇歇吧", lastToast());
    }

    /**
     * Posts 13 threads sharing a title, then searches for that title. The first page holds at
     * least ten rows, reaching the end brings the total to 13, and the third search request comes
     * back empty, after which scrolling sends no more requests.
     */
    @Test
    public void searchPagesToTheEndOfTheMatches() {
        logIn("zhangsan", "123456");
        for (int i = 1; i <= 13; i++) {
            // A one-element array lets the anonymous callback set a flag that the waiting lambda
            // can read, since captured locals must be effectively final.
            boolean[] posted = new boolean[1];
            ThreadHttp.newThread(app(), "22", "", "翻页的帖子" + i, "内容", null, new JSONCallback() {
                @Override
                public void onSuccess(Context ctx, String t) {
                    posted[0] = true;
                }
            });
            // Waits for each post before sending the next, so all 13 threads exist before the
            // search.
            waitFor("posted", () -> posted[0]);
        }
        SearchActivity search = launch(SearchActivity.class);
        ((EditText) search.findViewById(R.id.home_search_keyword)).setText("翻页的帖子");
        search.findViewById(R.id.home_search_go).performClick();
        ListView list = search.findViewById(R.id.home_search_list);
        waitFor("the first page", () -> list.getCount() >= 10);
        list.setSelection(list.getCount() - 1); // the end of the list asks for the next page
        waitFor("the next page", () -> list.getCount() == 13);
        list.setSelection(12);
        // Counts the requests the server recorded with module=search.
        LongSupplier searches = () -> server.calls().stream().filter(c -> "search".equals(c.get("module"))).count();
        waitFor("an empty page", () -> searches.getAsLong() == 3);
        // Scrolling to the top and back to the end must not send a fourth request, because the
        // empty page ended the paging.
        list.setSelection(0);
        list.setSelection(12);
        idle();
        assertEquals(3, searches.getAsLong()); // none after it
    }

    /**
     * With 南宁市 and 青秀区 set as the location, opening the city list stores the district and shows it
     * in the header rows. Picking 银海区 stores it, marks the close type, finishes with RESULT_OK and
     * makes MainActivity reload its channels. With no location set, the stored district becomes
     * 定位失败.
     */
    @Test
    public void cityButtonLocatesAndAPickIsStored() {
        MainActivity main = home();
        SharedPreferences sp = main.getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE);
        System.setProperty("bbwtt.location.city", "南宁市");
        System.setProperty("bbwtt.location.district", "青秀区");
        ListAdapter list = openCityList(main);
        assertEquals("青秀区", sp.getString("serviceLocationDsitrict", ""));
        // Rows 0 and 1 are merged before the check, so it does not matter which header row holds
        // each label.
        List<String> head = texts(list.getView(0, null, null));
        head.addAll(texts(list.getView(1, null, null)));
        assertTrue(head.containsAll(Arrays.asList("北部湾", "青秀区", "热门城市", "南宁", "崇左")));
        // Row 2 holds the city name twice, and row 3 holds the first district.
        assertEquals(Arrays.asList("南宁市", "南宁市"), texts(list.getView(2, null, null)));
        assertEquals(Arrays.asList("兴宁区"), texts(list.getView(3, null, null)));

        View pick = row(list, "银海区");
        // The row was inflated with the city screen's context, which gives the activity whose
        // finishing and result are checked.
        Activity cities = (Activity) pick.getContext();
        pick.performClick();
        assertEquals("银海区", sp.getString("nowSelectDsitrict", ""));
        assertEquals("isSelect", sp.getString("setPosttionCloseType", ""));
        assertTrue(cities.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        LongSupplier loads = () -> server.calls().stream().filter(c -> "forumnav_bbwh".equals(c.get("module"))).count();
        long before = loads.getAsLong();
        // Delivers the city screen's result to MainActivity by hand, since nothing in the test
        // routes it there.
        shadowOf(main).receiveResult(cities.getIntent(), Activity.RESULT_OK, null);
        // Requires a new forumnav_bbwh request, eight titles and the loading text gone, which
        // shows the reload actually ran and the old strip did not just remain.
        waitFor("tabs reloaded", () -> loads.getAsLong() > before && titles(main).size() == 8
                && !screenTexts(main).contains(main.getString(R.string.data_loading)));

        System.clearProperty("bbwtt.location.city"); // no fix
        System.clearProperty("bbwtt.location.district");
        list = openCityList(main);
        assertEquals("定位失败", sp.getString("serviceLocationDsitrict", ""));
        List<String> again = texts(list.getView(0, null, null));
        again.addAll(texts(list.getView(1, null, null)));
        assertTrue(again.containsAll(Arrays.asList("银海区", "定位失败")));
    }

    // ---- helpers ----

    private MainActivity home() {
        // Returns only once the strip shows more than one title.
        MainActivity main = launch(MainActivity.class);
        waitFor("channels", () -> titles(main).size() > 1);
        return main;
    }

    /**
     * Taps the management button and returns the intent that MainActivity started for a result, so
     * the caller can build selectActivity from it.
     */
    private static ShadowActivity.IntentForResult openManagement(MainActivity main) {
        main.findViewById(R.id.imgbtn_home_select).performClick();
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /**
     * The screen must have finished before its result is passed on; idle then lets MainActivity
     * handle the result.
     */
    private static void returnResult(MainActivity main, ShadowActivity.IntentForResult request, Activity done) {
        assertTrue(done.isFinishing());
        shadowOf(main).receiveResult(request.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        idle();
    }

    /**
     * Set the location properties before calling. The asserts right after this call find the
     * district already stored, so launching SetPositionActivity here is what reads the location.
     */
    private ListAdapter openCityList(MainActivity main) {
        main.findViewById(R.id.city_tv).performClick();
        idle();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SetPositionActivity.class.getName(), request.intent.getComponent().getClassName());
        SetPositionActivity cities = launch(SetPositionActivity.class, request.intent);
        return ((ListView) cities.findViewById(R.id.home_set_position_list)).getAdapter();
    }

    private static ViewGroup strip(Activity main) {
        return main.findViewById(R.id.titleLayout);
    }

    private static ViewPager pager(Activity main) {
        return main.findViewById(R.id.viewPager);
    }

    /**
     * Titles in the strip's child order; empty texts are skipped.
     */
    private static List<String> titles(Activity main) {
        return texts(strip(main));
    }

    /**
     * Returns the single title drawn in BLUE, or null when there is none, and fails as soon as a
     * second blue title turns up.
     */
    private static String blueTitle(Activity main) {
        String blue = null;
        for (int i = 0; i < strip(main).getChildCount(); i++) {
            TextView t = (TextView) strip(main).getChildAt(i);
            if (t.getCurrentTextColor() == BLUE) {
                assertEquals(null, blue); // only one
                blue = t.getText().toString();
            }
        }
        return blue;
    }

    /** The list of the channel page shown, or null. */
    private static XRecyclerView list(Activity main) {
        // Returns null while the pager has no adapter or the current fragment has no view yet, so
        // the callers' waits can poll it.
        ViewPager pager = pager(main);
        if (pager.getAdapter() == null) {
            return null;
        }
        View page = ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter())
                .getItem(pager.getCurrentItem()).getView();
        return page == null ? null : (XRecyclerView) page.findViewById(R.id.home_module_tuijian_detials_recylerview);
    }

    /** The list of the channel page shown, once it has rows. */
    private static XRecyclerView page(Activity main) {
        // Calls list again on every poll because the pages can be rebuilt between polls.
        waitFor("page rows", () -> list(main) != null && list(main).getAdapter() != null
                && list(main).getAdapter().getItemCount() > 0);
        return list(main);
    }

    /** The stand-in list's refresh (mRefreshing) or load-more (mLoadingMore) under way. */
    private static boolean flag(XRecyclerView list, String name) {
        // Reads the private boolean through reflection; a renamed field fails the test with an
        // AssertionError instead of reading as false.
        try {
            java.lang.reflect.Field f = XRecyclerView.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.getBoolean(list);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Binds every position into a fresh holder instead of reading the visible children, so rows
     * off screen are included. The cast fails while the no-network adapter is set.
     */
    private static List<String> rowTitles(XRecyclerView list) {
        List<String> out = new ArrayList<>();
        TuiJianListItemAdapter adapter = (TuiJianListItemAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            android.support.v7.widget.RecyclerView.ViewHolder h = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(h, i);
            out.add(((TextView) h.itemView.findViewById(R.id.home_tuijian_title)).getText().toString());
        }
        return out;
    }

    /** A finger pulling the list down from its top. */
    private static void pull(View v) {
        // Moves the finger down from y 20 to y 400.
        drag(v, 20, 400);
    }

    /**
     * All three events are at x 100. The up event comes 900 ms after the move with no further
     * movement, so the release velocity is about zero.
     */
    private static void drag(View v, int from, int to) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, to, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, to, 0)); // held: no fling
    }

    /**
     * Inflates a fresh view for each position and returns the first whose texts contain the given
     * text; it throws AssertionError when no row does.
     */
    private static View row(ListAdapter adapter, String text) {
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, null);
            if (texts(v).contains(text)) {
                return v;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Collects texts depth first, parent before children, skipping empty texts and CheckBoxes even
     * though a CheckBox is a TextView.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && !(v instanceof android.widget.CheckBox)) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
