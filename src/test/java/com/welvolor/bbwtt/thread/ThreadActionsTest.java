/*
 * Drives the actions on a thread's detail page against the forum server: favourite, thumb up,
 * comment, report, rating and opening the author's page. Each test logs in as one of the seeded
 * users, opens a thread with the ThreadTestBase helpers, and checks toasts, icons, rows and the
 * intents the page starts. Several actions finish the page and start another, so tests wait for
 * isFinishing before reading the next intent.
 */
package com.welvolor.bbwtt.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.activity.lj.ArticlesDetailsReward;
import com.welvolor.bbwtt.bbwtt_homemodule.articledetialmodule.view.ArticlesDetailsActivity;
import com.welvolor.bbwtt.bbwtt_homemodule.articledetialmodule.view.ReportReplyActivity;
import com.welvolor.bbwtt.bbwtt_user_module.friends.FriendActivity;
import com.welvolor.bbwtt.unknown_resource.view.other.Publish2Activity;

import java.util.List;

import org.junit.Test;

public class ThreadActionsTest extends ThreadTestBase {

    @Test
    public void favouriteToggles() {
        logIn("lisi", "123456"); // holds tid 1 as a favourite
        open("1");
        // The favourite state shows only after the page loads, so the icon is polled.
        waitFor("favourite shown", () -> icon(bar(), R.id.article_detial_layout_like_bt) == R.mipmap.my_keep_highlight);
        tap(R.id.article_detial_layout_like_bt);
        waitToast("取消收藏");
        assertEquals(R.mipmap.my_keep_bark, icon(bar(), R.id.article_detial_layout_like_bt));
        tap(R.id.article_detial_layout_like_bt);
        waitToast("收藏成功");
        assertEquals(R.mipmap.my_keep_highlight, icon(bar(), R.id.article_detial_layout_like_bt));
    }

    @Test
    public void thumbUpTheThreadAndLikeAReply() {
        // zhangsan wrote tid 1, so a thumb up from him is refused with a toast at once.
        logIn("zhangsan", "123456");
        open("1");
        tap(R.id.article_detial_layout_thum_up_bt);
        assertEquals("不能给自己点赞!", lastToast());
        // After each login the thread is reopened, so the page works as the new user.
        logIn("wangwu", "123456"); // thumbed tid 1 already
        open("1");
        tap(R.id.article_detial_layout_thum_up_bt);
        assertEquals("不能重复点赞!", lastToast());
        logIn("lisi", "123456");
        open("1");
        // lisi has not thumbed tid 1, so the first tap succeeds and lights the icon; a second tap
        // gets the already-thumbed toast.
        tap(R.id.article_detial_layout_thum_up_bt);
        waitToast("点赞成功");
        assertEquals(R.mipmap.thumb_up_highlight_02, icon(bar(), R.id.article_detial_layout_thum_up_bt));
        tap(R.id.article_detial_layout_thum_up_bt);
        waitToast("您已经点过赞了");

        View reply = row(2); // wangwu's reply, no likes yet
        assertEquals("点赞", text(reply, R.id.article_post_item_post_nuber));
        click(reply, R.id.article_post_user_thumbs_up_image);
        // The like count replaces the placeholder text only once the server answers, hence the
        // longer wait.
        waitLong("liked", () -> text(reply, R.id.article_post_item_post_nuber).equals("1"));
        assertEquals(R.mipmap.thumb_up_highlight_02, icon(reply, R.id.article_post_user_thumbs_up_image));
        click(reply, R.id.article_post_user_thumbs_up_image);
        // A second like on the same reply gives the repeat toast.
        assertEquals("不能重复点赞哦!", lastToast());
    }

    @Test
    public void commentOnTheThreadAndOnAReply() {
        logIn("wangwu", "123456");
        // Commenting on a group thread as a non-member is refused with the no-permission toast.
        open("38"); // a group thread, wangwu is no member
        tap(R.id.article_detial_layout_comment_bt);
        waitToast("您还没有发帖的权限！");
        open("1");
        tap(R.id.article_detial_layout_comment_bt);
        // The comment button finishes the detail page and starts the editor, so the intent is read
        // only after the page finishes.
        waitFor("editor", page::isFinishing);
        Intent edit = nextStarted(page);
        assertEquals(Publish2Activity.class.getName(), edit.getComponent().getClassName());
        send(edit, "我也去吃过");
        // The comment button of the reply at row 1 opens the editor for an answer to that reply.
        click(row(1), R.id.article_post_user_commet_image);
        waitFor("reply editor", page::isFinishing);
        send(nextStarted(page), "谢谢推荐");
        // Newest first puts the answer to the reply at row 1 and the first comment at row 2.
        option(R.id.article_details_see_reverse_img); // newest first
        waitLong("replies", () -> html(row(1), R.id.post_item_web_view).contains("谢谢推荐"));
        // The answer quotes the reply it was written to.
        assertTrue(html(row(1), R.id.post_item_web_view).contains("lisi：看着就好吃！"));
        assertTrue(html(row(2), R.id.post_item_web_view).contains("我也去吃过"));
    }

