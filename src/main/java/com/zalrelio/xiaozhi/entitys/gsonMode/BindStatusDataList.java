/*
 * Describes whether a bank card is bound, together with the payment channels available for it. The
 * outer class holds card-level values and a list of ChannelListBean entries, each a flat set of
 * channel attributes. Neither level has logic beyond getters and setters. Yes/no flags such as
 * is_bind are Strings, so callers compare text rather than test booleans, and a null flag means
 * the value was not supplied.
 */
package com.zalrelio.xiaozhi.entitys.gsonMode;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable covers the whole object graph only because ChannelListBean also implements it. Java
 * serialization throws NotSerializableException if any element of channel_list is not
 * serializable.
 */
public class BindStatusDataList implements Serializable{

    /**
     * bank_name : 中国建设银行
     * is_bind : Y
     * bank_id : 3
     */

    private String bind_mobile;
    private String bank_name;
    private String small_bank_card_no;
    /**
     * Card-level bind flag, separate from the per-channel is_bind in ChannelListBean. The two can
     * hold different values and are read separately.
     */
    private String is_bind;
    private String bank_id;
    /**
     * Not initialised, so it stays null when the source has no channel_list key. Callers must
     * null-check it before iterating.
     */
    private List<ChannelListBean> channel_list;

    public String getBind_mobile() {
        return bind_mobile;
    }

    public void setBind_mobile(String bind_mobile) {
        this.bind_mobile = bind_mobile;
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

    public String getIs_bind() {
        return is_bind;
    }

    public void setIs_bind(String is_bind) {
        this.is_bind = is_bind;
    }

    public String getBank_id() {
        return bank_id;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object's state.
     */
    public List<ChannelListBean> getChannel_list() {
        return channel_list;
    }

    public void setChannel_list(List<ChannelListBean> channel_list) {
        this.channel_list = channel_list;
    }

    /**
     * Static so it can be created without an enclosing BindStatusDataList instance, which
     * reflection-based mappers such as Gson need in order to build list elements. Every attribute
     * is a String, whether it holds text, a flag or an amount.
     */
    public static class ChannelListBean implements Serializable{
        /**
         * attention : 用户选择不同的消费金额可能会调整收取的fee
         * is_send_gathering_code : Y
         * limit_doc : 单笔:50-3000元,日限额:20000元
         * rate_doc : 借记卡:0.38%,贷记卡:0.50%
         * recivetime_doc : 0-1秒
         * support_part : 01021042103410841123
         * is_send_code : N
         * is_recommend : N
         * money_limit : 50
         * rate : 1
         * withdraw_time : T+1
         * reminder : 温馨提醒
         * is_certify : Y
         * plan_model : 0
         * channel : ybfpay1
         * is_support : Y
         * is_bind : Y
         */

        private String attention;
        /**
         * The is_ prefixed fields here are all String flags. A check is an equals call against the
         * expected text, not a boolean test; comparing with == would compare string references.
         */
        private String is_send_gathering_code;
        private String limit_doc;
        private String rate_doc;
        private String recivetime_doc;
        private String support_part;
        private String is_send_code;
        private String is_recommend;
        /**
         * Amount and rate stay as text. Checking a user's entry against them needs an explicit
         * parse, which fails on null or non-numeric values.
         */
        private String money_limit;
        private String rate;
        private String withdraw_time;
        private String reminder;
        private String is_certify;
        private String plan_model;
        /**
         * Not listed in the sample above; like every field here, it is null whenever the source
         * leaves it out.
         */
        private String channel_name;
        private String channel;
        private String is_support;
        /**
         * Per-channel bind flag, compared as text like the card-level one.
         */
        private String is_bind;

        public String getAttention() {
            return attention;
        }

        public void setAttention(String attention) {
            this.attention = attention;
        }

        public String getIs_send_gathering_code() {
            return is_send_gathering_code;
        }

        public void setIs_send_gathering_code(String is_send_gathering_code) {
            this.is_send_gathering_code = is_send_gathering_code;
        }

        public String getLimit_doc() {
            return limit_doc;
        }

        public void setLimit_doc(String limit_doc) {
            this.limit_doc = limit_doc;
        }

        public String getRate_doc() {
            return rate_doc;
        }

        public void setRate_doc(String rate_doc) {
            this.rate_doc = rate_doc;
        }

        public String getRecivetime_doc() {
            return recivetime_doc;
        }

        public void setRecivetime_doc(String recivetime_doc) {
            this.recivetime_doc = recivetime_doc;
        }

        public String getSupport_part() {
            return support_part;
        }

        public void setSupport_part(String support_part) {
            this.support_part = support_part;
        }

        public String getIs_send_code() {
            return is_send_code;
        }

        public void setIs_send_code(String is_send_code) {
            this.is_send_code = is_send_code;
        }

        public String getIs_recommend() {
            return is_recommend;
        }

        public void setIs_recommend(String is_recommend) {
            this.is_recommend = is_recommend;
        }

        public String getMoney_limit() {
            return money_limit;
        }

        public void setMoney_limit(String money_limit) {
            this.money_limit = money_limit;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getWithdraw_time() {
            return withdraw_time;
        }

        public void setWithdraw_time(String withdraw_time) {
            this.withdraw_time = withdraw_time;
        }

        public String getReminder() {
            return reminder;
        }

        public void setReminder(String reminder) {
            this.reminder = reminder;
        }

        public String getIs_certify() {
            return is_certify;
        }

        public void setIs_certify(String is_certify) {
            this.is_certify = is_certify;
        }

        public String getPlan_model() {
            return plan_model;
        }

        public void setPlan_model(String plan_model) {
            this.plan_model = plan_model;
        }

        public String getChannel_name() {
            return channel_name;
        }

        public void setChannel_name(String channel_name) {
            this.channel_name = channel_name;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getIs_support() {
            return is_support;
        }

        public void setIs_support(String is_support) {
            this.is_support = is_support;
        }

        public String getIs_bind() {
            return is_bind;
        }

        public void setIs_bind(String is_bind) {
            this.is_bind = is_bind;
        }
    }
}
