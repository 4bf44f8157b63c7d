/*
 * Wraps one page of articles in data. Each DataBean is a static nested class with five text
 * fields, so it can be created without an outer instance.
 */
package com.zalrelio.xiaozhi.entitys.gsonMode;

import java.util.List;

/**
 * vipWelfareList reply envelope: one page of welfare articles.
 */
public class VipWelfareListData {
    /**
     * Null until set; check it before iterating or reading its size.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String article_id;
        private String title;
        /**
         * A count held as text; parse it before comparing or adding to it.
         */
        private String see_num;
        /**
         * If shown through the Universal-Image-Loader setup in ImageLoaderManager, a null or empty
         * value shows ic_default_color.
         */
        private String image_url;
        private String link_url;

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

        public String getSee_num() {
            return see_num;
        }

        public void setSee_num(String see_num) {
            this.see_num = see_num;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getLink_url() {
            return link_url;
        }

        public void setLink_url(String link_url) {
            this.link_url = link_url;
        }
    }
}
