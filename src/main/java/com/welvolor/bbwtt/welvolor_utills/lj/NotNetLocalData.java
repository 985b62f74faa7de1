package com.welvolor.bbwtt.welvolor_utills.lj;

import android.content.Context;

import com.welvolor.bbwtt.welvolor_utills.db.ModuleUtil;

/**
 * The home channels for a first run without network: 推荐 and the default channels, stored in the
 * modules table when it holds none yet.
 */
public class NotNetLocalData {
    // {fid_typeid, name}, in tab order after 推荐
    private static final String[][] DEFAULT_CHANNELS = {
            {"11_0", "美食"},
            {"11_1", "探店"},
            {"12_0", "育儿"},
            {"13_0", "汽车"},
    };
    private Context context;

    public NotNetLocalData(Context context) {
        this.context = context;
    }

    public void inserts() {
        if (!ModuleUtil.queryAllModule(context).isEmpty()) {
            return;
        }
        ModuleUtil.insert("0", "推荐", 0, "1", context);
        for (int i = 0; i < DEFAULT_CHANNELS.length; i++) {
            ModuleUtil.insert(DEFAULT_CHANNELS[i][0], DEFAULT_CHANNELS[i][1], i + 1, "1", context);
        }
    }
}
