/*
 * Holds one bank card record as plain properties, with a getter and setter for each and no logic
 * of its own. Besides the card and holder fields it carries state_date, repay_date, credit_line
 * and plan_status. Every property is a String except plan_status, an int, and subbranch, an
 * Object. Numbers and flags therefore arrive as text that callers must parse or compare
 * themselves.
 */
package com.zalrelio.xiaozhi.entitys.gsonMode;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance be written by Java serialization, for example into a
 * Bundle or Intent extra. With no declared serialVersionUID, the runtime derives one from the
 * class shape, so adding, removing or retyping a field makes copies serialized earlier unreadable.
 */
public class BankCardListData implements Serializable{

    //本平台result_data
    /**
     * state_date : 50
     * repay_date : 5
     * credit_line : 50000
     */

    private String state_date;
    private String repay_date;
    /**
     * The amount is kept as text, as received. Any arithmetic needs a parse by the caller, which
     * throws NumberFormatException on null or non-numeric text.
     */
    private String credit_line;
    /**
     * As a primitive int this is 0 when the source omits the key, while the String fields stay
     * null in that case. So 0 cannot be told apart from a missing value.
     */
    private int plan_status;


    /**
     * bank_id : 3
     * bank_name : 中国建设银行
     * subbranch : null
     * bank_card_back_photo : null
     * branch_no : null
     * cvn2 : null
     * valid_thru : null
     * type : D2
     * status : N
     * bank_code : 103
     */
    private String small_bank_card_no;
    /**
     * The field names keep the key spelling, underscores included. A mapper that binds JSON keys
     * to field or property names by exact match would leave a renamed field null without any
     * error.
     */
    private String bank_id;
    private String user_id;
    private String bank_name;
    /**
     * Typed Object so that whatever JSON value type the mapper produces, null included as in the
     * sample above, can be stored. Read it with an instanceof check before any cast.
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
    private String type;
    private String status;
    private String bank_code;
    private String create_time;
    /**
     * Like credit_line, a money amount stored as unparsed text.
     */
    private String total_money;

    private String type_name;

    public String getSmall_bank_card_no() {
        return small_bank_card_no;
    }

    public void setSmall_bank_card_no(String small_bank_card_no) {
        this.small_bank_card_no = small_bank_card_no;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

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
