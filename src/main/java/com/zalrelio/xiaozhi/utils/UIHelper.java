/*
 * Central navigation helper: each static method builds an explicit Intent for one screen, copies
 * its arguments in as named extras and starts it from the given Activity, sometimes for a result
 * with a fixed request code. Many launchers first call isCertification, and some also call
 * isActivate; both read stored status values through XKSharePrefs and return true when the user
 * must be stopped, showing a popup, a dialog or a pending-status screen as a side effect. A
 * launcher proceeds only when every check it calls returns false, and because the checks are
 * chained with &&, activation is looked at only once certification has passed. Extra keys are
 * plain string literals, so each must match exactly what the receiving screen reads. toMyWallet is
 * the one method that hands a result back instead of launching, and it closes the current screen.
 */
package com.zalrelio.xiaozhi.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.BankCardListActivity;
import com.zalrelio.xiaozhi.activitys.ComingSoonActivity;
import com.zalrelio.xiaozhi.activitys.MainActivity;
import com.zalrelio.xiaozhi.activitys.WelcomeActivity;
import com.zalrelio.xiaozhi.activitys.bill.BillActivity;
import com.zalrelio.xiaozhi.activitys.bill.BillDetailActivity;
import com.zalrelio.xiaozhi.activitys.bill.BillFlowListActivity;
import com.zalrelio.xiaozhi.activitys.card.CardDetailActivity;
import com.zalrelio.xiaozhi.activitys.card.PlanActivity;
import com.zalrelio.xiaozhi.activitys.card.PlanDetailActivity;
import com.zalrelio.xiaozhi.activitys.card.PlanGenerateActivity;
import com.zalrelio.xiaozhi.activitys.card.PlanGenerateChannelActivity;
import com.zalrelio.xiaozhi.activitys.card.PlanListActivity;
import com.zalrelio.xiaozhi.activitys.card.PlanSubmitActivity;
import com.zalrelio.xiaozhi.activitys.card.RefoundActivity;
import com.zalrelio.xiaozhi.activitys.card.ReplaceCreditCardActivity;
import com.zalrelio.xiaozhi.activitys.card.addcard.AddCreditCardActivity;
import com.zalrelio.xiaozhi.activitys.card.addcard.AddCreditCardNumActivity;
import com.zalrelio.xiaozhi.activitys.card.addcard.AddDebitCardActivity;
import com.zalrelio.xiaozhi.activitys.card.addcard.AuthenticationActivity;
import com.zalrelio.xiaozhi.activitys.card.addcard.ChannelbankActivity;
import com.zalrelio.xiaozhi.activitys.home.MyMessageActivity;
import com.zalrelio.xiaozhi.activitys.home.MyServiceActivity;
import com.zalrelio.xiaozhi.activitys.home.MyServiceTwoActivity;
import com.zalrelio.xiaozhi.activitys.home.WebActivity;
import com.zalrelio.xiaozhi.activitys.home.WebHtmlActivity;
import com.zalrelio.xiaozhi.activitys.mine.InsuranceClauseActivity;
import com.zalrelio.xiaozhi.activitys.mine.MySettingActivity;
import com.zalrelio.xiaozhi.activitys.mine.MyVipActivity;
import com.zalrelio.xiaozhi.activitys.mine.account.BindMobileActivity;
import com.zalrelio.xiaozhi.activitys.mine.account.CurrentVersionActicity;
import com.zalrelio.xiaozhi.activitys.mine.account.LoginActivity;
import com.zalrelio.xiaozhi.activitys.mine.account.RegisteredActivity;
import com.zalrelio.xiaozhi.activitys.mine.account.UpdatePwdActivity;
import com.zalrelio.xiaozhi.activitys.mine.certification.CertificationActivity;
import com.zalrelio.xiaozhi.activitys.mine.certification.CertificationSuccessActivity;
import com.zalrelio.xiaozhi.activitys.mine.certification.CertificationingActivity;
import com.zalrelio.xiaozhi.activitys.mine.gathering.CollectionActivity;
import com.zalrelio.xiaozhi.activitys.mine.gathering.CollectionChannelActivity;
import com.zalrelio.xiaozhi.activitys.mine.gathering.CollectionListActivity;
import com.zalrelio.xiaozhi.activitys.mine.gathering.CollectionListDetailActivity;
import com.zalrelio.xiaozhi.activitys.mine.gathering.GatheringCardListActivity;
import com.zalrelio.xiaozhi.activitys.mine.gathering.GatheringChannelListActivity;
import com.zalrelio.xiaozhi.activitys.mine.upgrade.PayActivateActivity;
import com.zalrelio.xiaozhi.activitys.mine.upgrade.PayActivateSuccessActivity;
import com.zalrelio.xiaozhi.activitys.mine.upgrade.PayVipActivity;
import com.zalrelio.xiaozhi.activitys.mine.upgrade.PayVipSuccessActivity;
import com.zalrelio.xiaozhi.activitys.mine.wallet.MyWalletActivity;
import com.zalrelio.xiaozhi.activitys.mine.wallet.PowerUpActivity;
import com.zalrelio.xiaozhi.activitys.mine.wallet.SelectDepositCardActivity;
import com.zalrelio.xiaozhi.activitys.mine.wallet.TradingDetailActivity;
import com.zalrelio.xiaozhi.activitys.mine.wallet.WalletTopUpActivity;
import com.zalrelio.xiaozhi.activitys.share.ShareActivity;
import com.zalrelio.xiaozhi.activitys.share.ShareCodeActivity;
import com.zalrelio.xiaozhi.activitys.share.ShareLinkActivity;
import com.zalrelio.xiaozhi.activitys.share.WeChatCopywriterActivity;
import com.zalrelio.xiaozhi.entitys.BillData;
import com.zalrelio.xiaozhi.entitys.DepositCardDataMode;
import com.zalrelio.xiaozhi.entitys.JsonHomeDataBank_card;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.BindStatusDataList;
import com.zalrelio.xiaozhi.entitys.gsonMode.CollectionListDataMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.JsonCreatePlan;
import com.zalrelio.xiaozhi.entitys.response.GatheringBankCard;
import com.zalrelio.xiaozhi.views.popupwindow.PopupActivate;
import com.zalrelio.xiaozhi.views.popupwindow.PopupCertification;

