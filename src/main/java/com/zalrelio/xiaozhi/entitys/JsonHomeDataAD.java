package com.zalrelio.xiaozhi.entitys;

/**
 * Home banner: image and the page a tap opens.
 */
public class JsonHomeDataAD {
    private String image_url;
    private String link_url;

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
