/*
 * Maps the WeChat Pay part of a payment reply. The outer bean holds one nested object under the
 * key wx_data, and WxDataBean holds the signed order fields. Gson matches keys to field names, so
 * both levels rely on exact spelling.
 */
package com.zalrelio.xiaozhi.entitys;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat Pay order of the active/vip reply (type "2").
 */
public class WeiPayData {
    /**
     * Null when the reply has no wx_data key, so callers must check it before reading any nested
     * field.
     */
    private WxDataBean wx_data;

    public WxDataBean getWx_data() {
        return wx_data;
    }

    public void setWx_data(WxDataBean wx_data) {
        this.wx_data = wx_data;
    }

    public static class WxDataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * package is a Java keyword and cannot name a field, so the annotation maps the JSON key
         * "package" to packageX. Without it, Gson would look for a key named packageX and leave
         * this field null.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        /**
         * Kept as a String, so it is passed on exactly as received, with no numeric conversion or
         * loss of leading digits.
         */
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public void setPackageX(String packageX) {
            this.packageX = packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
