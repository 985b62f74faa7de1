/*
 * Checks the items of the thread page's options dialog. Reverse order and author-only each reload
 * from page one and flip their dialog label, and a second tap restores the label. The first test
 * then counts local broadcast receivers per action by reading LocalBroadcastManager's private
 * mActions map, expecting one each while the page lives and none after destroy. The other tests
 * check copy link against the clipboard, open in browser against the started VIEW intent, and
 * share against what ShareSdkUtils reports. The last test checks the font dialog against FontUtil,
 * the stored preference and the WebView text zoom.
 */
package com.welvolor.bbwtt.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.unknown_resource.view.lj.ShareSdkUtils;
import com.welvolor.bbwtt.welvolor_utills.db.FontUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ThreadOptionsTest extends ThreadTestBase {

    @Test
    public void orderAndAuthorOnlyReloadFromPageOne() throws Exception {
        open("1");
        scrollToEnd();
        // One scroll to the end of the 38-post thread shows 20 rows.
        assertEquals(20, count());
        option(R.id.article_details_see_reverse_img);
        // Reversed, the list starts over at 10 rows with floor 38 in row 1, right after the
        // header; waitLong is needed because the reload arrives through delayed posts.
        waitLong("newest first", () -> count() == 10 && html(row(1), R.id.post_item_web_view).contains("第38楼"));
        assertEquals("正序查看", dialogText(R.id.article_details_see_reverse));
        scrollToEnd(); // paging starts again at page 2 of the new order
        // In reverse, row i holds floor 39 - i, so after two pages row 19 is floor 20.
        assertTrue(html(row(19), R.id.post_item_web_view).contains("第20楼"));
        option(R.id.article_details_see_reverse_img);
        assertEquals("倒序查看", dialogText(R.id.article_details_see_reverse));

        option(R.id.article_details_only_see_master_img);
        assertEquals("查看全部", dialogText(R.id.article_details_only_see_master));
        // lisi is in row 1 in normal order, so a row 1 that is not lisi shows the filter has
        // applied.
        waitLong("zhangsan's posts", () -> count() == 10 && !text(row(1), R.id.article_post_user_name).equals("lisi"));
        scrollToEnd();
        assertEquals(11, count()); // 11 of the 38 posts are zhangsan's
        // Row 0 is the header, so rows 1 to 10 are the filtered posts.
        for (int i = 1; i < 11; i++) {
            assertEquals("zhangsan", text(row(i), R.id.article_post_user_name));
        }
        option(R.id.article_details_only_see_master_img);
        assertEquals("只看楼主", dialogText(R.id.article_details_only_see_master));
        waitLong("everyone", () -> text(row(1), R.id.article_post_user_name).equals("lisi"));
        scrollToEnd();
        row(0); // the header bound again
        // one receiver each for the shown list and page, none once the page is gone
        assertEquals(List.of(1, 1, 1), receivers());
        // Destroying through the controller runs the page's teardown; zero counts mean each
        // receiver was unregistered there.
        controller.destroy();
        assertEquals(List.of(0, 0, 0), receivers());
    }

    @SuppressWarnings("unchecked")
    private List<Integer> receivers() throws Exception {
        // mActions maps each action to its registered entries; it is private, so reflection is the
        // only way to count them.
        Field actions = LocalBroadcastManager.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        Map<String, List<?>> all = (Map<String, List<?>>) actions.get(LocalBroadcastManager.getInstance(app()));
        List<Integer> counts = new ArrayList<>();
        for (String action : new String[] {"changWebViewFont", "deleteReportItem", "deleteReportItemSendMianActivity"}) {
            List<?> r = all.get("android.intent.action." + action);
            // An action with no entry counts as 0, which is how a fully unregistered action
            // appears.
            counts.add(r == null ? 0 : r.size());
        }
        return counts;
    }

    @Test
    public void copyLinkOpenInBrowserAndShare() {
        open("1");
        // The copied, opened and shared link is the test server's thread URL for tid 1.
        String url = server.url() + "thread?tid=1";
        option(R.id.article_details_copy_link_img);
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clip.getText().toString());
        assertEquals("复制链接成功:" + url, lastToast());
        option(R.id.article_details_open_browser_img);
        Intent view = nextStarted(page);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
        tap(R.id.article_detial_layout_share_bt);
        assertEquals("分享成功", lastToast());
        // Fresh instances read back what the share set, so these values are not held per instance.
        assertEquals(url, new ShareSdkUtils().getSetTitleUrl());
        assertEquals("老城区新开的牛肉面馆探店记", new ShareSdkUtils().getSetText());
    }

    @Test
    public void fontSizeIsStoredAndSetsTheTextSize() {
        open("1");
        WebView web = row(0).findViewById(R.id.article_test_web);
        option(R.id.article_details_set_font_img);
        Dialog font = latestDialog();
        // Level 3 shows as 50 and level 4 as 75, so each level moves the bar 25 steps.
        assertEquals(50, ((SeekBar) font.findViewById(R.id.font_set_seekbar)).getProgress());
        assertEquals("3", FontUtil.querySize(app()));
        font.findViewById(R.id.set_font_larger).performClick();
        idle();
        assertEquals("4", FontUtil.querySize(app()));
        // Choosing larger writes the level to FontUtil and the name to bbwnzw_sp, and zooms the
        // header WebView fetched before the dialog opened.
        assertEquals("larger", app().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE).getString("webViewFont", ""));
        assertEquals(150, web.getSettings().getTextZoom()); // WebSettings.TextSize.LARGER
        font.dismiss();
        option(R.id.article_details_set_font_img); // reopened: the stored level shows
        Dialog again = latestDialog();
        assertEquals(75, ((SeekBar) again.findViewById(R.id.font_set_seekbar)).getProgress());
        // On reopening, the stored size is coloured nzw_blue and the other sizes stay black.
        assertEquals(app().getColor(R.color.nzw_blue), ((TextView) again.findViewById(R.id.set_font_larger)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) again.findViewById(R.id.set_font_normall)).getCurrentTextColor());
        // Smallest stores level 1 and gives a 50 text zoom.
        again.findViewById(R.id.set_font_smallest).performClick();
        idle();
        assertEquals("1", FontUtil.querySize(app()));
        assertEquals(50, web.getSettings().getTextZoom()); // SMALLEST
    }

    /**
     * Returns null when the latest dialog lacks the view, so a missing label fails the assertion
     * instead of throwing.
     */
    private String dialogText(int id) {
        View v = latestDialog().findViewById(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }
}
