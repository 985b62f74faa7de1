/*
 * A plain holder for the thread page's header data, with every value kept as a String: ids, page
 * count, like state, author details, title, first-post message, post id and forum name. Nothing is
 * parsed or checked here, so fields stay null until their setter is called and hold exactly what
 * was passed in.
 */
package com.welvolor.bbwtt.bean;

/**
 * The thread page's head: the thread and its first post, as the presenter fills it from
 * getThreadDetail and the forum name from getForumnav.
 */
public class ArticleModule {
    /**
     * fid and fidID are separate fields; setFid and setFidID each change only their own.
     */
    private String fid;
    private String totoalPage;
    private String articelRUL;
    private String fidID;
    private String tidID;
    /**
     * The like state is stored as text, and this class places no limit on which values it takes.
     */
    private String hasThumUp;
    private String authorName;
    private String authorID;
    private String authorDateLine;
    /**
     * The view count is kept as text, so a value such as "120" must be parsed by the caller before
     * any arithmetic.
     */
    private String authorViews;
    private String authorAvatar;
    private String articleTitle;
    /**
     * The first post's body is stored unchanged, with no formatting applied.
     */
    private String mMessage;
    private String pid;
    private String forumnavName;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setTotoalPage(String totoalPage) {
        this.totoalPage = totoalPage;
    }

    public String getArticelRUL() {
        return articelRUL;
    }

    public void setArticelRUL(String articelRUL) {
        this.articelRUL = articelRUL;
    }

    public void setFidID(String fidID) {
        this.fidID = fidID;
    }

    public String getTidID() {
        return tidID;
    }

    public void setTidID(String tidID) {
        this.tidID = tidID;
    }

    public String getHasThumUp() {
        return hasThumUp;
    }

    public void setHasThumUp(String hasThumUp) {
        this.hasThumUp = hasThumUp;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorID() {
        return authorID;
    }

    public void setAuthorID(String authorID) {
        this.authorID = authorID;
    }

    public String getAuthorDateLine() {
        return authorDateLine;
    }

    public void setAuthorDateLine(String authorDateLine) {
        this.authorDateLine = authorDateLine;
    }

    public String getAuthorViews() {
        return authorViews;
    }

    public void setAuthorViews(String authorViews) {
        this.authorViews = authorViews;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    /**
     * The accessor names come from the field name mMessage, which gives getmMessage and
     * setmMessage.
     */
    public String getmMessage() {
        return mMessage;
    }

    public void setmMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getForumnavName() {
        return forumnavName;
    }

    public void setForumnavName(String forumnavName) {
        this.forumnavName = forumnavName;
    }
}
