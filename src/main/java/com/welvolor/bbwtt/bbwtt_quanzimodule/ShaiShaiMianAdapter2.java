package com.welvolor.bbwtt.bbwtt_quanzimodule;

import android.content.Context;

import com.welvolor.bbwtt.bbwtt_service_module.NoNetWorkListViewAdapter;

/**
 * The groups tab's offline list: the one "no network" row.
 */
public class ShaiShaiMianAdapter2 extends NoNetWorkListViewAdapter {
    public ShaiShaiMianAdapter2(Context context) {
        super(context);
    }
}
