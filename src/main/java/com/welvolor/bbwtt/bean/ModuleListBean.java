package com.welvolor.bbwtt.bean;

/**
 * One stored home channel: fid ("0" for 推荐, else "fid_typeid"), title, order and state ("1"
 * shown, "0" hidden).
 */
public class ModuleListBean {
    private String fid;
    private String title;
    private int order;
    private String state;

    public ModuleListBean(String fid, String title, int order, String state) {
        this.fid = fid;
        this.title = title;
        this.order = order;
        this.state = state;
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

    public String getState() {
        return state;
    }
}
