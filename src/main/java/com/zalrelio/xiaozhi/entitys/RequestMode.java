/*
 * Gathers every key that any request body may need into one flat bean: one String field per key
 * plus one list of strings, each with a plain getter and setter and no checks, defaults or
 * constructor logic. A caller creates an instance, sets only the fields its act uses and hands it
 * to the serializer, and any field it never sets stays null. Key names follow the accessor names,
 * so a field's spelling is part of the wire format in both directions: for bodies sent and for the
 * reply read back into it. Serializable lets an instance pass through Java serialization whole.
 */
package com.zalrelio.xiaozhi.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * Request body of every act. fastjson names the keys after the getters and leaves out
 * null fields; quickRecharge1's reply (out_order_no) is read into it as well.
 */
public class RequestMode implements Serializable {
    /**
     * A text code whose meaning depends on the act. Being a String, "1" and "01" are different
     * values, and each is sent exactly as set.
     */
    private String type;
    private String bank_id;
    private String bank_card_no;
    private String bank_name;
    private String channel;
    private String plan_no;
    /**
     * Paging values travel as text, so a caller sets "2" rather than 2. Nothing here rejects an
     * empty, zero or negative value before it is sent.
     */
    private String pageIndex;
    private String pageCount;
    private String direct;
    /**
     * money, amount, total_money and payment_money are all Strings, so no rounding happens here:
     * "100.5" and "100.50" go out exactly as set, and any sum or comparison must parse them first.
     */
    private String money;
    private String amount;
    private String bank_code;
    private String valid_thru;
    private String cvn2;
    private String bind_mobile;
    /**
     * This key is both read from a reply and sent again. Keeping its name identical to the reply
     * key is what lets it be filled on read and then carried into the next request.
     */
    private String out_order_no;
    private String verify_code;
    private String account_name;
    private String credit_line;
    /**
     * Dates are plain text with no format check, so whatever layout the caller writes is what the
     * server receives.
     */
    private String state_date;
    private String repay_date;
    /**
     * The three region ids and area_name are set independently. Setting area_id does not fill
     * area_name, so a request that needs both must set both.
     */
    private String province_id;
    private String city_id;
    private String area_id;
    private String area_name;
    private String subbranch;
    private String real_name;
    private String id_card;
    private String email;
    /**
     * Photo fields take text, not bytes, so an image must already be turned into a string before
     * it is set.
     */
    private String id_card_photo;
    private String id_card_back_photo;
    private String hand_id_card_photo;
    private String mobile;
    private String password;
    private String account;
    /**
     * open_id, access_token and avatar_url are independent fields, and nothing here requires them
     * to be set together.
     */
    private String open_id;
    private String access_token;
    private String avatar_url;
    private String article_id;
    private String gathering_id;
    private String order_no;
    private String search_status;
    private String total_money;
    private String payment_money;
    private String os;
    /**
     * The only non-String field. setTime_list keeps the caller's list itself, not a copy, so later
     * edits to that list change this request. Java serialization of the bean throws
     * NotSerializableException if the list object at run time is not serializable.
     */
    private List<String> time_list;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBank_id() {
        return bank_id;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public String getBank_card_no() {
        return bank_card_no;
    }

    public void setBank_card_no(String bank_card_no) {
        this.bank_card_no = bank_card_no;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPlan_no() {
        return plan_no;
    }

    public void setPlan_no(String plan_no) {
        this.plan_no = plan_no;
    }

    /**
     * The accessors keep the exact field spelling, including mixed-case pageIndex and pageCount.
     * Keys are named after the getters, so renaming one changes the key the server sees.
     */
    public String getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getPageCount() {
        return pageCount;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBank_code() {
        return bank_code;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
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

    public String getBind_mobile() {
        return bind_mobile;
    }

    public void setBind_mobile(String bind_mobile) {
        this.bind_mobile = bind_mobile;
    }

    public String getOut_order_no() {
        return out_order_no;
    }

    /**
     * On read, the reply's out_order_no value reaches the bean through this setter, so its name
     * must keep matching that key.
     */
    public void setOut_order_no(String out_order_no) {
        this.out_order_no = out_order_no;
    }

    public String getVerify_code() {
        return verify_code;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getCredit_line() {
        return credit_line;
    }

    public void setCredit_line(String credit_line) {
        this.credit_line = credit_line;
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

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getSubbranch() {
        return subbranch;
    }

    public void setSubbranch(String subbranch) {
        this.subbranch = subbranch;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getId_card_photo() {
        return id_card_photo;
    }

    public void setId_card_photo(String id_card_photo) {
        this.id_card_photo = id_card_photo;
    }

    public String getId_card_back_photo() {
        return id_card_back_photo;
    }

    public void setId_card_back_photo(String id_card_back_photo) {
        this.id_card_back_photo = id_card_back_photo;
    }

    public String getHand_id_card_photo() {
        return hand_id_card_photo;
    }

    public void setHand_id_card_photo(String hand_id_card_photo) {
        this.hand_id_card_photo = hand_id_card_photo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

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

    public String getSearch_status() {
        return search_status;
    }

    public void setSearch_status(String search_status) {
        this.search_status = search_status;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getPayment_money() {
        return payment_money;
    }

    public void setPayment_money(String payment_money) {
        this.payment_money = payment_money;
    }

    /**
     * Null until set, like every field here. An act that needs os must set it explicitly, because
     * the bean supplies no values of its own.
     */
    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public List<String> getTime_list() {
        return time_list;
    }

    public void setTime_list(List<String> time_list) {
        this.time_list = time_list;
    }
}
