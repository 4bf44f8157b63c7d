/*
 * Serializable bean for one card record with twenty-one fields, each exposed through a plain
 * getter and setter that stores values unchanged. Nineteen fields are Strings, subbranch is an
 * Object and plan_status is an int, so numeric-looking values such as type, status and total_money
 * remain text. It shares twelve of DepositCardDataMode's fourteen String field names. It lacks
 * banknumber, bankname and checked, and adds nine others, such as user_id, status and plan_status.
 */
package com.zalrelio.xiaozhi.entitys;

import java.io.Serializable;

public class JsonHomeDataBank_card  implements Serializable{
    /**
     * bank_id :
     * user_id :
     * bank_name : 中国民生银行
     * subbranch : null
     * bank_card_no :
     * bank_card_photo :
     * bank_card_back_photo :
     * branch_no :
     * account_name :
     * bind_mobile :
     * cvn2 :
     * valid_thru :
     * state_date :
     * repay_date :
     * credit_line :
     * type : 1
     * status : 0
     * bank_code :
     * create_time : 1454233159
     * plan_status : 0
     * total_money : 100
     */

    private String bank_id;
    private String user_id;
    private String bank_name;
    /**
     * Typed as Object, so it can hold null or any value a mapper supplies; callers must check the
     * runtime type before casting.
     */
    private Object subbranch;
    private String bank_card_no;
    private String bank_card_photo;
    private String bank_card_back_photo;
    private String branch_no;
    private String account_name;
    private String bind_mobile;
    private String cvn2;
    private String valid_thru;
    private String state_date;
    private String repay_date;
    private String credit_line;
    /**
     * type and status are Strings, so compare them with equals against string values such as "1";
     * == would compare references.
     */
    private String type;
    private String status;
    private String bank_code;
    /**
     * Kept as text, so any numeric use needs parsing by the caller, and an unset value stays null.
     */
    private String create_time;
    /**
     * The only primitive field: it defaults to 0 when never set and cannot be null, so an absent
     * value looks the same as 0.
     */
    private int plan_status;
    /**
     * Held as a String, so sums or comparisons need parsing first, and the caller must handle null
     * or non-numeric text.
     */
    private String total_money;

    public String getBank_id() {
        return bank_id;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public Object getSubbranch() {
        return subbranch;
    }

    public void setSubbranch(Object subbranch) {
        this.subbranch = subbranch;
    }

    public String getBank_card_no() {
        return bank_card_no;
    }

    public void setBank_card_no(String bank_card_no) {
        this.bank_card_no = bank_card_no;
    }

    public String getBank_card_photo() {
        return bank_card_photo;
    }

    public void setBank_card_photo(String bank_card_photo) {
        this.bank_card_photo = bank_card_photo;
    }

    public String getBank_card_back_photo() {
        return bank_card_back_photo;
    }

    public void setBank_card_back_photo(String bank_card_back_photo) {
        this.bank_card_back_photo = bank_card_back_photo;
    }

    public String getBranch_no() {
        return branch_no;
    }

    public void setBranch_no(String branch_no) {
        this.branch_no = branch_no;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getBind_mobile() {
        return bind_mobile;
    }

    public void setBind_mobile(String bind_mobile) {
        this.bind_mobile = bind_mobile;
    }

    public String getCvn2() {
        return cvn2;
    }

    public void setCvn2(String cvn2) {
        this.cvn2 = cvn2;
    }

    public String getValid_thru() {
        return valid_thru;
    }

    public void setValid_thru(String valid_thru) {
        this.valid_thru = valid_thru;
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

    public String getCredit_line() {
        return credit_line;
    }

    public void setCredit_line(String credit_line) {
        this.credit_line = credit_line;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBank_code() {
        return bank_code;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getPlan_status() {
        return plan_status;
    }

    public void setPlan_status(int plan_status) {
        this.plan_status = plan_status;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }
}
