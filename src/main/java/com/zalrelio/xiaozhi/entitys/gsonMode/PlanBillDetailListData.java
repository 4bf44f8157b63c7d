/*
 * Holds one plan flow as four text fields with plain getters and setters; nothing is parsed or
 * checked here.
 */
package com.zalrelio.xiaozhi.entitys.gsonMode;

/**
 * A flow of a plan (planBillDetailList): type "1" repay, "2" consume; time is Unix seconds as text.
 */
public class PlanBillDetailListData {
    private String type;
    private String describe;
    private String money;
    /**
     * TimeUtil.timedate turns this into "yyyy-MM-dd". It calls Long.parseLong, which throws
     * NumberFormatException for null or non-digit text.
     */
    private String time;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
