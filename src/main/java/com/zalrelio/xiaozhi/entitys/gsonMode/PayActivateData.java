/*
 * Wraps one text property, alipay_data, behind a plain getter and setter.
 */
package com.zalrelio.xiaozhi.entitys.gsonMode;

public class PayActivateData {

    private String alipay_data;

    public String getAlipay_data() {
        return alipay_data;
    }

    public void setAlipay_data(String alipay_data) {
        this.alipay_data = alipay_data;
    }
}
