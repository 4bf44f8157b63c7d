/*
 * Holds one wallet flow row as plain text fields plus a client-side boolean. Nothing is parsed
 * here, so callers convert create_time and money themselves.
 */
package com.zalrelio.xiaozhi.entitys.gsonMode;

/**
 * A wallet flow of flowList. showMaxlines is the row's expanded state, kept on the client.
 */
public class JsonFlowList {
    private String remark;
    private String create_time;
    /**
     * Text, not a number; parse it before adding flows together.
     */
    private String money;
    /**
     * Defaults to false, so each row starts collapsed until the client sets it.
     */
    private boolean showMaxlines;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public boolean isShowMaxlines() {
        return showMaxlines;
    }

    public void setShowMaxlines(boolean showMaxlines) {
        this.showMaxlines = showMaxlines;
    }
}
