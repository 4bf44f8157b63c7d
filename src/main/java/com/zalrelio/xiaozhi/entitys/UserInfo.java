/*
 * Bean of sixteen String fields, each read and written through a getter and setter that store
 * values unchanged. Every value is kept as text, including amounts, counts and 0/1 flags, so
 * callers parse or compare strings themselves. Any field that is not set stays null. Unlike the
 * card classes in this package, it is not Serializable.
 */
package com.zalrelio.xiaozhi.entitys;

public class UserInfo {

    /**
     * real_name : 111
     * mobile : 111
     * avatar_url : 111
     * amount : 11
     * frozen_amount : 666
     * certify_status : 10
     * credit_card_num: 10
     * debit_card_num: 10
     * bank_card_num: 10
     * is_vip: 0  非vip     1 vip
     * is_active: 0  未激活       1 激活
     * invite_money 14
     * invite_num: 0
     * introduce : 介绍
     */

    String real_name;
    /**
     * These fields have no access modifier, so code in this package can read or set them directly,
     * bypassing the accessors.
     */
    String mobile;
    String avatar_url;
    /**
     * amount and frozen_amount are separate strings. No relation between them is computed or
     * checked here, and both need parsing before arithmetic.
     */
    String amount;
    String frozen_amount;
    /**
     * Also text, so callers compare it as a string rather than as a number.
     */
    String certify_status;
    String introduce;
    String invite_num;
    String invite_money;
    /**
     * is_active and is_vip hold text such as "0" or "1", so test them with "1".equals(value),
     * which also copes with null; == compares references.
     */
    String is_active;
    String is_vip;
    /**
     * The three card counts are independent strings, and nothing here keeps bank_card_num
     * consistent with the credit and debit counts.
     */
    String credit_card_num;
    String debit_card_num;
    String bank_card_num;
    String agent_url;
    String bind_agent;

    //升级代理
    public String getBind_agent() {
        return bind_agent;
    }

    public void setBind_agent(String bind_agent) {
        this.bind_agent = bind_agent;
    }

    //代理url
    public String getAgent_url() {
        return agent_url;
    }

    public void setAgent_url(String agent_url) {
        this.agent_url = agent_url;
    }

    //介绍
    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    //是否有邀请码；
    public String getInvite_num() {
        return invite_num;
    }

    public void setInvite_num(String invite_num) {
        this.invite_num = invite_num;
    }

    //邀请赚取的钱；
    public String getInvite_money() {
        return invite_money;
    }

    public void setInvite_money(String invite_money) {
        this.invite_money = invite_money;
    }

    public String getIs_active() {
        return is_active;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getCredit_card_num() {
        return credit_card_num;
    }

    public void setCredit_card_num(String credit_card_num) {
        this.credit_card_num = credit_card_num;
    }

    public String getDebit_card_num() {
        return debit_card_num;
    }

    public void setDebit_card_num(String debit_card_num) {
        this.debit_card_num = debit_card_num;
    }

    public String getBank_card_num() {
        return bank_card_num;
    }

    public void setBank_card_num(String bank_card_num) {
        this.bank_card_num = bank_card_num;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getFrozen_amount() {
        return frozen_amount;
    }

    public void setFrozen_amount(String frozen_amount) {
        this.frozen_amount = frozen_amount;
    }

    public String getCertify_status() {
        return certify_status;
    }

    public void setCertify_status(String certify_status) {
        this.certify_status = certify_status;
    }
}
