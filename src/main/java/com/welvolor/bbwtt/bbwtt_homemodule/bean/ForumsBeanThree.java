/*
 * Holds fid, subTitle and fid_typeid for one forum as public strings; the accessors read and write
 * them directly without checks, and an unset field stays null.
 */
package com.welvolor.bbwtt.bbwtt_homemodule.bean;

public class ForumsBeanThree {
    public String fid;
    public String subTitle;
    public String fid_typeid;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getFid_typeid() {
        return fid_typeid;
    }

    public void setFid_typeid(String fid_typeid) {
        this.fid_typeid = fid_typeid;
    }
}
