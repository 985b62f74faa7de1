package com.welvolor.bbwtt.bbwtt_quanzimodule;

/**
 * The 聚会 tab of ShaiShaiFenLei.
 */
public class JuHuiFragment extends ShaiShaiFenLeiFragment {
    public JuHuiFragment() {
        super("聚会");
    }
}
