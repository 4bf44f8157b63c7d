/*
 * Lets the user pay for a VIP upgrade from account balance, WeChat Pay or Alipay, then opens the
 * VIP success screen and refreshes user info. Choosing a row sets payType, and confirming in the
 * dialog sends it to ApiManager.requestPayActivate with RequestUrl.vip. Three RxBus subscriptions,
 * keyed by RequestUrl.vip plus "1", "2" or "3", take the reply. Code "3" counts as done as soon as
 * its reply arrives, "1" finishes through the Alipay callback, and "2" starts WeChat Pay, whose
 * outcome comes through the broadcast receiver. The receiver is registered and released with the
 * subscriptions, so the two hooks must run as a pair.
 */
package com.zalrelio.xiaozhi.activitys.mine.upgrade;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.WeiPayData;
import com.zalrelio.xiaozhi.entitys.gsonMode.PayActivateData;
import com.zalrelio.xiaozhi.utils.UIHelper;
import com.zalrelio.xiaozhi.utils.WeiPayUtil;
import com.zalrelio.xiaozhi.utils.XKSharePrefs;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.pay.AliPayUtil;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;
import com.zalrelio.xiaozhi.wxapi.WXPayEntryActivity;

import rx.Observable;
import rx.functions.Action1;

public class PayVipActivity extends BaseActivity {
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_yue)
    TextView tv_yue;
    @BindView(R.id.imv_wechat)
    ImageView imvWechat;
    @BindView(R.id.imv_alipay)
    ImageView imvAlipay;
    @BindView(R.id.imv_balance)
    ImageView imvBalance;

    /**
     * Defaults to "3" to agree with the balance tick set in initView. The value doubles as the
     * RxBus key suffix.
     */
    private String payType = "3";//1支付宝 2微信 3余额

   /**
    * These Observables are held so unregisterRxBus can pass each one back under its own key.
    */
   private Observable<String> mRequestVip;
    private Observable<String> mRequestVip2;
    private Observable<String> mRequestVip3;
    /**
     * Created in initView. The "1" handler dereferences it, so initView must have run before an
     * Alipay reply arrives.
     */
    AliPayUtil aliPayUtil;

    @Override
    protected void registerRxBus() {
        // The suffix "1" matches the Alipay value of payType, "3" the balance.
        mRequestVip = RxBus.get().register(RequestUrl.vip + "1", String.class);
        mRequestVip.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // The reply is parsed with the same PayActivateData model as activation, and its
                // alipay_data starts the Alipay payment.
                PayActivateData mData = gson.fromJson(s, PayActivateData.class);
                aliPayUtil.pay(mData.getAlipay_data());
                aliPayUtil.setAliPayCallback(new AliPayUtil.AliPayCallback() {
                    @Override
                    public void onProcess() {

                    }

                    @Override
                    public void onFailed() {

                    }

                    @Override
                    public void onSuccess() {
                        // On Alipay success: toast, open the VIP success screen, finish, then
                        // request user info again, matching initsuccess.
                        Toast.makeText(mActivity, "升级成功", Toast.LENGTH_SHORT).show();
                        UIHelper.showVIPSuccess(PayVipActivity.this);
                        finish();
                        ApiManager.requestUserInfo();
                    }
                });

            }
        });
        // Payment code "2" only starts WeChat Pay with the reply's wx_data. Success, failure and
        // cancel are handled in weiPayReceiver.
        mRequestVip2 = RxBus.get().register(RequestUrl.vip + "2", String.class);
        mRequestVip2.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                WeiPayData mData = gson.fromJson(s, WeiPayData.class);
                WeiPayUtil weiPayUtil = new WeiPayUtil(mActivity, mData.getWx_data());
                weiPayUtil.execute();
            }
        });

        // Payment code "3" has no third-party step, so the arrival of the reply itself is taken as
        // a finished upgrade. The reply body is not parsed.
        mRequestVip3 = RxBus.get().register(RequestUrl.vip + "3", String.class);
        mRequestVip3.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                Toast.makeText(mActivity, "升级成功", Toast.LENGTH_SHORT).show();
                UIHelper.showVIPSuccess(PayVipActivity.this);
                finish();
                ApiManager.requestUserInfo();
            }
        });

        //微信支付广播
        IntentFilter filter = new IntentFilter(WXPayEntryActivity.ACTION_NAME);
        // From API 33 the flag argument is available, and RECEIVER_NOT_EXPORTED keeps other apps'
        // broadcasts out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(weiPayReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(weiPayReceiver, filter);
        }

    }

    @Override
    protected void unregisterRxBus() {
        RxBus.get().unregister(RequestUrl.vip + "1", mRequestVip);
        RxBus.get().unregister(RequestUrl.vip + "2", mRequestVip2);
        RxBus.get().unregister(RequestUrl.vip + "3", mRequestVip3);
        // This throws IllegalArgumentException if the receiver was not registered, so
        // registerRxBus must have run first.
        unregisterReceiver(weiPayReceiver);
    }

    @Override
    protected void initView() {
        tvTopTitle.setText("升级支付");
        // The price and balance lines are filled only when the cached config or user info exists;
        // otherwise the layout text stays.
        if (XKSharePrefs.getConfig() != null) {
            tv_money.setText("￥" + XKSharePrefs.getConfig().getVipPrice());
        }
        if (XKSharePrefs.getUserInfo() != null) {
            tv_yue.setText("余额："+XKSharePrefs.getUserInfo().getAmount());
        }
        imvWechat.setImageDrawable(getResources().getDrawable(R.drawable.no_tick));
        imvAlipay.setImageDrawable(getResources().getDrawable(R.drawable.no_tick));
        imvBalance.setImageDrawable(getResources().getDrawable(R.drawable.tick));
        aliPayUtil = new AliPayUtil(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_vip;
    }

    /**
     * Row clicks only update payType and move the single tick. For example, tapping ll_wechat sets
     * "2" and unticks the other two images; nothing is sent until btn_pay.
     */
    @OnClick({R.id.btnBack, R.id.ll_balance, R.id.ll_wechat, R.id.ll_alipay, R.id.btn_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.ll_balance:
                payType = "3";
                imvWechat.setImageDrawable(getResources().getDrawable(R.drawable.no_tick));
                imvAlipay.setImageDrawable(getResources().getDrawable(R.drawable.no_tick));
                imvBalance.setImageDrawable(getResources().getDrawable(R.drawable.tick));
                break;
            case R.id.ll_wechat:
                payType = "2";//微信
                imvWechat.setImageDrawable(getResources().getDrawable(R.drawable.tick));
                imvAlipay.setImageDrawable(getResources().getDrawable(R.drawable.no_tick));
                imvBalance.setImageDrawable(getResources().getDrawable(R.drawable.no_tick));
                break;
            case R.id.ll_alipay:
                payType = "1";//支付宝
                imvWechat.setImageDrawable(getResources().getDrawable(R.drawable.no_tick));
                imvAlipay.setImageDrawable(getResources().getDrawable(R.drawable.tick));
                imvBalance.setImageDrawable(getResources().getDrawable(R.drawable.no_tick));
                break;
            case R.id.btn_pay:
                btn_pay();
                break;
        }
    }

    private void btn_pay() {
        final Dialog mDialog = new Dialog(this);
        // The dialog is not cancellable, so only the yes or no button dismisses it.
        mDialog.setCancelable(false);
        View view = getLayoutInflater().inflate(R.layout.dialog_message, null);
        TextView tv_message = view.findViewById(R.id.text_message);
        tv_message.setText("是否升级");
        view.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                RequestMode data = new RequestMode();
                // payType is read at the moment yes is tapped and is sent twice: inside
                // RequestMode and as the argument that matches the key suffix.
                data.setType(payType);
                ApiManager.requestPayActivate(RequestUrl.vip,data,payType);
            }
        });
        Button btn_no = view.findViewById(R.id.btn_no);
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(view);
        mDialog.show();
    }



    //接收支付返回信息
    private BroadcastReceiver weiPayReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {

                // Without a code extra, the default -10 falls through every branch and nothing
                // happens. A code of 0 is success, -1 shows the error extra, and -2 shows a cancel
                // message.
                int code = intent.getIntExtra("code", -10);
                String error = intent.getStringExtra("error");
                System.out.println("返回code==================" + code);
                if (code == 0) {//成功
                    initsuccess();
                } else if (code == -1) {//失败
                    Toast.makeText(PayVipActivity.this, error, Toast.LENGTH_SHORT).show();
                } else if (code == -2) {//取消
                    Toast.makeText(PayVipActivity.this, "支付已取消", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Same success steps as the Alipay and balance handlers: toast, success screen, finish, then a
     * user info refresh.
     */
    private void initsuccess() {
        Toast.makeText(mActivity, "升级成功", Toast.LENGTH_SHORT).show();
        UIHelper.showVIPSuccess(PayVipActivity.this);
        finish();
        ApiManager.requestUserInfo();
    }

}
