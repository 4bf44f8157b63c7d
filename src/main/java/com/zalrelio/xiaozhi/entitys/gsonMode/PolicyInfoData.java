/*
 * Holds the policy as nine text fields with plain getters and setters, read and shown without
 * conversion. It does not implement Serializable, so it cannot be put into an Intent as a
 * Serializable extra.
 */
package com.zalrelio.xiaozhi.entitys.gsonMode;

/**
 * policyInfo reply: the user's insurance policy, shown as is.
 */
public class PolicyInfoData {
    /**
     * Any field never set stays null, and a TextView given null text shows nothing.
     */
    private String guarantee_object;
    /**
     * Kept as text, so leading zeros in the number survive.
     */
    private String application_number;
    private String policy_number;
    private String real_name;
    /**
     * Both times are kept in the form the server sends; nothing here parses or reformats them.
     */
    private String begin_time;
    private String end_time;
    /**
     * Amounts are text, so no rounding or currency formatting happens here; parse them before
     * comparing.
     */
    private String guaranteed_amount;
    private String insurance_amount;
    /**
     * Shown as is; nothing checks that it is a phone number.
     */
    private String hotline;

    public String getGuarantee_object() {
        return guarantee_object;
    }

    public void setGuarantee_object(String guarantee_object) {
        this.guarantee_object = guarantee_object;
    }

    public String getApplication_number() {
        return application_number;
    }

    public void setApplication_number(String application_number) {
        this.application_number = application_number;
    }

    public String getPolicy_number() {
        return policy_number;
    }

    public void setPolicy_number(String policy_number) {
        this.policy_number = policy_number;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getGuaranteed_amount() {
        return guaranteed_amount;
    }

    public void setGuaranteed_amount(String guaranteed_amount) {
        this.guaranteed_amount = guaranteed_amount;
    }

    public String getInsurance_amount() {
        return insurance_amount;
    }

    public void setInsurance_amount(String insurance_amount) {
        this.insurance_amount = insurance_amount;
    }

    public String getHotline() {
        return hotline;
    }

    public void setHotline(String hotline) {
        this.hotline = hotline;
    }
}
