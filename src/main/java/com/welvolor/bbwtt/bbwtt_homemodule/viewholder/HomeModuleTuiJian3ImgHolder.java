/*
 * Caches the title, the info line and the three image views (ids img01 to img03) of a three-image
 * thread row. It also lets the adapter attach a click that opens ArticlesDetailsActivity for the
 * thread.
 */
package com.welvolor.bbwtt.bbwtt_homemodule.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.bbwtt_homemodule.articledetialmodule.view.ArticlesDetailsActivity;

/**
 * A thread row with three images: the subject, the author/replies/date line and the images.
 */
public class HomeModuleTuiJian3ImgHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public TextView repise;
    public ImageView imageView01;
    public ImageView imageView02;
    public ImageView imageView03;

    public HomeModuleTuiJian3ImgHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.home_tuijian_title);
        repise = (TextView) itemView.findViewById(R.id.home_tuijian_repise);
        imageView01 = (ImageView) itemView.findViewById(R.id.home_tuijian_img01);
        imageView02 = (ImageView) itemView.findViewById(R.id.home_tuijian_img02);
        imageView03 = (ImageView) itemView.findViewById(R.id.home_tuijian_img03);
    }

    /**
     * A tap on the row opens the thread.
     */
    public void setOnClikListen(final String tid, final String forumName, final Context context) {
        // Each call replaces the row's listener, and tid and forum_name are captured as finals at
        // that moment. Rebinding a recycled holder therefore ties the tap to the thread now shown.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ArticlesDetailsActivity.class);
                intent.putExtra("tid", tid);
                intent.putExtra("forum_name", forumName);
                context.startActivity(intent);
            }
        });
    }
}
