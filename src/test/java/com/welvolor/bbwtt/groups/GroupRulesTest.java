package com.welvolor.bbwtt.groups;

import static org.junit.Assert.assertEquals;

import com.welvolor.bbwtt.AppTestBase;
import com.welvolor.bbwtt.bbwtt_quanzimodule.ShaiShaiMianAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/** ShaiShaiMianAdapter's rows. */
public class GroupRulesTest extends AppTestBase {

    private static List<Object> groups(int n) throws Exception {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add(new JSONObject().put("fid", String.valueOf(100 + i)).put("name", "g" + i));
        }
        return list;
    }

    /** The view type of every row, as the tab's list builds them (header, joined, recommended). */
    private static List<Integer> rows(boolean isLogin, int joined, int recommended) throws Exception {
        List<Object> root = new ArrayList<>(Arrays.asList("headItem", groups(joined), groups(recommended)));
        ShaiShaiMianAdapter adapter = new ShaiShaiMianAdapter(app(), root, isLogin);
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            types.add(adapter.getItemViewType(i));
        }
        return types;
    }

    @Test
    public void adapterRows() throws Exception {
        // logged out: the login row, then every recommended group
        assertEquals(Arrays.asList(1, 4, 4, 4), rows(false, 0, 3));
        // logged in: the joined label, then the joined groups (the recommended ones are not shown)
        assertEquals(Arrays.asList(2, 3, 3), rows(true, 2, 3));
        // logged in, none joined: the label alone
        assertEquals(Arrays.asList(2), rows(true, 0, 3));
    }
}
