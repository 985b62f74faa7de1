package com.welvolor.bbwtt.bbwtt_quanzimodule;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * The 舌尖 tab of ShaiShaiFenLei (the first one shown). The context is not kept: the page works
 * with its activity.
 */
@SuppressLint("ValidFragment")
public class SheJianFragment extends ShaiShaiFenLeiFragment {
    public SheJianFragment(Context context) {
        super("舌尖");
    }
}
