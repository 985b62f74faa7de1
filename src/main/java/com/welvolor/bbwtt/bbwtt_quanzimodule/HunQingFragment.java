package com.welvolor.bbwtt.bbwtt_quanzimodule;

/**
 * The 婚庆 tab of ShaiShaiFenLei.
 */
public class HunQingFragment extends ShaiShaiFenLeiFragment {
    public HunQingFragment() {
        super("婚庆");
    }
}
