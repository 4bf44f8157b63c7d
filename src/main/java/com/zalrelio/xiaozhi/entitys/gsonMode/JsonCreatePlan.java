/*
 * Carries a repayment plan as plain data: its time range, money amounts, identifiers, status and
 * description, plus two lists of repay and consume entries. Fields have package access, so code in
 * this package can read or write them directly, bypassing the setters.
 */
package com.zalrelio.xiaozhi.entitys.gsonMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JsonCreatePlan implements Serializable{

    /**
     * Primitive longs default to 0, so a plan built without setting them has a begin and end time
     * of 0 rather than null.
     */
    long begin_time;
    long end_time;
    String describe;
    String payment_money;
    String bond;
    String fee;
    String plan_id;
    String plan_no;
    String total_money;

    String status;

    public String getDescribe(){
        return describe;
    }
    public void setDescribe(String describe){
        this.describe = describe;
    }
    public String getBond() {
        return bond;
    }

    public void setBond(String money) {
        this.bond = money;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String Fee) {
        this.fee = Fee;
    }

    public String getPayment_money() {
        return payment_money;
    }

    public void setPayment_money(String money) {
        this.payment_money = money;
    }

    public String getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(String id) {
        this.plan_id = id;
    }

    public String getPlan_no() {
        return plan_no;
    }

    public void setPlan_no(String no) {
        this.plan_no = no;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total) {
        this.total_money = total;
    }

    public long getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(long begin_time) {
        this.begin_time = begin_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    /**
     * Both lists start empty rather than null, so the getters return a usable list until a setter
     * or a mapper replaces it. Passing null to a setter makes the getter return null.
     */
    List<JsonCreatePlanRepay> repay = new ArrayList<>();
    List<JsonCreatePlanConsume> consume = new ArrayList<>();

    /**
     * Returns the live list; adding to it changes this plan directly.
     */
    public List<JsonCreatePlanRepay> getRepay() {
        return repay;
    }

    public void setRepay(List<JsonCreatePlanRepay> repay) {
        this.repay = repay;
    }

    public List<JsonCreatePlanConsume> getConsume() {
        return consume;
    }

    public void setConsume(List<JsonCreatePlanConsume> consume) {
        this.consume = consume;
    }
}
