/*
 * Holds one card as five text fields with plain getters and setters. It is Serializable, so it can
 * be put in an Intent extra, and because it declares no serialVersionUID, the default one changes
 * when its fields change.
 */
package com.zalrelio.xiaozhi.entitys.response;

import java.io.Serializable;

/**
 * A credit card for gathering (gatheringBankCardList_v2).
 */
public class GatheringBankCard implements Serializable {
    private String bank_id;
    /**
     * Utils.bankColor matches this text by part. For example, a name containing "招商" gets
     * 0xFFD6000F, while null or an unmatched name gets the default colour.
     */
    private String bank_name;
    private String bank_card_no;
    private String small_bank_card_no;
    private String bind_mobile;

    public String getBank_id() {
        return bank_id;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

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

    public String getSmall_bank_card_no() {
        return small_bank_card_no;
    }

    public void setSmall_bank_card_no(String small_bank_card_no) {
        this.small_bank_card_no = small_bank_card_no;
    }

    public String getBind_mobile() {
        return bind_mobile;
    }

    public void setBind_mobile(String bind_mobile) {
        this.bind_mobile = bind_mobile;
    }
}
