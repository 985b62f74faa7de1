/*
 * Caches the views of one article-detail list row so an adapter can fill them without searching
 * the layout on each bind. The constructor looks up each view once from the inflated row: the web
 * view, the author icon and level, the post date, read count, title, reward icon and two container
 * layouts.
 */
package com.welvolor.bbwtt.bbwtt_homemodule.articledetialmodule.viewhodler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvolor.bbwtt.R;

public class ArticleDetialsViewHoldler extends RecyclerView.ViewHolder implements View.OnClickListener {

    public WebView webView;
    /**
     * Neither imageUrls nor videoLayout is assigned here; both stay null until other code sets
     * them.
     */
    public String[] imageUrls;
    public LinearLayout videoLayout;
    public ImageView userIcon;
    public TextView userLevle;
    public TextView postDateline;
    public TextView readTotal;
    public TextView articleTitle;
    public ImageView rewardIcon;
    public LinearLayout article_details_layout;
    public LinearLayout pingfenRootLayout;

    public ArticleDetialsViewHoldler(View itemView) {
        super(itemView);
        webView = itemView.findViewById(R.id.article_test_web);
        article_details_layout=itemView.findViewById(R.id.article_post_web_item_layout);
        userIcon = itemView.findViewById(R.id.article_post_web_view_user_icon);
        userLevle = itemView.findViewById(R.id.article_post_web_view_user_level);
        postDateline = itemView.findViewById(R.id.article_post_web_view_dateline);
        readTotal = itemView.findViewById(R.id.article_post_web_view_read_total);
        articleTitle = itemView.findViewById(R.id.article_post_web_view_article_title);
        rewardIcon =  itemView.findViewById(R.id.article_post_web_view_reward_icon);
        pingfenRootLayout =  itemView.findViewById(R.id.pingfen_xaingqing_root_layout);
    }

    @Override
    public void onClick(View v) {

    }
}
