/*
 * Checks how ServiceAdapter picks a row type and a view holder from the JSON rows it is given.
 * Rows are built with a chosen number of image URLs, plus a bottom marker. Each type the adapter
 * reports is fed back into onCreateViewHolder to see which holder class comes out.
 */
package com.welvolor.bbwtt.service;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import com.welvolor.bbwtt.AppTestBase;
import com.welvolor.bbwtt.bbwtt_service_module.ServiceAdapter;
import com.welvolor.bbwtt.bbwtt_service_module.ServiceBottomViewHodler;
import com.welvolor.bbwtt.bbwtt_service_module.ServiceHeadViewHodler;
import com.welvolor.bbwtt.bbwtt_service_module.ServiceListItemViewHodlerNoImage;
import com.welvolor.bbwtt.bbwtt_service_module.ServiceListItemViewHodlerOneImage;
import com.welvolor.bbwtt.bbwtt_service_module.ServiceListItemViewHodlerThreedImage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class ServiceAdapterTest extends AppTestBase {
    /**
     * The view type of the bottom marker row; ServiceFragmentTest reads it to recognise the last
     * row of the service list.
     */
    static final int BOTTOM = 5;

    /**
     * Builds a thread row whose attachment_urls array holds the given number of URLs, with the
     * count in the subject: thread(2) has subject "s2" and two URLs.
     */
    private static JSONObject thread(int images) throws Exception {
        JSONArray urls = new JSONArray();
        for (int i = 0; i < images; i++) {
            urls.put("http://127.0.0.1/img/" + i);
        }
        return new JSONObject().put("subject", "s" + images).put("attachment_urls", urls);
    }

    @Test
    public void theRowTypeFollowsTheImageCountAndTheBottomMarker() throws Exception {
        JSONArray rows = new JSONArray().put(thread(0)).put(thread(1)).put(thread(2)).put(thread(3)).put(thread(4))
                .put(new JSONObject().put("isBottom", "yes"));
        ServiceAdapter adapter = new ServiceAdapter(app(), new JSONArray(), rows);
        // The count is the six rows plus one head row at position 0.
        assertEquals(7, adapter.getItemCount());
        int[] types = new int[7];
        for (int p = 0; p < 7; p++) {
            types[p] = adapter.getItemViewType(p);
        }
        // Position 0 is the head (0). Zero, one, two and three images give 1, 2, 3 and 4, four
        // images give 6, and the isBottom row gives 5.
        assertEquals("[0, 1, 2, 3, 4, 6, 5]", java.util.Arrays.toString(types));
        // One and two images share the one-image holder, and three and four images share the
        // three-image holder.
        Class<?>[] holders = {ServiceHeadViewHodler.class, ServiceListItemViewHodlerNoImage.class,
                ServiceListItemViewHodlerOneImage.class, ServiceListItemViewHodlerOneImage.class,
                ServiceListItemViewHodlerThreedImage.class, ServiceListItemViewHodlerThreedImage.class,
                ServiceBottomViewHodler.class};
        FrameLayout parent = new FrameLayout(app());
        for (int p = 0; p < 7; p++) {
            assertEquals(holders[p], adapter.onCreateViewHolder(parent, types[p]).getClass());
        }
        rows = new JSONArray().put(new JSONObject().put("subject", "no attachment_urls"));
        // A row with no attachment_urls at all falls back to the plain content type at position 1,
        // after the head.
        assertEquals(ServiceAdapter.ITEM_TYPE_CONTENT, new ServiceAdapter(app(), new JSONArray(), rows).getItemViewType(1));
    }
}
