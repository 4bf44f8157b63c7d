/*
 * Holds one repayment entry as plain fields with getters and setters. It is Serializable, and
 * because it declares no serialVersionUID, the default one changes whenever its fields change.
 */
package com.zalrelio.xiaozhi.entitys.gsonMode;

import java.io.Serializable;

/**
 * A repayment of a plan; repay_time is Unix seconds.
 */
public class JsonCreatePlanRepay implements Serializable {
    /**
     * Kept as text; parse it before any arithmetic.
     */
    private String money;
    /**
     * Stays 0 when never set.
     */
    private long repay_time;
    private String status;
    private String describe;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public long getRepay_time() {
        return repay_time;
    }

    public void setRepay_time(long repay_time) {
        this.repay_time = repay_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
