/*
 * Bean of four String fields filled together by its single constructor, then read or replaced
 * through getters and setters that store values as given, with no checks or trimming. It is
 * Serializable, so instances can go through Java serialization.
 */
package com.zalrelio.xiaozhi.entitys;

import java.io.Serializable;

public class BankCardData implements Serializable {
    /**
     * bank_name : 交通银行无锡崇安寺支行
     * branch_no : 301301000485
     * bank_code : 003
     * bank_abbr
     */

    private String bank_name;
    private String branch_no;
    private String bank_code;
    private String bankAbbr;

    /**
     * Java supplies no no-argument constructor here, so every instance is built with all four
     * values at once; nulls are accepted.
     */
    public BankCardData(String bank_name, String branch_no, String bank_code, String bankAbbr) {
        this.bank_name = bank_name;
        this.branch_no = branch_no;
        this.bank_code = bank_code;
        this.bankAbbr = bankAbbr;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBranch_no() {
        return branch_no;
    }

    public void setBranch_no(String branch_no) {
        this.branch_no = branch_no;
    }

    public String getBank_code() {
        return bank_code;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public String getBankAbbr() {
        return bankAbbr;
    }

    public void setBankAbbr(String bankAbbr) {
        this.bankAbbr = bankAbbr;
    }
}
