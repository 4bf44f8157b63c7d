package com.zalrelio.xiaozhi.entitys;

/**
 * Home notice: its title scrolls in the marquee, a tap asks articleInfo for article_id.
 */
public class JsonHomeDataNotice {
    private String article_id;
    private String title;

    public JsonHomeDataNotice() {
    }

    public JsonHomeDataNotice(String article_id, String title) {
        this.article_id = article_id;
        this.title = title;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
