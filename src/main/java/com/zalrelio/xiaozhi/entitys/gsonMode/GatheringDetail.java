/*
 * Maps the detail reply of one gathering order: channel, time, order number, amounts, status,
 * remark and two bank cards. Every field is a String filled by key name, so a missing key leaves
 * null. Money values arrive as text that callers must parse before any arithmetic.
 */
package com.zalrelio.xiaozhi.entitys.gsonMode;

/**
 * gatheringDetail_v2 reply. status "6" is success.
 */
public class GatheringDetail {
    private String channel_name;
    private String create_time;
    private String order_no;
    /**
     * money, fee and draw_money are three separate values from the server. Nothing here derives
     * one from the others, so a screen shows each exactly as sent.
     */
    private String money;
    /**
     * A text code like the list row's status: "6" is success, compared as a string, and null means
     * the key was missing.
     */
    private String status;
    private String status_msg;
    private String fee;
    private String draw_money;
    /**
     * Free text from the server, possibly null; nothing here checks its length or content.
     */
    private String remark;
    /**
     * The two card fields are independent and held as given by the server; nothing here masks or
     * formats either one.
     */
    private String trade_bank_card;
    private String draw_bank_card;

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_msg() {
        return status_msg;
    }

    public void setStatus_msg(String status_msg) {
        this.status_msg = status_msg;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getDraw_money() {
        return draw_money;
    }

    public void setDraw_money(String draw_money) {
        this.draw_money = draw_money;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTrade_bank_card() {
        return trade_bank_card;
    }

    public void setTrade_bank_card(String trade_bank_card) {
        this.trade_bank_card = trade_bank_card;
    }

    public String getDraw_bank_card() {
        return draw_bank_card;
    }

    public void setDraw_bank_card(String draw_bank_card) {
        this.draw_bank_card = draw_bank_card;
    }
}
