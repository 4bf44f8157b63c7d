/*
 * Plain bean with three String fields (bank code, bank name, branch number), each null until set;
 * implementing Serializable lets it travel as an Intent extra or in a Bundle, though no
 * serialVersionUID fixes its serialized form.
 */
package cn.qqtheme.framework.Serializable;

import java.io.Serializable;

/**
 * A bank of the top-up bank picker.
 */
public class BankPickerData implements Serializable {
    private String bank_code;
    private String bank_name;
    private String branch_no;

    public String getBank_code() {
        return bank_code;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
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
}
