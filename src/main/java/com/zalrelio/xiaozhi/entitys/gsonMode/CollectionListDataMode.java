/*
 * Maps one row of the gathering order list: ids, creation time, amount, card and status. All
 * fields are Strings filled by key name from the reply. The class is Serializable, so a row can be
 * passed along as one object through Java serialization.
 */
package com.zalrelio.xiaozhi.entitys.gsonMode;

import java.io.Serializable;

/**
 * A gathering order of gatheringList_v2. status "6" is success.
 */
public class CollectionListDataMode implements Serializable {
    /**
     * Both ids are kept so a follow-up request can copy either one into RequestMode, which has
     * fields with the same names.
     */
    private String gathering_id;
    private String order_no;
    private String create_time;
    /**
     * The amount stays text, so it is shown exactly as sent and must be parsed before any
     * arithmetic.
     */
    private String money;
    private String bank_name;
    private String small_bank_card_no;
    /**
     * Compare as text: "6" means success, and any other value, including null, does not.
     * status_msg carries the server's own wording, so a screen can show it without mapping codes.
     */
    private String status;
    private String status_msg;

    public String getGathering_id() {
        return gathering_id;
    }

    public void setGathering_id(String gathering_id) {
        this.gathering_id = gathering_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getSmall_bank_card_no() {
        return small_bank_card_no;
    }

    public void setSmall_bank_card_no(String small_bank_card_no) {
        this.small_bank_card_no = small_bank_card_no;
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
}
