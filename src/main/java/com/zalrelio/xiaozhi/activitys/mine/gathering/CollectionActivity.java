/*
 * Takes a payment against a bound credit card through a chosen channel. The channel and card come
 * in as serializable intent extras. When the channel's send-code flag is "1", the screen shows the
 * code and phone rows and needs a code request before confirming. btnVerifyCode posts the
 * send-code request, and the reply over RxBus starts the countdown and stores order_no. The
 * confirm button checks the input and shows a confirm dialog; its yes button calls btnGathering,
 * which posts the confirm request. The reply's msg then appears in a final dialog whose button
 * opens the collection list and closes this screen.
 */
package com.zalrelio.xiaozhi.activitys.mine.gathering;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.BindStatusDataList;
import com.zalrelio.xiaozhi.entitys.response.GatheringBankCard;
import com.zalrelio.xiaozhi.utils.DialogUtils;
import com.zalrelio.xiaozhi.utils.UIHelper;
import com.zalrelio.xiaozhi.utils.Utils;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;
import com.zalrelio.xiaozhi.views.CountDownTimerButton;

import rx.Observable;
import rx.functions.Action1;

/**
 * 收款页面
 */
public class CollectionActivity extends BaseActivity {
    @BindView(R.id.bank_logo)
    ImageView img_bankLogo;//银行图片
    @BindView(R.id.tv_bank_name)
    TextView tv_bankName;//银行名称
    @BindView(R.id.tv_bank_no)
    TextView tv_bankNo;//银行卡尾号
    @BindView(R.id.tv_amount)
    EditText tvAmount;//金额
    @BindView(R.id.et_bind_mobile)
    TextView tv_BindMobile;//支付手机号
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;//验证码
    @BindView(R.id.btn_verify_code)
    CountDownTimerButton btn_verify_code;//获取验证码
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.tv_msg)
    TextView tv_msg;
    @BindView(R.id.btn_gathering)
    Button btn_gathering;  //确认收款
    @BindView(R.id.rl_verifyCode)
    RelativeLayout rl_verifyCode; // 验证码布局
    @BindView(R.id.ll_phoneNum)
    LinearLayout ll_phoneNum; // 支付手机号布局

    /**
     * Set from the "channelListBean" extra. It supplies the send-code flag, the channel sent with
     * both requests, and the attention text shown in tv_msg.
     */
    private BindStatusDataList.ChannelListBean channelListBean;
    private GatheringBankCard gatheringBankCard;
    /**
     * Stays null until a send-code reply with a non-empty body sets order_no. While it is null and
     * the send-code flag is "1", both btnCheckGathering and btnGathering stop with a toast.
     */
    private String orderNo;
    /**
     * Only the exact string "1" turns on the code flow. Any other value, including null, hides the
     * code and phone rows and skips the code checks.
     */
    private String isSendMsg;// 是否发送短信
    private String bankId;
    private boolean canRequestCode = true;
    private int time = 0;


    /**
     * The observables are kept in fields so unregisterRxBus can hand the same instances back to
     * RxBus under the same URL keys.
     */
    private Observable<String> gatheringSendMsg;
    private Observable<String> gatheringConfirm;
    @Override
    protected void registerRxBus() {
        initRxJava();
    }

    @Override
    protected void unregisterRxBus() {
        RxBus.get().unregister(RequestUrl.gatheringSendMsg_v2, gatheringSendMsg);
        RxBus.get().unregister(RequestUrl.gatheringConfirm_v2, gatheringConfirm);
    }

    @Override
    protected void initView() {
        // Both extras must be present: the next lines call getters on them directly, so a missing
        // extra throws before the UI is built.
        channelListBean = (BindStatusDataList.ChannelListBean) getIntent().getSerializableExtra("channelListBean");
        gatheringBankCard = (GatheringBankCard) getIntent().getSerializableExtra("gatheringBankCard");
        isSendMsg = channelListBean.getIs_send_gathering_code();
        bankId = gatheringBankCard.getBank_id();
        initUI();
    }

    @Override
    protected void initData() {
        //加载图片
        Utils.setBankLogo(img_bankLogo, gatheringBankCard.getBank_name(), CollectionActivity.this);
    }

    /**
     * RxJava
     */
    private void initRxJava() {
        gatheringConfirm = RxBus.get().register(RequestUrl.gatheringConfirm_v2, String.class);
        // Handles the confirm reply. Only its "msg" field is read, and it is passed to the result
        // dialog; an absent field gives a null message.
        gatheringConfirm.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                String msg = JSON.parseObject(s).getString("msg");
                collection(msg);
            }
        });

        gatheringSendMsg = RxBus.get().register(RequestUrl.gatheringSendMsg_v2, String.class);
        // Handles the send-code reply. The toast and countdown run for any reply. An empty body
        // leaves orderNo as it was, which may be null or an earlier order number.
        gatheringSendMsg.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                Utils.shortToast("验证已发送");
                btn_verify_code.startCountDown();
                if (!TextUtils.isEmpty(s)) {
                    orderNo = JSON.parseObject(s).getString("order_no");
                }
            }
        });
    }

    /**
     * 收款完成
     */
    private void collection(String msg) {
        // The dialog cannot be cancelled, and its no button is hidden below, so the yes button is
        // the only way out. That button opens the collection list and finishes this screen.
        final Dialog mDialog = new Dialog(this);
        mDialog.setCancelable(false);
        mDialog.setTitle("");
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View views = getLayoutInflater().inflate(R.layout.dialog_message, null);
        TextView textView = (TextView) views.findViewById(R.id.text_message);
        textView.setText(msg);
        views.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                UIHelper.showCollectionList(mActivity);
                finish();
            }
        });
        Button btn = (Button) views.findViewById(R.id.btn_no);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        btn.setVisibility(View.GONE);
        mDialog.setContentView(views);
        mDialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection;
    }

    /**
     * 初始化UI控件
     */
    private void initUI() {
        tvTopTitle.setText("我要收款");
        //银行名字
        tv_bankName.setText(gatheringBankCard.getBank_name() + " 信用卡");
        //银行卡尾号
        tv_bankNo.setText("尾号" + gatheringBankCard.getSmall_bank_card_no());
        // The phone row is filled only in code mode; in other modes the phone value is never read.
        if ("1".equals(isSendMsg)) {
            rl_verifyCode.setVisibility(View.VISIBLE);
            ll_phoneNum.setVisibility(View.VISIBLE);
            //绑定手机号
            tv_BindMobile.setText(gatheringBankCard.getBind_mobile());
        } else {
            rl_verifyCode.setVisibility(View.GONE);
            ll_phoneNum.setVisibility(View.GONE);
        }
        //金额格式化
        tvAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The input is upper-cased and passed to Utils.priceFormat. The field is rewritten
                // only when Utils.priceFormatIsEdit is true afterwards, and setText here fires
                // this watcher again on the new text.
                String price = s.toString().toUpperCase();
                String formattedPrice = Utils.priceFormat(price);
                if (Utils.priceFormatIsEdit) {
                    tvAmount.setText(formattedPrice);
                    // Puts the cursor back at the end after the rewrite, so typing continues after
                    // the formatted value.
                    tvAmount.setSelection(tvAmount.getText().length());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 提示
        tv_msg.setText(channelListBean.getAttention());
    }

    @OnClick({R.id.btn_verify_code, R.id.btn_gathering})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_verify_code:
                btnVerifyCode();
                break;
            case R.id.btn_gathering:
                // isClickAllowed guards against a double tap opening two confirm dialogs. Only the
                // confirm button has this guard.
                if (!Utils.isClickAllowed())
                    return;
                btnCheckGathering();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void btnVerifyCode() {
        // checkData only tests that the amount is non-empty, so a code can be requested for any
        // non-blank amount text. The trimmed text is sent as the money.
        if (!checkData())
            return;
        RequestMode requestData = new RequestMode();
        requestData.setChannel(channelListBean.getChannel());
        requestData.setBank_id(bankId);
        requestData.setMoney(tvAmount.getText().toString().trim());
        // The reply is handled by the subscriber registered under RequestUrl.gatheringSendMsg_v2
        // in initRxJava.
        ApiManager.requestUpdateUserInfo(RequestUrl.gatheringSendMsg_v2, requestData);
    }

    /**
     * 收款之前判断是否可以收款
     */
    private void btnCheckGathering() {
        if (!checkData())
            return;
        // These checks run before the confirm dialog opens. btnGathering repeats them because it
        // builds the request only after the user taps yes.
        if ("1".equals(isSendMsg)) {
            if (orderNo == null) {
                Utils.longToast("请先获取验证码");
                return;
            }
            if (TextUtils
                    .isEmpty(etVerifyCode.getText().toString())) {
                Utils.longToast("请输入验证码");
                return;
            }
        }
        // Confirmation step: nothing is sent unless the user taps yes. Yes dismisses the dialog
        // and then calls btnGathering; no only dismisses it.
        final Dialog mDialog = new Dialog(this);
        mDialog.setCancelable(false);
        mDialog.setTitle("");
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View views = getLayoutInflater().inflate(R.layout.dialog_message, null);
        TextView textView = (TextView) views.findViewById(R.id.text_message);
        textView.setText("您确定要进行收款吗？");
        views.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                btnGathering();
            }
        });
        Button btn = (Button) views.findViewById(R.id.btn_no);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(views);
        mDialog.show();
    }

    /**
     * 立即收款
     */
    private void btnGathering() {
        // The code and order number are added only in code mode. On an early return the partly
        // filled request is dropped and nothing is sent.
        RequestMode data = new RequestMode();
        if ("1".equals(isSendMsg)) {
            if (orderNo == null) {
                Utils.longToast("请先获取验证码");
                return;
            }
            data.setOrder_no(orderNo);
            if (TextUtils
                    .isEmpty(etVerifyCode.getText().toString())) {
                Utils.longToast("请输入验证码");
                return;
            }
            data.setVerify_code(etVerifyCode.getText().toString().trim());
        }
        data.setBank_id(bankId);
        data.setChannel(channelListBean.getChannel());
        data.setMoney(tvAmount.getText().toString().trim());
        // The amount is read from the field again here, so an edit made while the dialog was open
        // is what gets sent.
        ApiManager.requestUpdateUserInfo(RequestUrl.gatheringConfirm_v2, data);
    }

    /**
     * 验证数据合法性
     */
    private boolean checkData() {
        // Whitespace-only input trims to empty and fails. Any other text, such as "0", passes,
        // because no numeric check is made here.
        boolean isSuccess = true;
        String amount = tvAmount.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            Utils.longToast("请输入金额");
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * toolbar-返回
     */
    public void btn_back(View v) {
        // Shows the same leave prompt as the hardware back key.
        DialogUtils.isFinish(mActivity, "收款尚未完成,您确定要离开?");
    }

    /**
     * 返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed (returns true), so the activity is not closed directly;
        // DialogUtils.isFinish shows the leave prompt. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogUtils.isFinish(mActivity, "收款尚未完成,您确定要离开?");
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
