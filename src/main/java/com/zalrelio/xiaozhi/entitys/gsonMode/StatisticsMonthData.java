/*
 * Holds five text fields with plain getters and setters. None is parsed, so the caller must
 * convert counts and amounts before any arithmetic.
 */
package com.zalrelio.xiaozhi.entitys.gsonMode;

/**
 * statisticsMonth reply: this month's bill totals.
 */
public class StatisticsMonthData {
    /**
     * Kept in whatever form the server sends it.
     */
    private String bill_month;
    /**
     * A count held as text, e.g. "3" rather than 3.
     */
    private String credit_card_num;
    /**
     * Any of these may be null, empty or the text "null"; Utils.noNull returns false for all
     * three.
     */
    private String balance_need;
    private String balance_deed;
    private String balance_null;

    public String getBill_month() {
        return bill_month;
    }

    public void setBill_month(String bill_month) {
        this.bill_month = bill_month;
    }

    public String getCredit_card_num() {
        return credit_card_num;
    }

    public void setCredit_card_num(String credit_card_num) {
        this.credit_card_num = credit_card_num;
    }

    public String getBalance_need() {
        return balance_need;
    }

    public void setBalance_need(String balance_need) {
        this.balance_need = balance_need;
    }

    public String getBalance_deed() {
        return balance_deed;
    }

    public void setBalance_deed(String balance_deed) {
        this.balance_deed = balance_deed;
    }

    public String getBalance_null() {
        return balance_null;
    }

    public void setBalance_null(String balance_null) {
        this.balance_null = balance_null;
    }
}
