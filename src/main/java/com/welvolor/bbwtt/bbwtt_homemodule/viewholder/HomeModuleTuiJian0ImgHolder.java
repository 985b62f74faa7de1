/*
 * Holds the two text views of a thread row without images. They are found once per inflated item,
 * so the adapter can fill them on each bind without further lookups.
 */
package com.welvolor.bbwtt.bbwtt_homemodule.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welvolor.bbwtt.R;

/**
 * A thread row without images: the subject and the author/replies/date line.
 */
public class HomeModuleTuiJian0ImgHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public TextView textRpise;

    public HomeModuleTuiJian0ImgHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.home_tuijian_title);
        textRpise = (TextView) itemView.findViewById(R.id.home_tuijian_repise);
    }
}
