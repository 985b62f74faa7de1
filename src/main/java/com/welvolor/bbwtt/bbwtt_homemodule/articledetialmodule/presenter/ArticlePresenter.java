/*
 * Declares what the article detail screen asks its presenter to do: load and page the thread, sort
 * it, filter by author, share, report, comment, favourite and upvote.
 */
package com.welvolor.bbwtt.bbwtt_homemodule.articledetialmodule.presenter;

public interface ArticlePresenter {
    void doInitListView(String loadType);
    void orderType();
    void copyArticleURL();
    void openUrlForBroser();
    void shareArticleBT();
    void reportArticle();
    void onlySeeAuthor(boolean onlySeeAuthor);
    void setArticleResource();
    void goTotArticleResource();
    void commetArticle();
    void likeThisArticle(String querryType);
    void thumUpThisArticle();
    void setWebViewFont();

}
