/*
 * Serializable holder for one bill row of a plan: plan number, card number, dates, repay fields,
 * total and fee. Every field is a String, so callers parse what they need. No serialVersionUID is
 * declared, so changing the fields breaks reading copies serialized earlier.
 */
package com.zalrelio.xiaozhi.entitys;

import java.io.Serializable;

/**
 * A plan bill of planBillList. begin_time and end_time are Unix seconds as text.
 */
public class BillData implements Serializable {
    private String plan_no;
    private String describe;
    private String state_date;
    private String repay_date;
    private String repay_today_need;
    private String repay_today_deed;
    private String repay_today_null;
    /**
     * Example: "1454233159" parsed with Long.parseLong can go to DateUtils.getyyyyMMdd, which
     * multiplies it by 1000 to get 1454233159000 ms before formatting it as yyyy-MM-dd.
     */
    private String begin_time;
    private String end_time;
    private String bank_card_no;
    /**
     * Money is text; parse it into a decimal type rather than a float before adding or comparing,
     * and compare raw values with equals.
     */
    private String total_money;
    private String fee;

    public String getPlan_no() {
        return plan_no;
    }

    public void setPlan_no(String plan_no) {
        this.plan_no = plan_no;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getState_date() {
        return state_date;
    }

    public void setState_date(String state_date) {
        this.state_date = state_date;
    }

    public String getRepay_date() {
        return repay_date;
    }

    public void setRepay_date(String repay_date) {
        this.repay_date = repay_date;
    }

    public String getRepay_today_need() {
        return repay_today_need;
    }

    public void setRepay_today_need(String repay_today_need) {
        this.repay_today_need = repay_today_need;
    }

    public String getRepay_today_deed() {
        return repay_today_deed;
    }

    public void setRepay_today_deed(String repay_today_deed) {
        this.repay_today_deed = repay_today_deed;
    }

    public String getRepay_today_null() {
        return repay_today_null;
    }

    public void setRepay_today_null(String repay_today_null) {
        this.repay_today_null = repay_today_null;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getBank_card_no() {
        return bank_card_no;
    }

    public void setBank_card_no(String bank_card_no) {
        this.bank_card_no = bank_card_no;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }
}
