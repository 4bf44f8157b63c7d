package com.zalrelio.xiaozhi.entitys.gsonMode;

/**
 * One uploaded image: its URL on the image host.
 */
public class JsonImageData {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