public class UIHelper {

    public static final String TAG = "UIHelper";

    // 开始加载页
    public static void showWelcome(Activity context) {
        // The caller is not finished, so it stays on the back stack under the new screen; the same
        // holds for every launcher here that calls startActivity.
        Intent intent = new Intent(context, WelcomeActivity.class);
        context.startActivity(intent);
    }

    public static void showRefound(Activity context) {
        // No extras and no status check, so RefoundActivity opens whatever the user's
        // certification state is.
        Intent intent = new Intent(context, RefoundActivity.class);
        context.startActivity(intent);
    }

    // 主页
    public static void showHome(Activity context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    // 登录界面
    public static void showLogin(Activity context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    // 实名认证
    public static void showRealName(Activity context) {
        Intent intent = new Intent(context, CertificationActivity.class);
        context.startActivity(intent);
    }

    // 我的钱包页
    public static void showWallet(Activity context) {
        //判断是否实名制,是否激活
        if (!isCertification(context) && !isActivate(context)) {
            // Reached only when isCertification returned false (status "2") and isActivate
            // returned false. Because && short-circuits, isActivate and its popup run only after
            // certification passed, so one tap shows at most one prompt.
            Intent intent = new Intent(context, MyWalletActivity.class);
            context.startActivity(intent);
        }
    }

    // 出入账
    public static void showBill(Activity context, String bank_card_no) {
        // Any certification status other than "2" skips the bill screen. For "0", "1", "3" and "4"
        // isCertification has already shown its own prompt; an empty or unknown status skips with
        // nothing shown.
        if (!isCertification(context)) {
            Intent intent = new Intent(context, BillActivity.class);
            // BillActivity must read the card number under this exact key; a mismatch is not an
            // error, getStringExtra just yields null on the other side.
            intent.putExtra("bank_card_no", bank_card_no);
            context.startActivity(intent);
        }
    }

    // 钱包激活
    public static void showPayActivate(Activity context) {
        if (!isCertification(context)) {
            Intent intent = new Intent(context, PayActivateActivity.class);
            context.startActivity(intent);
        }
    }

    // 我的VIP
    public static void showMyVip(Activity context) {
        // Gated on certification only; activation is not checked before the VIP page opens.
        if (!isCertification(context)) {
            Intent intent = new Intent(context, MyVipActivity.class);
            context.startActivity(intent);
        }
    }

    // 升级VIP
    public static void showPayVip(Activity context) {
        // Same two-step gate as showWallet: certification first, then activation, so an
        // uncertified user never sees the activation popup.
        if (!isCertification(context) && !isActivate(context)) {
            Intent intent = new Intent(context, PayVipActivity.class);
            context.startActivity(intent);
        }
    }

    // 设置页
    public static void showMySetting(Activity context) {
        Intent intent = new Intent(context, MySettingActivity.class);
        context.startActivity(intent);
    }

    // 修改密码页
    public static void showUpdatePwd(Activity context, int type, String loginpwd) {
        Intent intent = new Intent(context, UpdatePwdActivity.class);
        // The int goes under "upPwd" and the second argument under "etUsername", so
        // UpdatePwdActivity has to read an int from the first key and a String from the second.
        intent.putExtra("upPwd", type);
        intent.putExtra("etUsername", loginpwd);
        context.startActivity(intent);
    }

    // 注册界面
    public static void showRegistered(Activity context) {
        Intent intent = new Intent(context, RegisteredActivity.class);
        context.startActivity(intent);
    }

    // 当前版本界面
    public static void showCurrentVersion(Activity context) {
        Intent intent = new Intent(context, CurrentVersionActicity.class);
        context.startActivity(intent);
    }

    // 分享界面
    public static void showShare(Activity context) {
        Intent intent = new Intent(context, ShareActivity.class);
        context.startActivity(intent);
    }

    // 我的服务
    public static void showService(Activity context) {
        Intent intent = new Intent(context, MyServiceActivity.class);
        context.startActivity(intent);
    }

    // 我的消息
    public static void showMessage(Activity context) {
        Intent intent = new Intent(context, MyMessageActivity.class);
        context.startActivity(intent);
    }

    // 收款卡列表
    public static void showGatheringCardList(Activity context) {
        if (!isCertification(context)) {
            // The gathering, collection and wallet screens below share this certification-only
            // gate; only the wallet, VIP upgrade, debit-card and power-up launchers also require
            // activation.
            Intent intent = new Intent(context, GatheringCardListActivity.class);
            context.startActivity(intent);
        }
    }

    // 收款通道列表
    public static void showGatheringChannel(Activity context, GatheringBankCard gatheringBankCard) {
        if (!isCertification(context)) {
            Intent intent = new Intent(context, GatheringChannelListActivity.class);
            // putExtra accepts a GatheringBankCard only because its type is Serializable or
            // Parcelable; changing that type to neither would stop this line compiling.
            intent.putExtra("gatheringBankCard", gatheringBankCard);
            context.startActivity(intent);
        }
    }

    // 添加信用卡卡号
    public static void showAddCreditCardNum(Activity context, String type) {
        // The "type" string is passed through untouched; this method does not check its value.
        if (!isCertification(context)) {
            Intent intent = new Intent(context, AddCreditCardNumActivity.class);
            intent.putExtra("type", type);
            context.startActivity(intent);
        }
    }

    // 支持的银行
    public static void showChannelBank(Activity context, String bankCardNo, String bankName, String type) {
        if (!isCertification(context)) {
            Intent intent = new Intent(context, ChannelbankActivity.class);
            intent.putExtra("bankCardNo", bankCardNo);
            intent.putExtra("bankName", bankName);
            intent.putExtra("type", type);
            context.startActivity(intent);
        }
    }

    // 添加信用卡
    public static void showAddCreditCard(Activity context, RequestMode data, String is_send_code, String func_type) {
        if (!isCertification(context)) {
            Intent intent = new Intent(context, AddCreditCardActivity.class);
            // RequestMode goes in as one object extra while the two flags go in as separate
            // Strings under their own keys.
            intent.putExtra("data", data);
            intent.putExtra("is_send_code", is_send_code);
            intent.putExtra("func_type", func_type);
            context.startActivity(intent);
        }
    }

    // 添加储蓄卡
    public static void showAddDebitCard(Activity context) {
        // Adding a debit card needs both checks to pass, unlike adding a credit card above, which
        // needs certification only.
        if (!isCertification(context) && !isActivate(context)) {
            Intent intent = new Intent(context, AddDebitCardActivity.class);
            context.startActivity(intent);
        }
    }

    // 银行卡列表
    public static void showBankCardList(Activity context, String type) {
        Intent intent = new Intent(context, BankCardListActivity.class);
        intent.putExtra("type", type);
        // Request code 0 is returned to the caller's onActivityResult, which has to compare
        // against 0 to tell this result from the others it launches.
        context.startActivityForResult(intent, 0);
    }

    // 卡片详情
    public static void showCardDetail(Activity context, String bank_id, String bank_name, String credit_line, String state_date, String repay_date, String bank_card_no, String valid_thru, String cvn2, String bind_mobile, String bank_code) {
        // The ten card fields travel as separate String extras under the same key set used by
        // showPlanList and showPlanGenerate, so a screen that received them can forward them
        // unchanged.
        Intent intent = new Intent(context, CardDetailActivity.class);
        intent.putExtra("bank_id", bank_id);
        intent.putExtra("bank_name", bank_name);
        intent.putExtra("credit_line", credit_line);
        intent.putExtra("state_date", state_date);
        intent.putExtra("repay_date", repay_date);
        intent.putExtra("bank_card_no", bank_card_no);
        intent.putExtra("valid_thru", valid_thru);
        intent.putExtra("cvn2", cvn2);
        intent.putExtra("bind_mobile", bind_mobile);
        intent.putExtra("bank_code", bank_code);
        context.startActivity(intent);
    }

    // 还款计划列表
    public static void showPlanList(Activity context, String bank_id, String bank_name, String credit_line, String state_date, String repay_date, String bank_card_no, String valid_thru, String cvn2, String bind_mobile, String bank_code) {
        Intent intent = new Intent(context, PlanListActivity.class);
        intent.putExtra("bank_id", bank_id);
        intent.putExtra("bank_name", bank_name);
        intent.putExtra("credit_line", credit_line);
        intent.putExtra("state_date", state_date);
        intent.putExtra("repay_date", repay_date);
        intent.putExtra("bank_card_no", bank_card_no);
        intent.putExtra("valid_thru", valid_thru);
        intent.putExtra("cvn2", cvn2);
        intent.putExtra("bind_mobile", bind_mobile);
        intent.putExtra("bank_code", bank_code);
        context.startActivity(intent);
    }

    // 生成计划
    public static void showPlanGenerate(Activity context, String bank_id, String bank_name, String credit_line, String state_date, String repay_date, String bank_card_no, String valid_thru, String cvn2, String bind_mobile, String bank_code) {
        // This overload fills flat string keys, while the overload below fills
        // "josnHomeDataBank_card" and "channelListBean"; whichever is called decides which extras
        // PlanGenerateActivity finds.
        Intent intent = new Intent(context, PlanGenerateActivity.class);
        intent.putExtra("bank_id", bank_id);
        intent.putExtra("bank_name", bank_name);
        intent.putExtra("credit_line", credit_line);
        intent.putExtra("state_date", state_date);
        intent.putExtra("repay_date", repay_date);
        intent.putExtra("bank_card_no", bank_card_no);
        intent.putExtra("valid_thru", valid_thru);
        intent.putExtra("cvn2", cvn2);
        intent.putExtra("bind_mobile", bind_mobile);
        intent.putExtra("bank_code", bank_code);
        context.startActivity(intent);
    }

    // 生成计划选择通道
    public static void showPlanGenerateChannel(Activity context, JsonHomeDataBank_card josnHomeDataBank_card) {
        Intent intent = new Intent(context, PlanGenerateChannelActivity.class);
        // The key is spelled "josnHomeDataBank_card" and must match the receiving side character
        // for character.
        intent.putExtra("josnHomeDataBank_card", josnHomeDataBank_card);
        context.startActivity(intent);
    }

    // 生成计划
    public static void showPlanGenerate(Activity context, JsonHomeDataBank_card josnHomeDataBank_card, BindStatusDataList.ChannelListBean channelListBean) {
        Intent intent = new Intent(context, PlanGenerateActivity.class);
        intent.putExtra("josnHomeDataBank_card", josnHomeDataBank_card);
        intent.putExtra("channelListBean", channelListBean);
        context.startActivity(intent);
    }

    // 计划
    public static void showPlan(Activity context, JsonCreatePlan createPlanDetail, String bank_id, String bank_name, String credit_line, String state_date, String repay_date, String bank_card_no, String plan_no, String total_money, String period, String fee, String payment_money, String valid_thru, String cvn2, String bind_mobile, String bank_code, String channel) {
        // Carries the plan object plus the card fields and plan totals. Every value except
        // createPlanDetail is a String, so swapped arguments compile silently; callers must follow
        // the parameter order exactly.
        Intent intent = new Intent(context, PlanActivity.class);
        intent.putExtra("createPlanDetail", createPlanDetail);
        intent.putExtra("bank_id", bank_id);
        intent.putExtra("bank_name", bank_name);
        intent.putExtra("credit_line", credit_line);
        intent.putExtra("state_date", state_date);
        intent.putExtra("repay_date", repay_date);
        intent.putExtra("bank_card_no", bank_card_no);
        intent.putExtra("plan_no", plan_no);
        intent.putExtra("total_money", total_money);
        intent.putExtra("period", period);
        intent.putExtra("fee", fee);
        intent.putExtra("payment_money", payment_money);
        intent.putExtra("valid_thru", valid_thru);
        intent.putExtra("cvn2", cvn2);
        intent.putExtra("bind_mobile", bind_mobile);
        intent.putExtra("bank_code", bank_code);
        intent.putExtra("channel", channel);
        context.startActivity(intent);
    }

    // 计划详情
    public static void showPlanDetail(Activity context, JsonCreatePlan createPlanDetail, boolean isShowButton, String bank_id, String bank_name, String credit_line, String state_date, String repay_date, String bank_card_no, String valid_thru, String cvn2, String bind_mobile, String bank_code) {
        // Both showPlanDetail overloads start PlanDetailActivity for result with code 6. This one
        // sends no "channel" extra, so a getStringExtra("channel") on the other side returns null.
        Intent intent = new Intent(context, PlanDetailActivity.class);
        intent.putExtra("createPlanDetail", createPlanDetail);
        intent.putExtra("isShowButton", isShowButton);
        intent.putExtra("bank_id", bank_id);
        intent.putExtra("bank_name", bank_name);
        intent.putExtra("credit_line", credit_line);
        intent.putExtra("state_date", state_date);
        intent.putExtra("repay_date", repay_date);
        intent.putExtra("bank_card_no", bank_card_no);
        intent.putExtra("valid_thru", valid_thru);
        intent.putExtra("cvn2", cvn2);
        intent.putExtra("bind_mobile", bind_mobile);
        intent.putExtra("bank_code", bank_code);
        context.startActivityForResult(intent, 6);
    }

    // 计划详情
    public static void showPlanDetail(Activity context, JsonCreatePlan createPlanDetail, boolean isShowButton, String bank_id, String bank_name, String credit_line, String state_date, String repay_date, String bank_card_no, String valid_thru, String cvn2, String bind_mobile, String bank_code, String channel) {
        // Identical to the overload above except for the trailing channel argument, stored under
        // "channel".
        Intent intent = new Intent(context, PlanDetailActivity.class);
        intent.putExtra("createPlanDetail", createPlanDetail);
        intent.putExtra("isShowButton", isShowButton);
        intent.putExtra("bank_id", bank_id);
        intent.putExtra("bank_name", bank_name);
        intent.putExtra("credit_line", credit_line);
        intent.putExtra("state_date", state_date);
        intent.putExtra("repay_date", repay_date);
        intent.putExtra("bank_card_no", bank_card_no);
        intent.putExtra("valid_thru", valid_thru);
        intent.putExtra("cvn2", cvn2);
        intent.putExtra("bind_mobile", bind_mobile);
        intent.putExtra("bank_code", bank_code);
        intent.putExtra("channel", channel);
        context.startActivityForResult(intent, 6);
    }

    // 计划提交
    public static void showPlanSubmit(Activity context, String bank_id, String bank_name, String credit_line, String state_date, String repay_date, String bank_card_no, String valid_thru, String cvn2, String bind_mobile, String bank_code, String plan_no, String payment_money, String fee) {
        // The parameter order differs from showPlan (plan_no, payment_money and fee come last
        // here), and all are Strings, so the compiler cannot catch positional mix-ups.
        Intent intent = new Intent(context, PlanSubmitActivity.class);
        intent.putExtra("bank_id", bank_id);
        intent.putExtra("bank_name", bank_name);
        intent.putExtra("credit_line", credit_line);
        intent.putExtra("state_date", state_date);
        intent.putExtra("repay_date", repay_date);
        intent.putExtra("bank_card_no", bank_card_no);
        intent.putExtra("valid_thru", valid_thru);
        intent.putExtra("cvn2", cvn2);
        intent.putExtra("bind_mobile", bind_mobile);
        intent.putExtra("bank_code", bank_code);
        intent.putExtra("plan_no", plan_no);
        intent.putExtra("payment_money", payment_money);
        intent.putExtra("fee", fee);
        context.startActivity(intent);
    }

    //收款渠道
    public static void showCollectionChannel(Activity context) {
        // The collection flow needs certification only; activation is never checked here.
        if (!isCertification(context)) {
            Intent intent = new Intent(context, CollectionChannelActivity.class);
            context.startActivity(intent);
        }
    }

    //收款
    public static void showCollection(Activity context, BindStatusDataList.ChannelListBean channelListBean, GatheringBankCard gatheringBankCard) {
        if (!isCertification(context)) {
            Intent intent = new Intent(context, CollectionActivity.class);
            intent.putExtra("channelListBean", channelListBean);
            intent.putExtra("gatheringBankCard", gatheringBankCard);
            context.startActivity(intent);
        }
    }

    //收款记录
    public static void showCollectionList(Activity context) {
        if (!isCertification(context)) {
            Intent intent = new Intent(context, CollectionListActivity.class);
            context.startActivity(intent);
        }
    }

    //收款记录详情
    public static void showCollectionListDetail(Activity context, CollectionListDataMode collectionListDataMode) {
        if (!isCertification(context)) {
            Intent intent = new Intent(context, CollectionListDetailActivity.class);
            intent.putExtra("collectionListDataMode", collectionListDataMode);
            context.startActivity(intent);
        }
    }

    //钱包充值
    public static void showWalletTopUp(Activity context, String bank_card_no, String bank_name, String valid_thru, String cvn2, String bind_mobile, String bank_code) {
        // Topping up from a card needs certification only, whereas showPowerUp below also requires
        // activation.
        if (!isCertification(context)) {
            Intent intent = new Intent(context, WalletTopUpActivity.class);
            intent.putExtra("bank_card_no", bank_card_no);
            intent.putExtra("bank_name", bank_name);
            intent.putExtra("valid_thru", valid_thru);
            intent.putExtra("cvn2", cvn2);
            intent.putExtra("bind_mobile", bind_mobile);
            intent.putExtra("bank_code", bank_code);
            context.startActivity(intent);
        }
    }

    //替换信用卡
    public static void showReplaceCreditCard(Activity context, String bank_id) {
        Intent intent = new Intent(context, ReplaceCreditCardActivity.class);
        intent.putExtra("bank_id", bank_id);
        // Result comes back under request code 2000, which the caller's onActivityResult must
        // match.
        context.startActivityForResult(intent, 2000);
    }

    //保险条款
    public static void showInsuranceClause(Activity context) {
        if (!isCertification(context)) {
            Intent intent = new Intent(context, InsuranceClauseActivity.class);
            context.startActivity(intent);
        }
    }

    //敬请期待
    public static void showComingSoon(Activity context) {
        Intent intent = new Intent(context, ComingSoonActivity.class);
        context.startActivity(intent);
    }

    //钱包交易明细
    public static void showTradingDetail(Activity context) {
        // Wallet transaction details need certification but, unlike showWallet, not activation.
        if (!isCertification(context)) {
            Intent intent = new Intent(context, TradingDetailActivity.class);
            context.startActivity(intent);
        }
    }

    //身份认证
    public static void showAuthentication(Activity context) {
        // Opens with no status check, so it stays reachable while certification is still pending.
        Intent intent = new Intent(context, AuthenticationActivity.class);
        context.startActivity(intent);
    }

    //充值钱包
    public static void showPowerUp(Activity context) {
        // Same two-step gate as showWallet.
        if (!isCertification(context) && !isActivate(context)) {
            Intent intent = new Intent(context, PowerUpActivity.class);
            context.startActivity(intent);
        }
    }

    //分享码
    public static void showShareCode(Activity context) {
        Intent intent = new Intent(context, ShareCodeActivity.class);
        context.startActivity(intent);
    }

    //分享链接
    public static void showShareLink(Activity context) {
        Intent intent = new Intent(context, ShareLinkActivity.class);
        context.startActivity(intent);
    }

    //微信文案
    public static void showWeChatCopywriter(Activity context) {
        Intent intent = new Intent(context, WeChatCopywriterActivity.class);
        context.startActivity(intent);
    }

    //选择储蓄卡
    public static void showSelectDepositCard(Activity context, DepositCardDataMode mode) {
        if (!isCertification(context)) {
            Intent intent = new Intent(context, SelectDepositCardActivity.class);
            intent.putExtra("DepositCardDataMode", mode);
            // The request code is the constant from SelectDepositCardActivity, so launcher and
            // screen share one value; toMyWallet answers with that same value.
            context.startActivityForResult(intent, SelectDepositCardActivity.SELECT_DEPOSIT);
        }
    }

    //返回钱包页
    public static void toMyWallet(Activity context, String bank_name) {
        // If certification no longer reads "2", no result is set and the screen is not finished;
        // the user stays where they are and sees the status prompt.
        if (!isCertification(context)) {
            // The MyWalletActivity class in this Intent starts nothing; setResult only hands the
            // Intent's extras back to whichever activity launched this one for result.
            Intent intent = new Intent(context, MyWalletActivity.class);
            intent.putExtra("bank_name", bank_name);
            // SELECT_DEPOSIT is passed as the result code, so the receiver must test resultCode
            // against that constant rather than RESULT_OK. setResult has to run before finish for
            // the result to be delivered.
            context.setResult(SelectDepositCardActivity.SELECT_DEPOSIT, intent);
            context.finish();
        }
    }

    //出入账详情
    public static void showBillDetail(Activity context, BillData billDetail) {
        // No status check; the bill record object is passed whole under "billDetail".
        Intent intent = new Intent(context, BillDetailActivity.class);
        intent.putExtra("billDetail", billDetail);
        context.startActivity(intent);
    }

    //我的服务Two
    public static void showMyServiceTwo(Activity context, String title, String content) {
        Intent intent = new Intent(context, MyServiceTwoActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    //出入账流水
    public static void showBillFlowList(Activity context, String plan_no) {
        // Plan flow records are gated by certification even though plan creation and plan details
        // above are not.
        if (!isCertification(context)) {
            Intent intent = new Intent(context, BillFlowListActivity.class);
            intent.putExtra("plan_no", plan_no);
            context.startActivity(intent);
        }
    }

    //打开WEB界面
    public static void showWebURL(Activity context, String webHtml, String topTitle) {
        // Any exception from building or starting the Intent is caught and only printed, so the
        // call returns normally with no screen opened.
        try {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("url", webHtml);
            intent.putExtra("title", topTitle);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //打开WEB界面
    public static void showWebHTML(Activity context, String webHtml, String topTitle) {
        try {
            // Same as showWebURL but targets WebHtmlActivity, still using the key "url" for the
            // content.
            Intent intent = new Intent(context, WebHtmlActivity.class);
            intent.putExtra("url", webHtml);
            intent.putExtra("title", topTitle);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //实名认证审核中
    public static void showCertificationing(Activity context) {
        Intent intent = new Intent(context, CertificationingActivity.class);
        context.startActivity(intent);
    }

    //实名认证成功
    public static void showCertificationSuccess(Activity context) {
        Intent intent = new Intent(context, CertificationSuccessActivity.class);
        context.startActivity(intent);
    }

    //支付会员成功
    public static void showVIPSuccess(Activity context) {
        Intent intent = new Intent(context, PayVipSuccessActivity.class);
        context.startActivity(intent);
    }

    //钱包激活成功
    public static void showActivateSuccess(Activity context) {
        Intent intent = new Intent(context, PayActivateSuccessActivity.class);
        context.startActivity(intent);
    }

    //绑定手机号码
    public static void showBindMobile(Activity context) {
        Intent intent = new Intent(context, BindMobileActivity.class);
        // All three values are read from preferences at call time; a missing key yields an empty
        // string extra rather than a null one.
        intent.putExtra("bindMobileType", XKSharePrefs.getString("bindMobileType", ""));
        intent.putExtra("open_id", XKSharePrefs.getString("uid", ""));
        intent.putExtra("access_token", XKSharePrefs.getString("access_token", ""));
        context.startActivity(intent);
    }

    //判断是否实名制,只有状态为"2"时返回false
    public static boolean isCertification(final Activity context) {
        // Starting at true means an empty or unrecognised status blocks the caller while showing
        // nothing at all.
        boolean flag = true;

        // Read fresh on every call, so a status newly written to preferences takes effect on the
        // very next check.
        String certifyStatus = XKSharePrefs.getString("is_certification", "");

        if ("0".equals(certifyStatus)) {
            flag = true;

            // The popup is anchored to the window's decor view and centred with no offset;
            // setFocusable(true) lets it take key input so the back-key listener below can fire.
            final PopupCertification popup = new PopupCertification(context);
            popup.setFocusable(true);
            popup.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            popup.getContentView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean isDismiss = false;
                    // Back dismisses the popup and returns true to consume the event; any other
                    // key returns false and is passed on.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        popup.dismiss();
                        isDismiss = true;
                    }
                    return isDismiss;
                }
            });


        } else if ("1".equals(certifyStatus)) {
            flag = true;

            // Statuses "1" and "4" both route to the under-review screen and return true, so the
            // requested screen never opens.
            showCertificationing(context);
        } else if ("4".equals(certifyStatus)) {
            flag = true;

            showCertificationing(context);
        } else if ("2".equals(certifyStatus)) {
            // The single value that lets the caller through; example: stored "2" gives false, so
            // showBill goes ahead and starts BillActivity.
            flag = false;
        } else if ("3".equals(certifyStatus)) {
            flag = true;

            final Dialog mDialog = new Dialog(context);
            // Not cancelable, so back and outside touches leave the dialog open; only the two
            // buttons close it.
            mDialog.setCancelable(false);
            mDialog.setTitle("");
            // requestWindowFeature has to come before setContentView further down; Android throws
            // if a window feature is requested after content is added.
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Inflated with a null parent, so the layout's root size attributes are not applied
            // against a parent; the dialog window sizes the view.
            View view = context.getLayoutInflater().inflate(R.layout.dialog_message, null);

            TextView textMessage = (TextView) view.findViewById(R.id.text_message);
            textMessage.setText("实名认证失败,前去重新认证?");

            view.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dialog is dismissed first, then the certification screen starts, so it
                    // is not left showing over the activity underneath.
                    mDialog.dismiss();

                    showRealName(context);
                }
            });

            Button btn_no = (Button) view.findViewById(R.id.btn_no);
            btn_no.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });

            mDialog.setContentView(view);
            // show() returns at once and flag is already true, so the caller has abandoned its
            // navigation before the user answers; choosing yes leads to the certification screen
            // instead.
            mDialog.show();
        }


