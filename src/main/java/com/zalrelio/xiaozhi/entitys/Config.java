/*
 * Plain bean holding nine String settings, read and written through getters and setters and built
 * with the implicit no-argument constructor. Nothing is parsed or validated: prices and amounts
 * stay text, and a field never set stays null. Unlike the card classes in this package, it is not
 * Serializable.
 */
package com.zalrelio.xiaozhi.entitys;

public class Config {
    private String image_account;
    private String image_hostname;
    private String image_password;
    /**
     * Held as a String, so callers must parse it before arithmetic and handle null or non-numeric
     * text themselves.
     */
    private String orderAmount;
    private String serviceTel;
    private String share_url;
    /**
     * Like orderAmount and activePrice, this is kept as raw text; no number format is enforced
     * here.
     */
    private String vipPrice;
    private String activePrice;
    private String shop_url;

    public String getActivePrice() {
        return activePrice;
    }

    public void setActivePrice(String activePrice) {
        this.activePrice = activePrice;
    }

    public String getImage_account() {
        return image_account;
    }

    public void setImage_account(String image_account) {
        this.image_account = image_account;
    }

    public String getImage_hostname() {
        return image_hostname;
    }

    public void setImage_hostname(String image_hostname) {
        this.image_hostname = image_hostname;
    }

    public String getImage_password() {
        return image_password;
    }

    public void setImage_password(String image_password) {
        this.image_password = image_password;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getServiceTel() {
        return serviceTel;
    }

    public void setServiceTel(String serviceTel) {
        this.serviceTel = serviceTel;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(String vipPrice) {
        this.vipPrice = vipPrice;
    }

    public String getShop_url() {
        return shop_url;
    }

    public void setShop_url(String shop_url) {
        this.shop_url = shop_url;
    }
}
