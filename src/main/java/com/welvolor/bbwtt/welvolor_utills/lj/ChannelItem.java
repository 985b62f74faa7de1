package com.welvolor.bbwtt.welvolor_utills.lj;

import com.welvolor.bbwtt.bean.ModuleListBean;

/**
 * One home channel as the tab strip uses it: the stored channel row (fid "0" for 推荐, else
 * "fid_typeid", title, order, state).
 */
public class ChannelItem extends ModuleListBean {

    public ChannelItem(String fid, String title, int order, String state) {
        super(fid, title, order, state);
    }
}
