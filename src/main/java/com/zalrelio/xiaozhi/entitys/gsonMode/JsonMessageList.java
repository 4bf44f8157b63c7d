package com.zalrelio.xiaozhi.entitys.gsonMode;

/**
 * A message (type "1") or notice of requestMessageList; create_time is Unix seconds.
 * showMaxlines is the row's expanded state, kept on the client.
 */
public class JsonMessageList {
    private String title;
    private String content;
    private String type;
    private long create_time;
    private boolean showMaxlines;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public boolean isShowMaxlines() {
        return showMaxlines;
    }

    public void setShowMaxlines(boolean showMaxlines) {
        this.showMaxlines = showMaxlines;
    }
}
