/*
 * Serializable bean of fourteen String fields plus a boolean checked flag, each with a plain
 * getter and setter that stores the value as given. The String fields are the keys listed in the
 * doc comment below; checked is the only field not named there. All amounts and dates are kept as
 * text, so any parsing or date handling falls to callers.
 */
package com.zalrelio.xiaozhi.entitys;

import java.io.Serializable;

public class DepositCardDataMode implements Serializable {


    /**
     * banknumber :
     * bank_name : 中国民生银行
     * bankname : 积分卡
     * bank_id :
     * bank_card_back_photo :
     * bank_card_photo :
     * account_name :
     * bank_card_no :
     * bind_mobile :
     * credit_line :
     * valid_thru :
     * cvn2 :
     * state_date :
     * repay_date :
     */

    private String banknumber;
    /**
     * Separate from bankname on the next line; the two differ only by the underscore, and setting
     * one leaves the other unchanged.
     */
    private String bank_name;
    private String bankname;
    private String bank_id;
    private String bank_card_back_photo;
    private String bank_card_photo;
    private String account_name;
    private String bank_card_no;
    private String bind_mobile;
    /**
     * Kept as text; it must be parsed before any comparison or arithmetic, and it may be null or
     * empty.
     */
    private String credit_line;
    private String valid_thru;
    private String cvn2;
    /**
     * This field and repay_date are plain strings with no format enforced, so callers decide how
     * to parse them.
     */
    private String state_date;
    private String repay_date;
    /**
     * A primitive, so it starts false and can never be null, unlike the String fields.
     */
    private boolean checked;

    /**
     * Uses the is prefix for the boolean, so JavaBeans tools see a property named checked.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getBanknumber() {
        return banknumber;
    }

    public void setBanknumber(String banknumber) {
        this.banknumber = banknumber;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getBank_id() {
        return bank_id;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public String getBank_card_back_photo() {
        return bank_card_back_photo;
    }

    public void setBank_card_back_photo(String bank_card_back_photo) {
        this.bank_card_back_photo = bank_card_back_photo;
    }

    public String getBank_card_photo() {
        return bank_card_photo;
    }

    public void setBank_card_photo(String bank_card_photo) {
        this.bank_card_photo = bank_card_photo;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getBank_card_no() {
        return bank_card_no;
    }

    public void setBank_card_no(String bank_card_no) {
        this.bank_card_no = bank_card_no;
    }

    public String getBind_mobile() {
        return bind_mobile;
    }

    public void setBind_mobile(String bind_mobile) {
        this.bind_mobile = bind_mobile;
    }

    public String getCredit_line() {
        return credit_line;
    }

    public void setCredit_line(String credit_line) {
        this.credit_line = credit_line;
    }

    public String getValid_thru() {
        return valid_thru;
    }

    public void setValid_thru(String valid_thru) {
        this.valid_thru = valid_thru;
    }

    public String getCvn2() {
        return cvn2;
    }

    public void setCvn2(String cvn2) {
        this.cvn2 = cvn2;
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
}