        // Worked cases: "2" gives false with no UI; "3" gives true plus the retry dialog; "0"
        // gives true plus the popup; "" gives true with nothing shown.
        return flag;
    }

    //判断是否激活
    public static boolean isActivate(Activity context) {
        // Starting at false means only "0" blocks; "1", any other value or a null is_active lets
        // the caller through, since "0".equals(null) is false.
        boolean flag = false;

        // Reads activation from the stored user info object, not from a separate preference key as
        // the certification check does.
        String temp = XKSharePrefs.getUserInfo().getIs_active();

        if ("0".equals(temp)) {
            flag = true;

            // Same centred, focusable popup pattern as the certification case, with PopupActivate
            // supplying the content.
            final PopupActivate popup = new PopupActivate(context);
            popup.setFocusable(true);
            popup.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            popup.getContentView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean isDismiss = false;
                    // event.KEYCODE_BACK is the static KeyEvent constant reached through the
                    // instance, the same value used in isCertification.
                    if (keyCode == event.KEYCODE_BACK) {
                        popup.dismiss();
                        isDismiss = true;
                    }
                    return isDismiss;
                }
            });


        }

        // Worked cases: is_active "0" gives true and the popup; "1" gives false, so showPayVip
        // starts PayVipActivity once certification also returned false.
        return flag;
    }

}