    /** Publish2Activity posts the text and reopens the thread. */
    private void send(Intent edit, String message) {
        // Sending finishes the editor and starts the thread again; open reloads the thread with
        // that intent's tid, so row lookups see the new replies.
        Publish2Activity publish = launch(Publish2Activity.class, edit);
        ((EditText) publish.findViewById(R.id.publish2_message_et)).setText(message);
        click(publish.getWindow().getDecorView(), R.id.title_bar_forward);
        waitFor("sent", publish::isFinishing);
        Intent back = nextStarted(publish);
        assertEquals(ArticlesDetailsActivity.class.getName(), back.getComponent().getClassName());
        open(back.getStringExtra("tid"));
    }

    @Test
    public void reportAReplyThenTheThread() {
        logIn("wangwu", "123456");
        open("1");
        click(row(1), R.id.article_post_user_repot_image);
        Intent replyReport = nextStarted(page);
        // Reporting a reply sends rtype "post".
        assertEquals("post", replyReport.getStringExtra("rtype"));
        report(replyReport);
        // Nine rows remain once the reported reply is removed, and row 1 is then wangwu's reply.
        waitLong("reply gone", () -> count() == 9 && text(row(1), R.id.article_post_user_name).equals("wangwu"));
        option(R.id.article_details_report_img);
        Intent threadReport = nextStarted(page);
        assertEquals(ReportReplyActivity.class.getName(), threadReport.getComponent().getClassName());
        // A thread report carries no pid, and afterwards the row count stays at 9.
        assertNull(threadReport.getStringExtra("pid"));
        report(threadReport);
        idle();
        assertEquals(9, count()); // a thread report removes no reply
        assertEquals("wangwu", text(row(1), R.id.article_post_user_name));
    }

    private void report(Intent intent) {
        ReportReplyActivity report = launch(ReportReplyActivity.class, intent);
        View root = report.getWindow().getDecorView();
        click(root, R.id.report_surce);
        // Confirming with no reason chosen keeps the report page open.
        assertFalse(report.isFinishing()); // a reason must be chosen first
        click(root, R.id.report_reason_spam);
        click(root, R.id.report_surce);
        waitFor("reported", report::isFinishing);
        assertEquals("举报成功，感谢您的反馈", lastToast());
    }

    @Test
    public void rateTheFirstPostThenSeeTheRatings() {
        logIn("zhangsan", "123456");
        open("1");
        // Tapping the rating icon on one's own first post shows a toast and opens the ratings list
        // instead.
        click(row(0), R.id.article_post_web_view_reward_icon);
        waitToast("不能评分自己哦!看看谁评分了");
        assertEquals(ArticlesDetailsReward.class.getName(), nextStarted(page).getComponent().getClassName());
        logIn("wangwu", "123456");
        open("1");
        click(row(0), R.id.article_post_web_view_reward_icon);
        waitFor("reward dialog", () -> latestDialog() != null && latestDialog().isShowing());
        View reward = latestDialog().getWindow().getDecorView();
        // Twelve taps stop at the cap of 10; one deduct then leaves 9, which the ratings list
        // later shows.
        for (int i = 0; i < 12; i++) {
            click(reward, R.id.money_add);
        }
        assertEquals("10", text(reward, R.id.money_num)); // 1 to 10
        click(reward, R.id.money_deduct);
        ((EditText) reward.findViewById(R.id.say_why_reward_ET)).setText("写得好");
        click(reward, R.id.article_details_reward_confirm);
        waitToast("评分成功");
        ArticlesDetailsReward ratings = launch(ArticlesDetailsReward.class, nextStarted(page));
        // The ratings list shows lisi's seeded rating and its reason next to wangwu's new 9.
        waitFor("ratings", () -> screenTexts(ratings).containsAll(List.of("lisi", "干货满满", "wangwu", "9", "写得好")));
        // After rating, the icon opens the list instead of the dialog.
        click(row(0), R.id.article_post_web_view_reward_icon); // rated already: the list
        // The one-element array lets the lambda store the intent it found, since locals a lambda
        // captures must be effectively final.
        Intent[] next = new Intent[1];
        waitFor("to the list", () -> (next[0] = nextStarted(page)) != null);
        assertEquals(ArticlesDetailsReward.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void theAuthorOpensTheirPage() {
        open("1");
        click(row(0), R.id.article_post_web_view_user_level);
        Intent friend = nextStarted(page);
        // The author of tid 1 has authorid "1", and that user's page shows zhangsan.
        assertEquals("1", friend.getStringExtra("authorid"));
        FriendActivity shown = launch(FriendActivity.class, friend);
        assertTrue(screenTexts(shown).contains("zhangsan"));
    }
}
