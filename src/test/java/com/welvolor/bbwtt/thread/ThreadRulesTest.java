package com.welvolor.bbwtt.thread;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.ThreadHttp;
import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.welvolor_utills.db.FontUtil;
import com.welvolor.bbwtt.welvolor_utills.lj.StringUtilsForUrl;

import org.junit.Test;

public class ThreadRulesTest extends ThreadTestBase {

    @Test
    public void imageUrlsAreTheImgSourcesInOrder() {
        assertArrayEquals(new String[] {"a.png", "http://h/b.jpg", "c.gif"}, StringUtilsForUrl.returnImageUrlsFromHtml(
                "<p><img src=\"a.png\"/>text<IMG class='x' SRC='http://h/b.jpg'></p><iframe src=\"v.mp4\"></iframe>"
                        + "<img alt=\"c\" src = \"c.gif\" >"));
        assertEquals(0, StringUtilsForUrl.returnImageUrlsFromHtml("<p>no images</p>").length);
        assertEquals(0, StringUtilsForUrl.returnImageUrlsFromHtml(null).length);
    }

    @Test
    public void fontUtilStoresReplacesAndReadsTheLevel() {
        assertNull(FontUtil.querySize(app()));
        FontUtil.insert("3", "4", app());
        assertEquals("4", FontUtil.querySize(app()));
        FontUtil.deletetb();
        FontUtil.insert("0", "1", app());
        assertEquals("1", FontUtil.querySize(app()));
        FontUtil.deletetb();
        assertNull(FontUtil.querySize(app()));
    }

    @Test
    public void aFailedPageIsAskedForAgain() {
        open("1");
        System.setProperty("bbwtt.server", "http://127.0.0.1:1/"); // the server cannot be reached
        scrollToEnd();
        assertEquals(10, count());
        System.setProperty("bbwtt.server", server.url());
        scrollToEnd();
        assertEquals(20, count());
        assertTrue(html(row(10), R.id.post_item_web_view).contains("第11楼"));
    }

    @Test
    public void theStandInRefusesOwnAndRepeatedThumbsUp() {
        logIn("zhangsan", "123456"); // liked lisi's reply (pid 2) already
        assertEquals("不能给自己的主题点赞", answer(cb -> ThreadHttp.praiseThread(app(), "1", cb)));
        assertEquals("不能给自己的回帖点赞", answer(cb -> ThreadHttp.praisePost(app(), "1", "4", cb)));
        assertEquals("您已经点过赞了", answer(cb -> ThreadHttp.praisePost(app(), "1", "2", cb)));
        logIn("wangwu", "123456"); // thumbed tid 1 already
        assertEquals("您已经点过赞了", answer(cb -> ThreadHttp.praiseThread(app(), "1", cb)));
    }

    /** A refusal's text (onFailed), or the Message text of an answer. */
    private static String answer(java.util.function.Consumer<JSONCallback> call) {
        String[] out = new String[1];
        call.accept(new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String t) {
                super.onSuccess(ctx, t);
                out[0] = t.replaceAll(".*\"messagestr\":\"([^\"]*)\".*", "$1");
            }

            @Override
            public void onFailed(Context ctx, int code, String msg) {
                super.onFailed(ctx, code, msg);
                out[0] = msg;
            }
        });
        waitFor("answer", () -> out[0] != null);
        return out[0];
    }
}
