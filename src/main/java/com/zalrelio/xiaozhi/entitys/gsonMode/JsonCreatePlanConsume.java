/*
 * Maps one consumption entry of a plan: amount, time, status and description, read by key name. It
 * is Serializable, so it can travel inside a serialized plan.
 */
package com.zalrelio.xiaozhi.entitys.gsonMode;

import java.io.Serializable;

/**
 * A consumption of a plan; consume_time is Unix seconds.
 */
public class JsonCreatePlanConsume implements Serializable {
    private String money;
    /**
     * A primitive long, so a missing key leaves 0 rather than null. The value is in seconds:
     * 1700000000 becomes 1700000000000 when converted to milliseconds.
     */
    private long consume_time;
    private String status;
    private String describe;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public long getConsume_time() {
        return consume_time;
    }

    public void setConsume_time(long consume_time) {
        this.consume_time = consume_time;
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
