/*
 * Holds the views of a thread row with three pictures: title, author, date, forum name and three
 * image slots. They are looked up once in the constructor so binding code can fill them without
 * repeated lookups.
 */
package com.welvolor.bbwtt.bbwtt_service_module;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvolor.bbwtt.R;

import org.json.JSONObject;

/**
 * A thread row with three images.
 */
public class ServiceListItemViewHodlerThreedImage extends RecyclerView.ViewHolder {
    public TextView sectionListArticleTitle;
    public TextView sectionListArticleAuthor;
    public TextView sectionListArticleDate;
    public TextView modleName;
    /**
     * Not assigned in this class; it stays null until binding code stores the row's thread data.
     */
    public JSONObject articleJson;
    public ImageView service3ItemImage1;
    public ImageView service3ItemImage2;
    public ImageView service3ItemImage3;

    public ServiceListItemViewHodlerThreedImage(View itemView) {
        super(itemView);
        sectionListArticleTitle = (TextView) itemView.findViewById(R.id.service_item_title);
        sectionListArticleAuthor = (TextView) itemView.findViewById(R.id.service_item_author);
        sectionListArticleDate = (TextView) itemView.findViewById(R.id.service_item_date);
        modleName = (TextView) itemView.findViewById(R.id.service_item_forum);
        // The three slots map to the ids service_item_image1, service_item_image2 and
        // service_item_image3, in that order, so the fields and ids must stay paired by number.
        service3ItemImage1 = (ImageView) itemView.findViewById(R.id.service_item_image1);
        service3ItemImage2 = (ImageView) itemView.findViewById(R.id.service_item_image2);
        service3ItemImage3 = (ImageView) itemView.findViewById(R.id.service_item_image3);
    }
}
