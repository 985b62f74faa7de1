package com.welvolor.bbwtt.welvolor_utills.lj;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.welvolor_utills.allen.DividerLine;

/**
 * A thin line between the rows of a RecyclerView: under each row for orientation 1 (vertical),
 * right of each row for 0 (horizontal); one pixel per dp, in the divider colour.
 */
public class DividerItemDecoration extends DividerLine {

    public DividerItemDecoration(Context context, int orientation) {
        super(orientation);
        setSize(Math.max(1, (int) context.getResources().getDisplayMetrics().density));
        setColor(ContextCompat.getColor(context, R.color.data_divider));
    }
}
