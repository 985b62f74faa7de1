package com.welvolor.bbwtt.welvolor_utills.lj;

/**
 * One home channel as the tab strip uses it: fid ("0" for 推荐, else "fid_typeid"), title, order
 * and selected ("1" shown, "0" hidden).
 */
public class ChannelItem {
    private String fid;
    private String title;
    private int order;
    private String selected;

    public ChannelItem(String fid, String title, int order, String selected) {
        this.fid = fid;
        this.title = title;
        this.order = order;
        this.selected = selected;
    }

    public String getFid() {
        return fid;
    }

    public String getTitle() {
        return title;
    }

    public int getOrder() {
        return order;
    }

    public String getSelected() {
        return selected;
    }
}
