/*
 * Carries two text values, bond and fee, through plain getters and setters, with no logic.
 */
package com.zalrelio.xiaozhi.entitys.gsonMode;

public class JsonPlanCalculateFee {

    /**
     * bond : 600
     * fee : 60
     */

    String bond;
    String fee;

    public String getBond() {
        return bond;
    }

    public void setBond(String bond) {
        this.bond = bond;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }
}
