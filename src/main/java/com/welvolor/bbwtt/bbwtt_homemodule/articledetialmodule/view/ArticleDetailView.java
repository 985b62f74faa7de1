/*
 * Declares what a screen showing one article's details must offer to the code that drives it. This
 * covers showing and hiding a loading view and wiring, refreshing and paging an XRecyclerView
 * list. It also covers acting on the article (thumbs-up, like, comment, reply, share, copy link,
 * report, open its source or a browser), showing sort order and source, and toggling toolbar
 * visibility and clickability.
 */
package com.welvolor.bbwtt.bbwtt_homemodule.articledetialmodule.view;

import android.content.Intent;
import android.os.Bundle;

import com.welvolor.bbwtt.bbwtt_homemodule.articledetialmodule.adpter.ArticleDetialListItemAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public interface ArticleDetailView {
    void showLoadingView();

    void dissmissLoadingView();

    void refreshListView(XRecyclerView xrecyclerview);

    void lodMoreListView(XRecyclerView xrecyclerview);

    void initListView(XRecyclerView xRecyclerView, ArticleDetialListItemAdapter adpter);

    void thumUpThisArticle(String statue);

    void startComment(Intent intent);

    void sharArticle(String title, String url);

    void copyArticleURL(String articleUrl);

    void likeThisArticle(String statue);

    void reportArticle(Bundle articleInfor);

    void gotoArticleResource(Bundle bundle);

    void openUrlForBroser(String url);

    void replyComment(Intent intent);

    void orderType(String orderType);

    void setArticleResource(String articleResource);

    void goneToolbar();

    void visibleToolsbar();

    void disableClick();

    void enableClick();
}
