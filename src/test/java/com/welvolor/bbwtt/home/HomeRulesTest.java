/*
 * Checks home-tab logic without a visible screen: JugeCity's served districts and city codes, the
 * channel table in ModuleUtil and what ChannelManage shows of it, the forum list in
 * InitForumDataUtills after a repeated answer, and TuiJianListItemAdapter's choice of row holder
 * by image count.
 */
package com.welvolor.bbwtt.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.welvolor.bbwtt.AppTestBase;
import com.welvolor.bbwtt.bbwtt_homemodule.adapter.TuiJianListItemAdapter;
import com.welvolor.bbwtt.bbwtt_homemodule.bean.ForumsBean;
import com.welvolor.bbwtt.bbwtt_homemodule.fragment.InitForumDataUtills;
import com.welvolor.bbwtt.bbwtt_homemodule.viewholder.HomeModuleTuiJian0ImgHolder;
import com.welvolor.bbwtt.bbwtt_homemodule.viewholder.HomeModuleTuiJian1ImgHolder;
import com.welvolor.bbwtt.bbwtt_homemodule.viewholder.HomeModuleTuiJian3ImgHolder;
import com.welvolor.bbwtt.bean.ModuleListBean;
import com.welvolor.bbwtt.welvolor_utills.allen.JugeCity;
import com.welvolor.bbwtt.welvolor_utills.db.DatabaseHelper;
import com.welvolor.bbwtt.welvolor_utills.db.ModuleUtil;
import com.welvolor.bbwtt.welvolor_utills.lj.ChannelItem;
import com.welvolor.bbwtt.welvolor_utills.lj.ChannelManage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The rules the home tab rests on: served cities, the channel table, the row layouts. */
public class HomeRulesTest extends AppTestBase {

    @Test
    public void jugeCityServesTheListedDistrictsAndCodesCities() {
        assertTrue(JugeCity.isServiceCity("青秀区"));
        assertTrue(JugeCity.isServiceCity("合浦县"));
        assertTrue(JugeCity.isServiceCity("凭祥市"));
        assertFalse(JugeCity.isServiceCity("天河区"));
        assertFalse(JugeCity.isServiceCity(""));

        assertEquals("450100", JugeCity.getCityCode("南宁市"));
        assertEquals("450100", JugeCity.getCityCode("西乡塘区"));
        assertEquals("450500", JugeCity.getCityCode("银海区"));
        // Names without 市 still map to a code; unknown names, an area and the failed-location text
        // all give "".
        assertEquals("450600", JugeCity.getCityCode("防城港")); // a city named without 市
        assertEquals("450700", JugeCity.getCityCode("钦州"));
        assertEquals("451400", JugeCity.getCityCode("崇左市"));
        assertEquals("", JugeCity.getCityCode("北部湾")); // the whole area: no one city
        assertEquals("", JugeCity.getCityCode("广州市"));
        assertEquals("", JugeCity.getCityCode("定位失败"));
    }

    @Test
    public void channelsKeepOrderHiddenOnesAndTheirFirstRow() {
        // Inserted out of order (2, 0, 1, 3); the query returns rows by that number: 推荐, 美食, 育儿,
        // 汽车.
        ModuleUtil.insert("12_0", "育儿", 2, "1", app());
        ModuleUtil.insert("0", "推荐", 0, "1", app());
        ModuleUtil.insert("11_0", "美食", 1, "1", app());
        ModuleUtil.insert("13_0", "汽车", 3, "1", app());
        // State "0" marks a channel hidden.
        ModuleUtil.updateState("11_0", "0", app());
        // the next load inserts every channel again
        ModuleUtil.insert("11_0", "美食新名", 5, "1", app());
        ModuleUtil.insert("12_0", "育儿", 2, "1", app());

        List<String> all = new ArrayList<>();
        for (ModuleListBean m : ModuleUtil.queryAllModule(app())) {
            all.add(m.getTitle() + ":" + m.getState());
        }
        assertEquals(Arrays.asList("推荐:1", "美食:0", "育儿:1", "汽车:1"), all);
        List<String> shown = new ArrayList<>();
        // Only channels with state "1" are shown, so hidden 美食 is dropped and the order stays 0,
        // 2, 3.
        for (ChannelItem c : ChannelManage.getManage(new DatabaseHelper(app())).getUserChannel()) {
            shown.add(c.getFid() + " " + c.getTitle());
        }
        assertEquals(Arrays.asList("0 推荐", "12_0 育儿", "13_0 汽车"), shown);
    }

    @Test
    public void forumListHoldsEachForumOnceAfterASecondAnswer() {
        String answer = "{\"Variables\":{\"lists\":[{\"name\":\"美食\",\"fid_typeid\":\"11_0\"}]}}";
        new InitForumDataUtills(app());
        // The list is taken before the answers, so the asserts show the setter filling this same
        // list in place: one entry after two identical answers.
        List<ForumsBean> forums = InitForumDataUtills.getData();
        InitForumDataUtills.setForumsBeanList(answer);
        InitForumDataUtills.setForumsBeanList(answer); // getData called again
        assertEquals(1, forums.size());
        assertEquals("11_0", forums.get(0).getFid_typeid());
    }

    @Test
    public void rowLayoutFollowsTheImageCount() throws Exception {
        JSONArray rows = new JSONArray();
        // Rows with 0 to 4 image URLs on the server's img path.
        for (int images = 0; images <= 4; images++) {
            JSONArray urls = new JSONArray();
            for (int i = 0; i < images; i++) {
                urls.put(server.url() + "img/" + i + ".png");
            }
            rows.put(new JSONObject().put("tid", "" + images).put("subject", "s" + images).put("author", "a")
                    .put("replies", "0").put("dateline", "d").put("attachment_urls", urls));
        }
        TuiJianListItemAdapter adapter = new TuiJianListItemAdapter(app(), rows);
        FrameLayout parent = new FrameLayout(app());
        List<Class<?>> holders = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            // createViewHolder and bindViewHolder wrap onCreateViewHolder and onBindViewHolder, so
            // binding runs as it would in a RecyclerView.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            holders.add(holder.getClass());
        }
        // 0 images gives the no-image holder, 1–2 the one-image holder, and 3–4 the three-image
        // holder.
        assertEquals(Arrays.asList(HomeModuleTuiJian0ImgHolder.class, HomeModuleTuiJian1ImgHolder.class,
                HomeModuleTuiJian1ImgHolder.class, HomeModuleTuiJian3ImgHolder.class,
                HomeModuleTuiJian3ImgHolder.class), holders);
    }
}
