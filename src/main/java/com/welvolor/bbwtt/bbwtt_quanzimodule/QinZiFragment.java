package com.welvolor.bbwtt.bbwtt_quanzimodule;

/**
 * The 亲子 tab of ShaiShaiFenLei.
 */
public class QinZiFragment extends ShaiShaiFenLeiFragment {
    public QinZiFragment() {
        super("亲子");
    }
}
