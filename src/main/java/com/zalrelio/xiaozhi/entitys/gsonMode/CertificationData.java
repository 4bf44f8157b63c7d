/*
 * Holds a user's stored real-name certification as the info reply returns it: identity, contact,
 * bank card, region, the three photo fields and the review state. Every field is a String set only
 * through plain setters, so a key missing from the reply leaves its field null. Nothing here
 * checks formats or ties one field to another.
 */
package com.zalrelio.xiaozhi.entitys.gsonMode;

/**
 * The stored real-name certification (info). certify_status "3" is rejected with audit_remark.
 */
public class CertificationData {
    private String real_name;
    private String id_card;
    /**
     * mobile and bind_mobile are separate fields, and nothing here copies one into the other, so a
     * reader must pick the one it needs.
     */
    private String mobile;
    private String bind_mobile;
    private String email;
    /**
     * Card number, bank name and subbranch are held as the server sent them; nothing here masks,
     * trims or formats them.
     */
    private String bank_card_no;
    private String bank_name;
    private String subbranch;
    /**
     * area_name is text kept apart from the three ids below and is not derived from them. Updating
     * only one side leaves the name and the ids describing different regions.
     */
    private String area_name;
    private String province_id;
    private String city_id;
    private String area_id;
    /**
     * Photo fields hold text, not image data, so showing a photo means resolving that string
     * elsewhere.
     */
    private String id_card_photo;
    private String id_card_back_photo;
    private String hand_id_card_photo;
    /**
     * Compared as text, so "3" matches but " 3" does not. Null means the reply carried no status
     * at all.
     */
    private String certify_status;
    /**
     * Read it only together with certify_status "3". The two fields are set independently, so
     * nothing here clears an old remark when the status changes.
     */
    private String audit_remark;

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBind_mobile() {
        return bind_mobile;
    }

    public void setBind_mobile(String bind_mobile) {
        this.bind_mobile = bind_mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public String getSubbranch() {
        return subbranch;
    }

    public void setSubbranch(String subbranch) {
        this.subbranch = subbranch;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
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

    public String getCertify_status() {
        return certify_status;
    }

    public void setCertify_status(String certify_status) {
        this.certify_status = certify_status;
    }

    public String getAudit_remark() {
        return audit_remark;
    }

    public void setAudit_remark(String audit_remark) {
        this.audit_remark = audit_remark;
    }
}
