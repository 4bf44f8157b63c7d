/*
 * Wraps a list of articles, each with text, a view count and its own list of images. Both nested
 * classes are static, so they can be created without outer instances.
 */
package com.zalrelio.xiaozhi.entitys.gsonMode;

import java.util.List;

/**
 * WeChat copywriting list: texts with their images.
 */
public class WechatListData {
    /**
     * Null until set; check it before iterating.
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
        private String content;
        /**
         * A count held as text; parse it before arithmetic.
         */
        private String see_num;
        /**
         * Null until set and may be empty; check both before reading the first image.
         */
        private List<ImagesBean> images;

        public String getArticle_id() {
            return article_id;
        }

        public void setArticle_id(String article_id) {
            this.article_id = article_id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSee_num() {
            return see_num;
        }

        public void setSee_num(String see_num) {
            this.see_num = see_num;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public void setImages(List<ImagesBean> images) {
            this.images = images;
        }

        public static class ImagesBean {
            /**
             * If shown through ImageLoaderManager's setup, a null or empty value shows
             * ic_default_color.
             */
            private String image_url;

            public String getImage_url() {
                return image_url;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }
        }
    }
}
