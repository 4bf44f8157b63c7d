package com.zalrelio.xiaozhi.entitys.response;

/**
 * Channel "2" bind reply: the signing page to open.
 */
public class BindCard {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
