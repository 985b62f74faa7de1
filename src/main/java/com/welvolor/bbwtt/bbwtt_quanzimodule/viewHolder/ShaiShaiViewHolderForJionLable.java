/*
 * Wraps a label row's view for a RecyclerView; it keeps no child views and binds nothing.
 */
package com.welvolor.bbwtt.bbwtt_quanzimodule.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ShaiShaiViewHolderForJionLable extends RecyclerView.ViewHolder {
    public ShaiShaiViewHolderForJionLable(View itemView) {
        super(itemView);
    }
}
