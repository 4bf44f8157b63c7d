/*
 * The top-level data stays null when the reply has none, so check getData() before reading the
 * title or content. DataBean is a static nested class, so a mapper can create it without a
 * JsonArticleInfo instance.
 */
package com.zalrelio.xiaozhi.entitys;

/**
 * articleInfo reply envelope; data.content is the article's HTML.
 */
public class JsonArticleInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
