/*
 * Bean grouping three lists and one nested MenuBean, each reached through a getter and setter. The
 * lists hold JsonHomeDataAD, JsonHomeDataNotice and JsonHomeDataBank_card elements, and MenuBean
 * holds six String fields with their own accessors. Getters return the stored list objects
 * themselves, so changes a caller makes to a returned list show up in this object. Unset fields
 * stay null rather than empty.
 */
package com.zalrelio.xiaozhi.entitys;

import java.util.List;

public class JsonHomeData {
    /**
     * These three lists have no access modifier, so code in this package can read or replace them
     * directly without going through the setters.
     */
    List<JsonHomeDataAD> ad;
    List<JsonHomeDataNotice> notice;
    List<JsonHomeDataBank_card> bank_card;
    /**
     * Private, unlike the lists above, so outside code reaches it only through getMenu and
     * setMenu.
     */
    private MenuBean menu;

    //广告
    public List<JsonHomeDataAD> getAd() {
        return ad;
    }

    public void setAd(List<JsonHomeDataAD> ad) {
        this.ad = ad;
    }
    //公告

    public List<JsonHomeDataNotice> getNotice() {
        return notice;
    }

    public void setNotice(List<JsonHomeDataNotice> notice) {
        this.notice = notice;
    }
    //银行卡

    public List<JsonHomeDataBank_card> getBank_card() {
        return bank_card;
    }

    /**
     * Stores the given list reference as is, so later changes the caller makes to that list are
     * seen here.
     */
    public void setBank_card(List<JsonHomeDataBank_card> bank_card) {
        this.bank_card = bank_card;
    }

    public MenuBean getMenu() {
        return menu;
    }

    public void setMenu(MenuBean menu) {
        this.menu = menu;
    }

    /**
     * Static, so instances exist without an enclosing JsonHomeData, which reflection-based mappers
     * need. Every member is a URL string.
     */
    public static class MenuBean {
        private String newuser_url;
        private String xiaozhi_credit_url;
        private String xiaozhi_live_url;
        private String xiaozhi_header_url;
        private String shop_url;
        private String more_url;

        public String getNewuser_url() {
            return newuser_url;
        }

        public void setNewuser_url(String newuser_url) {
            this.newuser_url = newuser_url;
        }

        public String getXiaozhi_credit_url() {
            return xiaozhi_credit_url;
        }

        public void setXiaozhi_credit_url(String xiaozhi_credit_url) {
            this.xiaozhi_credit_url = xiaozhi_credit_url;
        }

        public String getXiaozhi_live_url() {
            return xiaozhi_live_url;
        }

        public void setXiaozhi_live_url(String xiaozhi_live_url) {
            this.xiaozhi_live_url = xiaozhi_live_url;
        }

        public String getXiaozhi_header_url() {
            return xiaozhi_header_url;
        }

        public void setXiaozhi_header_url(String xiaozhi_header_url) {
            this.xiaozhi_header_url = xiaozhi_header_url;
        }

        public String getShop_url() {
            return shop_url;
        }

        public void setShop_url(String shop_url) {
            this.shop_url = shop_url;
        }

        public String getMore_url() {
            return more_url;
        }

        public void setMore_url(String more_url) {
            this.more_url = more_url;
        }
    }
}
