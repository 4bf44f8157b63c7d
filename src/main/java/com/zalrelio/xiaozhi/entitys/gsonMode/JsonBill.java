/*
 * Maps one row of a card ledger: card, day and minute of the entry, amount, and two codes. Fields
 * are Strings filled by key name, so code values must be compared as text.
 */
package com.zalrelio.xiaozhi.entitys.gsonMode;

/**
 * A card ledger row of billList. status "1" success, "2" failure; flow_type "1" repay,
 * "2" consume, "3" top-up, "4" withdraw, "5" receipt.
 */
public class JsonBill {
    private String bank_name;
    private String bank_card_no;
    /**
     * Date and time of day arrive as two separate strings; joining them for display is left to the
     * caller.
     */
    private String date;
    private String minute;
    private String money;
    /**
     * A value other than "1" or "2", or null when the key is missing, matches neither outcome.
     */
    private String status;
    /**
     * A code outside "1" to "5", or null, matches none of the listed kinds, so a screen mapping
     * these must have a fallback.
     */
    private String flow_type;

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_card_no() {
        return bank_card_no;
    }

    public void setBank_card_no(String bank_card_no) {
        this.bank_card_no = bank_card_no;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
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

    public String getFlow_type() {
        return flow_type;
    }

    public void setFlow_type(String flow_type) {
        this.flow_type = flow_type;
    }
}
