/*
 * Checks small rules directly and one failure path. It covers extracting image URLs from HTML,
 * FontUtil's store, replace and read cycle, and asking again for a page whose load failed.
 */
package com.welvolor.bbwtt.thread;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.welvolor_utills.db.FontUtil;
import com.welvolor.bbwtt.welvolor_utills.lj.StringUtilsForUrl;

import org.junit.Test;

public class ThreadRulesTest extends ThreadTestBase {

    @Test
    public void imageUrlsAreTheImgSourcesInOrder() {
        // Only img tags count, in document order, whatever the case of tag or attribute, the quote
        // style or spaces around the equals sign; the iframe source is left out.
        assertArrayEquals(new String[] {"a.png", "http://h/b.jpg", "c.gif"}, StringUtilsForUrl.returnImageUrlsFromHtml(
                "<p><img src=\"a.png\"/>text<IMG class='x' SRC='http://h/b.jpg'></p><iframe src=\"v.mp4\"></iframe>"
                        + "<img alt=\"c\" src = \"c.gif\" >"));
        assertEquals(0, StringUtilsForUrl.returnImageUrlsFromHtml("<p>no images</p>").length);
        // Null HTML gives an empty array rather than null.
        assertEquals(0, StringUtilsForUrl.returnImageUrlsFromHtml(null).length);
    }

    @Test
    public void fontUtilStoresReplacesAndReadsTheLevel() {
        // With nothing stored the level reads back as null.
        assertNull(FontUtil.querySize(app()));
        FontUtil.insert("3", "4", app());
        assertEquals("4", FontUtil.querySize(app()));
        // Each insert follows a clear, and querySize returns the second value passed to insert.
        FontUtil.deletetb();
        FontUtil.insert("0", "1", app());
        assertEquals("1", FontUtil.querySize(app()));
        FontUtil.deletetb();
        assertNull(FontUtil.querySize(app()));
    }

    @Test
    public void aFailedPageIsAskedForAgain() {
        open("1");
        // The page reads the server address from this property per request, so the next page fails
        // and the count stays at 10.
        System.setProperty("bbwtt.server", "http://127.0.0.1:1/"); // the server cannot be reached
        scrollToEnd();
        assertEquals(10, count());
        // With the address restored, page 2 is asked for again and starts at floor 11 in row 10.
        System.setProperty("bbwtt.server", server.url());
        scrollToEnd();
        assertEquals(20, count());
        assertTrue(html(row(10), R.id.post_item_web_view).contains("第11楼"));
    }
}
