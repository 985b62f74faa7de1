/*
 * Declares an empty interface for the article detail model, with no members.
 */
package com.welvolor.bbwtt.bbwtt_homemodule.articledetialmodule.model;

public interface ArticleDetailsModle {
}
