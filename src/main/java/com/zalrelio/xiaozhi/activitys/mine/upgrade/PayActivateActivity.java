/*
 * Lets the user pay an activation fee by WeChat Pay or Alipay, then opens the activation-success
 * screen and refreshes the user info. Choosing a row sets payType. Confirming in the dialog sends
 * payType to ApiManager.requestPayActivate. Two RxBus subscriptions, keyed by RequestUrl.active
 * plus "1" or "2", take the JSON reply and start the Alipay or WeChat flow. Alipay reports through
 * its callback, while WeChat results arrive as a broadcast on WXPayEntryActivity.ACTION_NAME. Both
 * success paths run the same toast, navigate, finish and refresh steps, and registerRxBus must run
 * before unregisterRxBus, since the latter releases the receiver.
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

public class PayActivateActivity extends BaseActivity {
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.imv_wechat)
    ImageView imvWechat;
    @BindView(R.id.imv_alipay)
    ImageView imvAlipay;
    @BindView(R.id.tv_money)
    TextView tv_money;

    /**
     * Holds the selected payment code, which is sent to the server and matches the RxBus key
     * suffixes. It starts at "2" so it agrees with the WeChat tick that initView shows.
     */
    private String payType = "2";//1阿里支付 2微信支付

    /**
     * Kept as fields so unregisterRxBus can hand the same Observable instances back to RxBus under
     * the matching keys.
     */
    private Observable<String> mRequestActive;
    private Observable<String> mRequestActive2;
    /**
     * Created in initData. The "1" handler dereferences it, so initData must have run before an
     * Alipay reply arrives.
     */
    AliPayUtil aliPayUtil;

    @Override
    protected void registerRxBus() {
        // Reply for payment code "1": the JSON is parsed as PayActivateData and its alipay_data is
        // handed to AliPayUtil to start the Alipay payment.
        mRequestActive = RxBus.get().register(RequestUrl.active + "1", String.class);
        mRequestActive.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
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
                        // Same success steps as initsuccess. The success screen is started before
                        // this activity finishes, and user info is requested again afterwards.
                        Toast.makeText(mActivity, "激活成功", Toast.LENGTH_SHORT).show();
                        UIHelper.showActivateSuccess(PayActivateActivity.this);
                        finish();
                        ApiManager.requestUserInfo();
                    }
                });

            }
        });
        // Reply for payment code "2": only starts WeChat Pay with the reply's wx_data. No result
        // is handled here, because weiPayReceiver acts on the WeChat pay broadcast.
        mRequestActive2 = RxBus.get().register(RequestUrl.active + "2", String.class);
        mRequestActive2.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                WeiPayData mData = gson.fromJson(s, WeiPayData.class);
                WeiPayUtil weiPayUtil = new WeiPayUtil(mActivity, mData.getWx_data());
                weiPayUtil.execute();
            }
        });

        //微信支付广播
        IntentFilter filter = new IntentFilter(WXPayEntryActivity.ACTION_NAME);
        // The flag argument exists only from API 33 (TIRAMISU), and RECEIVER_NOT_EXPORTED limits
        // the receiver to broadcasts from this app. Older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(weiPayReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(weiPayReceiver, filter);
        }
    }

    @Override
    protected void unregisterRxBus() {
        // unregisterReceiver throws IllegalArgumentException if weiPayReceiver was never
        // registered, so this must only follow a registerRxBus call.
        RxBus.get().unregister(RequestUrl.active + "2", mRequestActive2);
        RxBus.get().unregister(RequestUrl.active + "1", mRequestActive);
        unregisterReceiver(weiPayReceiver);
    }

    @Override
    protected void initView() {
        tvTopTitle.setText("激活支付");
        // With no cached config, the price text keeps whatever the layout defines.
        if (XKSharePrefs.getConfig() != null) {
            tv_money.setText("￥" + XKSharePrefs.getConfig().getActivePrice());
        }


        imvWechat.setImageDrawable(getResources().getDrawable(R.drawable.tick));
        imvAlipay.setImageDrawable(getResources().getDrawable(R.drawable.no_tick));
    }

    @Override
    protected void initData() {
        aliPayUtil = new AliPayUtil(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_activate;
    }

    /**
     * ButterKnife routes clicks on these four views here. The two row clicks only change payType
     * and swap the tick images; nothing is sent until btn_pay.
     */
    @OnClick({R.id.btnBack, R.id.btn_pay, R.id.ll_alipay, R.id.ll_wechat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_wechat:
                payType = "2";//微信
                imvWechat.setImageDrawable(getResources().getDrawable(R.drawable.tick));
                imvAlipay.setImageDrawable(getResources().getDrawable(R.drawable.no_tick));
                break;
            case R.id.ll_alipay:
                payType = "1";//阿里
                imvWechat.setImageDrawable(getResources().getDrawable(R.drawable.no_tick));
                imvAlipay.setImageDrawable(getResources().getDrawable(R.drawable.tick));
                break;
            case R.id.btn_pay:
                btn_pay();
                break;
            case R.id.btnBack:
                finish();
                break;
        }
    }

    private void btn_pay() {
        // The dialog cannot be cancelled with back or an outside tap, so only yes or no closes it.
        final Dialog mDialog = new Dialog(this);
        mDialog.setCancelable(false);
        View view = getLayoutInflater().inflate(R.layout.dialog_message, null);
        TextView tv_message = view.findViewById(R.id.text_message);
        tv_message.setText("是否激活");
        view.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                // payType is read when yes is tapped and is sent both inside RequestMode and as
                // its own argument. For example, after tapping the Alipay row it is "1", the
                // suffix of the handler on RequestUrl.active + "1".
                RequestMode data = new RequestMode();
                data.setType(payType);
                ApiManager.requestPayActivate(RequestUrl.active, data, payType);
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

                // A missing code extra gives -10, which matches no branch, so that broadcast does
                // nothing. A code of 0 means success, -1 shows the error extra, and -2 shows a
                // cancel toast.
                int code = intent.getIntExtra("code", -10);
                String error = intent.getStringExtra("error");
                System.out.println("返回code==================" + code);
                if (code == 0) {//成功
                    initsuccess();
                } else if (code == -1) {//失败
                    Toast.makeText(PayActivateActivity.this, error, Toast.LENGTH_SHORT).show();
                } else if (code == -2) {//取消
                    Toast.makeText(PayActivateActivity.this, "支付已取消", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Shared end of a successful payment: toast, open the success screen through UIHelper, close
     * this screen, then request fresh user info.
     */
    private void initsuccess() {
        Toast.makeText(mActivity, "激活成功", Toast.LENGTH_SHORT).show();
        UIHelper.showActivateSuccess(PayActivateActivity.this);
        finish();
        ApiManager.requestUserInfo();
    }
}
