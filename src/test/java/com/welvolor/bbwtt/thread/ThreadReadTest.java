/*
 * Reads a thread served by the test server: the header texts, the first post's HTML with image
 * sources made absolute on the server, paging to the end, and pull to refresh. It also covers an
 * answer that arrives before the first layout, and the forum link leading to that forum's thread
 * list.
 */
package com.welvolor.bbwtt.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.activity.lj.ArticlesOriginActivity;
import com.welvolor.bbwtt.bbwtt_homemodule.articledetialmodule.view.ArticlesDetailsActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ThreadReadTest extends ThreadTestBase {

    @Test
    public void showsTheThreadPagesToTheEndAndRefreshes() {
        open("1");
        List<String> texts = screenTexts(page);
        assertTrue(texts.toString(), texts.containsAll(List.of("美食天地", "老城区新开的牛肉面馆探店记", "zhangsan",
                "2024-09-01 08:00", "lisi", "2024-09-01 08:07")));
        View header = row(0);
        // The read total must parse as a number and be above zero.
        assertTrue(Integer.parseInt(text(header, R.id.article_post_web_view_read_total)) > 0);
        String html = html(header, R.id.article_test_web);
        // Image sources in the post HTML point at the test server's attachment path.
        assertTrue(html, html.contains("牛肉给得很足") && html.contains("<img src=\"" + server.url() + "img/att/s1_0.png\""));
        assertEquals(10, count()); // the first post and 9 replies
        // 38 posts in pages of 10: each scroll to the end appends the next page, then nothing more
        for (int expected : new int[] {20, 30, 38, 38}) {
            scrollToEnd();
            assertEquals(expected, count());
        }
        // In normal order row i holds floor i + 1, so row 37 is floor 38, the last post.
        assertTrue(html(row(37), R.id.post_item_web_view).contains("第38楼"));
        // The list must be at its top, because XRecyclerView only refreshes when it cannot scroll
        // up at both down and up. The up event is 300 px lower than the down, which is compared
        // against 50 dp times the density.
        long t = SystemClock.uptimeMillis();
        list.scrollToPosition(0);
        idle();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 400, 0));
        // A refresh drops the list back to the first page of 10.
        waitLong("refresh", () -> count() == 10);
    }

    @Test
    public void theLoadingBoxGoesWhenTheAnswerComesBeforeTheFirstLayout() {
        // Only create() runs, so the thread's data can arrive before the page is started or laid
        // out.
        ActivityController<ArticlesDetailsActivity> controller = Robolectric.buildActivity(ArticlesDetailsActivity.class,
                new Intent(app(), ArticlesDetailsActivity.class).putExtra("tid", "1")).create();
        RecyclerView rows = controller.get().findViewById(R.id.article_detials_recylerview);
        waitLong("the answer", () -> rows.getAdapter() != null);
        controller.start().resume().visible();
        idle();
        // Showing the page afterwards must not leave the loading text on screen.
        assertFalse(screenTexts(controller.get()).contains(controller.get().getString(R.string.data_loading)));
    }

    @Test
    public void theForumLinkListsThatForumsThreads() {
        open("1");
        tap(R.id.article_detials_article_goto_source);
        Intent next = nextStarted(page);
        assertEquals(ArticlesOriginActivity.class.getName(), next.getComponent().getClassName());
        // The page passes its thread's forum id, 11, to the forum list.
        assertEquals("11", next.getStringExtra("fid"));
        ArticlesOriginActivity origin = launch(ArticlesOriginActivity.class, next);
        waitFor("forum threads", () -> screenTexts(origin).contains("老城区新开的牛肉面馆探店记"));
        assertTrue(screenTexts(origin).contains("美食天地"));
    }
}
