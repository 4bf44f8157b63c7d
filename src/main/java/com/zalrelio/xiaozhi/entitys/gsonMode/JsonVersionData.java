/*
 * One shape serves two replies. Fields that a reply does not carry stay null, so know which reply
 * filled the object before reading them.
 */
package com.zalrelio.xiaozhi.entitys.gsonMode;

/**
 * versionCheck reply (version_code "x.y.z", update notes and APK URL) and popupCheck reply
 * (type "1" = no announcement, article_id, title and content).
 */
public class JsonVersionData {
    /**
     * Text order is not version order: "1.10.0" sorts before "1.9.0", so compare the parts as
     * numbers.
     */
    private String version_code;
    /**
     * Text, so compare it with equals and not ==; it is null when never set.
     */
    private String type;
    /**
     * Kept as text even though it is an id.
     */
    private String article_id;
    private String title;
    private String content;
    private String download_url;

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }
}
