/*
 * Wraps a list of title-and-content entries. The nested DataBean is static, so it can be created
 * without a ServiceData instance.
 */
package com.zalrelio.xiaozhi.entitys.gsonMode;

import java.util.List;

/**
 * myServiceList reply envelope: the FAQ entries.
 */
public class ServiceData {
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
        private String title;
        /**
         * Shown as is; no markup handling happens here.
         */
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
