/*
 * Holds the views of a thread row with a single picture: the image plus title, author, date and
 * forum name. They are looked up once in the constructor so binding code can fill them directly.
 */
package com.welvolor.bbwtt.bbwtt_service_module;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvolor.bbwtt.R;

import org.json.JSONObject;

/**
 * A thread row with one image.
 */
public class ServiceListItemViewHodlerOneImage extends RecyclerView.ViewHolder {
    public ImageView sectionListArticleImage;
    public TextView sectionListArticleTitle;
    public TextView sectionListArticleAuthor;
    public TextView sectionListArticleDate;
    /**
     * The field name is used as spelled; it points at the same forum id, service_item_forum, that
     * the other row holders use.
     */
    public TextView modleNmae;
    /**
     * Not assigned here; it stays null until binding code stores the row's thread data.
     */
    public JSONObject articleJson;

    public ServiceListItemViewHodlerOneImage(View itemView) {
        super(itemView);
        sectionListArticleImage = (ImageView) itemView.findViewById(R.id.service_item_image);
        sectionListArticleTitle = (TextView) itemView.findViewById(R.id.service_item_title);
        sectionListArticleAuthor = (TextView) itemView.findViewById(R.id.service_item_author);
        sectionListArticleDate = (TextView) itemView.findViewById(R.id.service_item_date);
        modleNmae = (TextView) itemView.findViewById(R.id.service_item_forum);
    }
}
