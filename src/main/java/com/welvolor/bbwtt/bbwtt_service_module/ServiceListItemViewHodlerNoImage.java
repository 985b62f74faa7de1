/*
 * Holds the views of a text-only thread row (title, author, date and forum name). They are looked
 * up once in the constructor so binding code can fill them without repeated findViewById calls.
 */
package com.welvolor.bbwtt.bbwtt_service_module;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welvolor.bbwtt.R;

import org.json.JSONObject;

/**
 * A thread row without images.
 */
public class ServiceListItemViewHodlerNoImage extends RecyclerView.ViewHolder {
    public TextView sectionListArticleTitle;
    public TextView sectionListArticleAuthor;
    public TextView sectionListArticleDate;
    public TextView modleName;
    /**
     * Not assigned in this class; it stays null until the code that binds the row stores that
     * row's thread data here.
     */
    public JSONObject articleJson;

    public ServiceListItemViewHodlerNoImage(View itemView) {
        super(itemView);
        sectionListArticleTitle = (TextView) itemView.findViewById(R.id.service_item_title);
        sectionListArticleAuthor = (TextView) itemView.findViewById(R.id.service_item_author);
        sectionListArticleDate = (TextView) itemView.findViewById(R.id.service_item_date);
        modleName = (TextView) itemView.findViewById(R.id.service_item_forum);
    }
}
