/*
 * Helpers shared by the thread tests. open() starts the thread page for a tid and stores
 * controller, page and list, which every other instance helper reads, so it must run first. Waits
 * go through waitFor, and waitLong also advances the main looper clock so delayed posts run. row()
 * scrolls a position into view before returning its view, and option() opens the more-options
 * dialog before tapping inside it.
 */
package com.welvolor.bbwtt.thread;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvolor.bbwtt.AppTestBase;
import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.bbwtt_homemodule.articledetialmodule.view.ArticlesDetailsActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Opens a thread page as a list row does and drives it. */
abstract class ThreadTestBase extends AppTestBase {
    /**
     * Null until open() runs.
     */
    ActivityController<ArticlesDetailsActivity> controller;
    ArticlesDetailsActivity page;
    RecyclerView list;

    ArticlesDetailsActivity open(String tid) {
        controller = Robolectric.buildActivity(ArticlesDetailsActivity.class,
                new Intent(app(), ArticlesDetailsActivity.class).putExtra("tid", tid)).setup();
        page = controller.get();
        list = page.findViewById(R.id.article_detials_recylerview);
        // More than one child means at least one row past the header has been laid out.
        waitFor("thread " + tid, () -> list.getAdapter() != null && list.getChildCount() > 1);
        return page;
    }

    /** Also lets delayed tasks (the presenter's 2 s load-more) run. */
    static void waitLong(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            // Each poll advances the clock 100 ms, so a 2 s delayed load needs about 20 polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Scrolls down to the last row and waits for the page load (the bar is disabled meanwhile). */
    void scrollToEnd() {
        // The small upward scroll guarantees the next scroll moves down by a positive amount,
        // which XRecyclerView needs to check for load more even when the list already sits at its
        // end.
        list.scrollBy(0, -50);
        list.scrollBy(0, 100000);
        View more = page.findViewById(R.id.article_detial_layout_more_option_bt);
        // The more button turns clickable again once the page load has finished.
        waitLong("page loaded", () -> more.isClickable());
    }

    int count() {
        return list.getAdapter().getItemCount();
    }

    View row(int position) {
        list.scrollToPosition(position);
        idle();
        // findViewHolderForAdapterPosition gives null for a row not laid out, which would throw
        // here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static String html(View row, int webViewId) {
        // Returns the data last passed to loadDataWithBaseURL on that WebView, as recorded by
        // Robolectric.
        return shadowOf((WebView) row.findViewById(webViewId)).getLastLoadDataWithBaseURL().data;
    }

    View bar() {
        return page.getWindow().getDecorView();
    }

    void tap(int id) {
        click(bar(), id);
    }

    static void waitToast(String text) {
        waitFor(text, () -> text.equals(lastToast()));
    }

    void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** Taps an item of the options dialog (the top bar's more button). */
    void option(int id) {
        tap(R.id.article_detial_layout_more_option_bt);
        // The latest dialog is the options dialog the tap just opened.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), id);
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static int icon(View root, int id) {
        // Gives the resource id the drawable was created from, so icons can be compared by id.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
