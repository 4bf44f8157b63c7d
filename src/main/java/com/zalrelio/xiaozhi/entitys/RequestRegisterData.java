/*
 * Carries the keys of the verification-code and registration requests as plain String fields with
 * getters and setters. There are no checks or defaults, so every field stays null until a caller
 * sets it.
 */
package com.zalrelio.xiaozhi.entitys;

/**
 * Body of sendVerifyCode (type "1" register, "2" password, "4" bind mobile) and requestRegister.
 */
public class RequestRegisterData {
    /**
     * Nothing here validates the mobile number, password or verify_code; any string, empty
     * included, is sent as set.
     */
    private String mobile;
    /**
     * A text code, not an enum: any string is accepted, so a value other than "1", "2" or "4"
     * reaches the server unchanged.
     */
    private String type;
    private String password;
    private String verify_code;
    private String province_id;
    private String city_id;
    private String area_id;
    /**
     * Nothing here requires inviter_mobile; if it is never set it stays null.
     */
    private String inviter_mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getVerify_code() {
        return verify_code;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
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

    public String getInviter_mobile() {
        return inviter_mobile;
    }

    public void setInviter_mobile(String inviter_mobile) {
        this.inviter_mobile = inviter_mobile;
    }
}
