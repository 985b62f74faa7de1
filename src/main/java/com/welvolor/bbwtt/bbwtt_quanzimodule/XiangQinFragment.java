package com.welvolor.bbwtt.bbwtt_quanzimodule;

/**
 * The 相亲 tab of ShaiShaiFenLei.
 */
public class XiangQinFragment extends ShaiShaiFenLeiFragment {
    public XiangQinFragment() {
        super("相亲");
    }
}
