/*
 * Holds the bottom row of ServiceAdapter's list; it keeps no child views.
 */
package com.welvolor.bbwtt.bbwtt_service_module;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ServiceBottomViewHodler extends RecyclerView.ViewHolder {
    public ServiceBottomViewHodler(View itemView) {
        super(itemView);
    }
}
