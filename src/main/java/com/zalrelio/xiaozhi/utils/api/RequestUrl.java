/*
 * Holds constants only, with no logic. RxBus finds listeners by equal tags, so a screen has to
 * listen on the same act constant it sends, or on exactly the suffixed string where a suffix is
 * added. Changing a value here changes the request parameter and the reply tag together, so both
 * stay in step with each other but no longer match what the server expects.
 */
package com.zalrelio.xiaozhi.utils.api;

/**
 * Server acts. Each act's value is its own name; it is sent as the act parameter and is also the
 * RxBus tag of the reply. The three pages are web URLs under the backend address.
 */
public class RequestUrl {
    /** Same property and default as ApiManager's base URL. */
    private static final String BASE_URL = System.getProperty("backend.url", "http://backend.example");

    /**
     * Built once when the class initialises, so setting the backend.url system property after that
     * does not change these three addresses; with the property unset they start with the default
     * host.
     */
    public static final String appAgreement = BASE_URL + "/appAgreement";
    public static final String insuranceClause = BASE_URL + "/insuranceClause";
    public static final String ruleDescription = BASE_URL + "/ruleDescription";

    /**
     * Each act below is a compile-time constant, so callers get the literal copied in at compile
     * time, and a changed value reaches them only when they are recompiled.
     */
    public static final String active = "active";
    public static final String addDebitCard = "addDebitCard";
    public static final String allInfo = "allInfo";
    public static final String articleInfo = "articleInfo";
    public static final String bankCardInfo = "bankCardInfo";
    public static final String bankCardList = "bankCardList";
    /**
     * The _v2 suffix is part of the literal and is sent as written; of the _v2 acts here, only
     * deleteCard also has an unsuffixed form.
     */
    public static final String bankCardSelectList_v2 = "bankCardSelectList_v2";
    public static final String billList = "billList";
    public static final String bindCardSendMsg_v2 = "bindCardSendMsg_v2";
    public static final String bindCard_v2 = "bindCard_v2";
    public static final String cardList_v2 = "cardList_v2";
    public static final String certify = "certify";
    public static final String channelCertify = "channelCertify";
    public static final String checkCard = "checkCard";
    public static final String config = "config";
    public static final String createPlan_v2 = "createPlan_v2";
    public static final String cumulation = "cumulation";
    /**
     * deleteCard and deleteCard_v2 are separate acts and separate tags; a screen listening on one
     * gets nothing posted under the other.
     */
    public static final String deleteCard = "deleteCard";
    public static final String deleteCard_v2 = "deleteCard_v2";
    public static final String deletePlan = "deletePlan";
    public static final String editCreditCard = "editCreditCard";
    public static final String flowList = "flowList";
    public static final String forgotPassword = "forgotPassword";
    public static final String gatheringBankCardList_v2 = "gatheringBankCardList_v2";
    public static final String gatheringChannelList = "gatheringChannelList";
    public static final String gatheringConfirm_v2 = "gatheringConfirm_v2";
    public static final String gatheringDetail_v2 = "gatheringDetail_v2";
    public static final String gatheringList_v2 = "gatheringList_v2";
    public static final String gatheringSendMsg_v2 = "gatheringSendMsg_v2";
    public static final String getChannel = "getChannel";
    public static final String info = "info";
    public static final String login = "login";
    public static final String myServiceList = "myServiceList";
    public static final String payPlan_v2 = "payPlan_v2";
    public static final String planBillDetailList = "planBillDetailList";
    public static final String planBillList = "planBillList";
    public static final String planEnd_v2 = "planEnd_v2";
    public static final String planList = "planList";
    public static final String policyInfo = "policyInfo";
    public static final String popupCheck = "popupCheck";
    /**
     * Two distinct acts; the trailing digit is part of the name that is sent and used as the tag.
     */
    public static final String quickRecharge1 = "quickRecharge1";
    public static final String quickRecharge2 = "quickRecharge2";
    public static final String replacePlan_v2 = "replacePlan_v2";
    public static final String requestMessageList = "requestMessageList";
    public static final String requestRegister = "requestRegister";
    public static final String sendVerifyCode = "sendVerifyCode";
    public static final String statisticsMonth = "statisticsMonth";
    public static final String submitPlan_v2 = "submitPlan_v2";
    public static final String thirdLogin = "thirdLogin";
    public static final String thirdLoginBindMobile = "thirdLoginBindMobile";
    public static final String updateUserInfo = "updateUserInfo";
    public static final String userInfo = "userInfo";
    public static final String versionCheck = "versionCheck";
    public static final String vip = "vip";
    public static final String vipWelfareList = "vipWelfareList";
    public static final String withdraw = "withdraw";
}
