package com.welvolor.bbwtt.bbwtt_quanzimodule;

/**
 * The 情感 tab of ShaiShaiFenLei.
 */
public class QingGanFragment extends ShaiShaiFenLeiFragment {
    public QingGanFragment() {
        super("情感");
    }
}
