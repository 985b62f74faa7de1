/*
 * Holds the views of one post row in the article-detail list, each found once in the constructor
 * from the inflated item. These are a web view for the body, the poster's name, time and icon, a
 * count, and the thumbs-up, report and comment icons with their labels.
 */
package com.welvolor.bbwtt.bbwtt_homemodule.articledetialmodule.viewhodler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvolor.bbwtt.R;

public class ArticlePostViewHolder extends RecyclerView.ViewHolder {

    public WebView webView;
    public String[] imageUrls;
    public LinearLayout videoLayout;
    public ImageView userIcon;
    public TextView postUserName;
    public TextView sppotNumber;
    /**
     * commentText and repotText are private, so outside code can neither read nor change them;
     * they are only looked up and resized here.
     */
    private TextView commentText;
    private TextView repotText;
    public TextView postTime;

    public LinearLayout article_details_layout;

    public ImageView thumbs_up_image;
    public ImageView repotImage;
    public ImageView conmentImage;


    public ArticlePostViewHolder(View itemView) {
        super(itemView);
        webView = itemView.findViewById(R.id.post_item_web_view);
        article_details_layout = itemView.findViewById(R.id.post_web_view_item_layout);
        postUserName = itemView.findViewById(R.id.article_post_user_name);
        postTime = itemView.findViewById(R.id.article_post_user_date);
        userIcon = itemView.findViewById(R.id.article_post_user_image_icon);
        commentText = itemView.findViewById(R.id.article_post_user_comment_text);
        sppotNumber = itemView.findViewById(R.id.article_post_item_post_nuber);
        repotText = itemView.findViewById(R.id.article_post_user_repot_text);
        // setTextSize with one argument uses scaled pixels, so these three labels show at 14sp and
        // follow the user's font-size setting.
        commentText.setTextSize(14);
        sppotNumber.setTextSize(14);
        repotText.setTextSize(14);

        thumbs_up_image = itemView.findViewById(R.id.article_post_user_thumbs_up_image);
        repotImage = itemView.findViewById(R.id.article_post_user_repot_image);
        conmentImage = itemView.findViewById(R.id.article_post_user_commet_image);

    }
}
