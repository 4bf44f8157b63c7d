/*
 * Shows the channels available for one bank card and lets the user certify a channel, bind one
 * (with or without an SMS code) or open the plan screen for a bound one. Requests go out through
 * ApiManager, and most replies come back as JSON strings on RxBus topics keyed by request URL plus
 * a suffix. The subscriptions in initRxJava parse those replies, keep state in fields and reload
 * the list. The certify request is the exception: it is sent directly with Retrofit and handles
 * its own reply. The SMS bind path has an order: the send-code reply must arrive before confirm,
 * because the bind body is built from that reply.
 */
package com.zalrelio.xiaozhi.activitys.card;

import android.app.Dialog;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.adapters.ChannelPlanBankAdapter;
import com.zalrelio.xiaozhi.application.MyApplication;
import com.zalrelio.xiaozhi.entitys.JsonHomeDataBank_card;
import com.zalrelio.xiaozhi.entitys.JsonResultCode;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.BindStatusDataList;
import com.zalrelio.xiaozhi.entitys.response.BindCard;
import com.zalrelio.xiaozhi.utils.DWAESUtils;
import com.zalrelio.xiaozhi.utils.LogUtil;
import com.zalrelio.xiaozhi.utils.UIHelper;
import com.zalrelio.xiaozhi.utils.Utils;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;
import com.zalrelio.xiaozhi.views.CountDownTimerButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.functions.Action1;

public class PlanGenerateChannelActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Card passed in the intent; its number and name go into the list request and into every
     * request built on item click, so it must be set in initData before onRefresh runs.
     */
    JsonHomeDataBank_card josnHomeDataBank_card;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    /**
     * Replaced by each parsed list reply; item clicks read the account-level bind flag, bind
     * mobile, bank id and masked card number from it rather than from the clicked item.
     */
    BindStatusDataList bindStatusDataList;
    @BindView(R.id.rv_channel)
    RecyclerView rvChannel;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.im_null_data)
    ImageView imNullData;
    private List<BindStatusDataList.ChannelListBean> list = new ArrayList<>();
    private ChannelPlanBankAdapter channelBankAdapter;
    /**
     * Reset to 1 before every list request and incremented after each list reply handled without
     * an exception.
     */
    private int pageIndex = 1;
    /**
     * Each Observable field below is the handle for one RxBus topic; unregisterRxBus passes it
     * back with the same key string used to register it.
     */
    private Observable<String> mBindCardPlan;
    private Observable<String> planSendMsg;
    private Observable<String> mHLJBindCard;
    private Observable<String> bindCardWithMsg;
    private Observable<String> channelCertify;
    /**
     * Last parsed reply to a channel "2" bind; only its URL is read.
     */
    private BindCard bindCard;
    /**
     * Raw send-code reply text; null until a reply arrives and reset to null when a reply to the
     * SMS bind comes back.
     */
    private String sendCodeRes;
    private Observable<String> mBindStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection_channel;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        initUI();
    }

    @Override
    protected void initData() {
        // getSerializableExtra gives null when the extra is absent, and the first
        // requestChannelList would then throw on the null card.
        josnHomeDataBank_card = (JsonHomeDataBank_card) getIntent().getSerializableExtra("josnHomeDataBank_card");
        // The adapter must exist before onRefresh, because the list reply handler writes into
        // channelBankAdapter.
        initListview();
        onRefresh();
    }

    @Override
    protected void registerRxBus() {
        initRxJava();
    }

    @Override
    protected void unregisterRxBus() {
        // Unregisters the six topics registered in initRxJava, each with the key string it was
        // registered under.
        RxBus.get().unregister(RequestUrl.getChannel, mBindStatus);
        RxBus.get().unregister(RequestUrl.bindCard_v2 + "plan1", mBindCardPlan);
        RxBus.get().unregister(RequestUrl.bindCard_v2 + "plan2", mHLJBindCard);//互联金
        RxBus.get().unregister(RequestUrl.channelCertify, channelCertify);
        RxBus.get().unregister(RequestUrl.bindCard_v2 + "plan", bindCardWithMsg);//需要短信验证码的绑卡
        RxBus.get().unregister(RequestUrl.bindCardSendMsg_v2 + "plan", planSendMsg);
    }

    private void initRxJava() {
        // Replies to a plain bind on any channel other than "2" reload the list with the spinner
        // showing.
        mBindCardPlan = RxBus.get().register(RequestUrl.bindCard_v2 + "plan1", String.class);
        mBindCardPlan.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                onRefresh();
            }
        });
        planSendMsg = RxBus.get().register(RequestUrl.bindCardSendMsg_v2 + "plan", String.class);
        planSendMsg.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // Keeps the raw send-code response so the confirm button can add the typed code to
                // a copy of it and send that as the bind request. It stays empty until a response
                // arrives and again after a bind succeeds, and confirm refuses to continue while it
                // is empty.
                sendCodeRes = s;
            }
        });
        // Replies to a channel "2" bind carry a URL that is opened in a web page; this handler
        // does not reload the list, but handleRefreshData, started from the click, does.
        mHLJBindCard = RxBus.get().register(RequestUrl.bindCard_v2 + "plan2", String.class);
        mHLJBindCard.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                bindCard = gson.fromJson(s, BindCard.class);
                if (bindCard.getUrl() != null) {
                    UIHelper.showWebURL(mActivity, bindCard.getUrl(), "绑定通道计划");
                }
            }
        });
        // Responses to the bind request that includes the SMS code spend the send-code response and
        // reload the list without showing the spinner.
        bindCardWithMsg = RxBus.get().register(RequestUrl.bindCard_v2 + "plan", String.class);
        bindCardWithMsg.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                sendCodeRes = null;
                refreshData();
            }
        });
        // Handles each channel list reply, whether it was started by a swipe, by onRefresh or by
        // refreshData.
        mBindStatus = RxBus.get().register(RequestUrl.getChannel, String.class);
        mBindStatus.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                try {
                    // The spinner is stopped before parsing, so it also stops when the parse below
                    // throws.
                    swipeRefreshLayout.setRefreshing(false);
                    bindStatusDataList = gson.fromJson(s, BindStatusDataList.class);
                    // This local list hides the field of the same name; only the adapter's data is
                    // changed here.
                    List<BindStatusDataList.ChannelListBean> list = bindStatusDataList.getChannel_list();
                    channelBankAdapter.getData().clear();
                    channelBankAdapter.setNewData(list);

                    // The empty-state image follows the adapter's size after the new data is set,
                    // so a reply with no channels shows it and any later non-empty reply hides it.
                    if (channelBankAdapter.getData().size() == 0) {
                        imNullData.setVisibility(View.VISIBLE);
                    } else {
                        imNullData.setVisibility(View.GONE);
                    }
                    pageIndex++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Replies to the certify request reload the list without the spinner.
        channelCertify = RxBus.get().register(RequestUrl.channelCertify, String.class);
        channelCertify.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                refreshData();
            }
        });
    }

    private void initListview() {
        channelBankAdapter = new ChannelPlanBankAdapter(list, this);
        rvChannel.setAdapter(channelBankAdapter);
        // One-column vertical staggered grid, which lays the channels out as a single vertical
        // list.
        rvChannel.setLayoutManager(new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL));
        channelBankAdapter.openLoadMore(1, true);
        // Chooses an action from string flags. If is_support is "0", a toast appears. If the
        // item's is_bind fails Utils.noNull, nothing happens. If is_certify is "0", the certify
        // dialog opens. Otherwise, when the account-level is_bind is "1", an item is_bind of "0"
        // picks a bind dialog by is_send_code, and any other item is_bind opens the plan screen.
        // When the account-level is_bind is not "1", nothing happens.
        channelBankAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    if (channelBankAdapter.getData().get(position) == null || "0".equals(channelBankAdapter.getData().get(position).getIs_support())) {
                        Utils.shortToast("该通道暂不支持");
                    } else {
                        if (channelBankAdapter.getData().get(position) != null && Utils.noNull(channelBankAdapter.getData().get(position).getIs_bind())) {
                            final String is_certify = channelBankAdapter.getData().get(position).getIs_certify();
                            final String is_bind_item = channelBankAdapter.getData().get(position).getIs_bind();
                            String is_bind_list = bindStatusDataList.getIs_bind();
                            String is_send_code = channelBankAdapter.getData().get(position).getIs_send_code();
                            String bind_mobile = bindStatusDataList.getBind_mobile();
                            final String bank_id = bindStatusDataList.getBank_id();
                            final String channel = channelBankAdapter.getData().get(position).getChannel();
                            // Built once per click and captured by the dialog buttons, so every
                            // request from this dialog carries this item's channel and the bank id
                            // from the last list reply.
                            final RequestMode data = new RequestMode();
                            String bankName = josnHomeDataBank_card.getBank_name();
                            data.setBank_card_no(josnHomeDataBank_card.getBank_card_no());
                            data.setBank_name(josnHomeDataBank_card.getBank_name());
                            data.setChannel(channel);
                            data.setBank_id(bank_id);
                            if ("0".equals(is_certify)) {
                                // Certify dialog; it is not cancelable, so only its two buttons
                                // close it.
                                final Dialog mDialog = new Dialog(mActivity, R.style.HintDialog);
                                mDialog.setCancelable(false);
                                mDialog.setTitle("温馨提示");
                                View v = mActivity.getLayoutInflater().inflate(R.layout.dialog_message, null);
                                TextView textView = (TextView) v.findViewById(R.id.text_message);
                                String msg = bankName + "(" + bindStatusDataList.getSmall_bank_card_no() + ")" + "点击确认进行认证" + channelBankAdapter.getData().get(position).getChannel_name();
                                textView.setText(msg);
                                v.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mDialog.dismiss();
                                        // Sends the certify request and reloads at once; a success
                                        // reply reloads again from the callback.
                                        requestHLJ_channelCertify(RequestUrl.channelCertify, data);
                                        onRefresh();
                                    }
                                });
                                Button btn_no = (Button) v.findViewById(R.id.btn_no);
                                btn_no.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mDialog.dismiss();
                                    }
                                });
                                mDialog.setContentView(v);
                                mDialog.show();
                            } else {
                                if ("1".equals(is_bind_list)) {
                                    if ("0".equals(is_bind_item)) {
                                        if ("0".equals(is_send_code)) {
                                            // Plain bind dialog, used when the channel needs no
                                            // SMS code.
                                            Dialog mDialog = new Dialog(mActivity, R.style.HintDialog);
                                            mDialog.setCancelable(false);
                                            mDialog.setTitle("温馨提示");
                                            View v = mActivity.getLayoutInflater().inflate(R.layout.dialog_message, null);
                                            TextView textView = (TextView) v.findViewById(R.id.text_message);
                                            String msg = bankName + "(" + bindStatusDataList.getSmall_bank_card_no() + ")" + "确认要绑定" + channelBankAdapter.getData().get(position).getChannel_name();
                                            textView.setText(msg);
                                            v.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    mDialog.dismiss();
                                                    // The topic suffix decides the reply handler:
                                                    // "plan2" opens the returned URL and "plan1" reloads
                                                    // the list.
                                                    if ("2".equals(channel)) {
                                                        ApiManager.requestBindCard(RequestUrl.bindCard_v2 + "plan2", data);//互联金；
                                                    } else {
                                                        ApiManager.requestBindCard(RequestUrl.bindCard_v2 + "plan1", data);
                                                    }
                                                    // Also reloads one second later, whatever the reply,
                                                    // so the list can refresh even when the bind reply
                                                    // triggers no reload.
                                                    handleRefreshData();
                                                }
                                            });
                                            Button btn_no = (Button) v.findViewById(R.id.btn_no);
                                            btn_no.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    mDialog.dismiss();
                                                }
                                            });
                                            mDialog.setContentView(v);
                                            mDialog.show();
                                        } else if ("1".equals(is_send_code)) {//需要发送短信验证码的
                                            // SMS bind dialog with a code field, a countdown send
                                            // button and the bound mobile number shown.
                                            Dialog mDialog = new Dialog(mActivity, R.style.HintDialog);
                                            mDialog.setCancelable(false);
                                            mDialog.setTitle("温馨提示");
                                            View v = mActivity.getLayoutInflater().inflate(R.layout.dialog_message_with_code, null);
                                            TextView tv_msg = (TextView) v.findViewById(R.id.text_message);
                                            TextView tv_send_msg = (TextView) v.findViewById(R.id.text_send_msg);
                                            final EditText et_msg = (EditText) v.findViewById(R.id.dialog_et_msg);
                                            final CountDownTimerButton btn_send_msg = (CountDownTimerButton) v.findViewById(R.id.dialog_btn_send_msg);
                                            String msg = bankName + "(" + bindStatusDataList.getSmall_bank_card_no() + ")" + "绑定" + channelBankAdapter.getData().get(position).getChannel_name();
                                            String send_msg = "短信将发送至手机号" + bind_mobile;
                                            tv_msg.setText(msg);
                                            tv_send_msg.setText(send_msg);
                                            btn_send_msg.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The reply arrives later on the "plan" send-code
                                                    // topic and is stored in sendCodeRes; the countdown
                                                    // starts at once, without waiting for that reply.
                                                    ApiManager.requestSendVerifyCode(RequestUrl.bindCardSendMsg_v2 + "plan", data);
                                                    btn_send_msg.startCountDown();
                                                }
                                            });
                                            v.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    if (!TextUtils.isEmpty(et_msg.getText().toString().trim())) {
                                                        // Builds a JSON fragment with a leading comma so it
                                                        // can follow the last existing member; typing " 1234
                                                        // " gives ,"verify_code":"1234" because the text is
                                                        // trimmed.
                                                        String verifyCode = ",\"verify_code\":\"" + et_msg.getText().toString().trim() + "\"";
                                                        // Confirming before a send-code response has arrived
                                                        // since the last bind shows a toast and leaves the
                                                        // dialog open.
                                                        if (!TextUtils.isEmpty(sendCodeRes)) {
                                                            // Splices the code into a copy of the JSON text saved
                                                            // from the send-code response by inserting it before
                                                            // that text's last character, which is assumed to be
                                                            // the closing brace. For example, {"a":"1"} with code
                                                            // 1234 becomes {"a":"1","verify_code":"1234"}.
                                                            // sendCodeRes itself is left as it came.
                                                            String bindData = sendCodeRes.substring(0, sendCodeRes.length() - 1) + verifyCode + sendCodeRes.substring(sendCodeRes.length() - 1, sendCodeRes.length());
                                                            ApiManager.requestAddCreditCardWithMsg(RequestUrl.bindCard_v2 + "plan", bindData);
                                                            // The dialog closes only after the bind request is
                                                            // sent; both error toasts leave it open for another
                                                            // try.
                                                            mDialog.dismiss();
                                                        } else {
                                                            Utils.longToast("请先获取验证码");
                                                        }
                                                    } else {
                                                        Utils.shortToast("请输入验证码");
                                                    }
                                                }
                                            });
                                            Button btn_no = (Button) v.findViewById(R.id.btn_no);
                                            btn_no.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    mDialog.dismiss();
                                                }
                                            });
                                            mDialog.setContentView(v);
                                            mDialog.show();
                                        }
                                    } else {
                                        // A channel already bound opens the plan screen with this
                                        // card and the clicked item.
                                        UIHelper.showPlanGenerate(mActivity, josnHomeDataBank_card, channelBankAdapter.getData().get(position));
                                    }
                                } else if ("0".equals(is_bind_item)) {
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the click handling is printed and the click is otherwise
                    // ignored.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 延迟1秒后刷新数据
     */
    private void handleRefreshData() {
        // The Handler is created during a click on the main thread, so the reload runs on that
        // thread 1000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        }, 1000);
    }

    /**
     * 互联金签约
     */
    private void requestHLJ_channelCertify(String act, Object data) {
        // Sent directly with Retrofit instead of through an RxBus topic: it shows the progress
        // dialog, encrypts the JSON of data with ApiManager's key into the data parameter, logs a
        // URL with the token masked, and sends act, token and the encrypted data.
        ApiManager.showDialog();

        String token = ApiManager.getToken();

        LogUtil.e(JSON.toJSONString(data));

        // The same encrypted text is logged in the URL and sent as the request's data parameter.
        String sign = DWAESUtils.encrypt(JSON.toJSONString(data), ApiManager.getKey());
        // the token is masked so it never reaches the log
        String url = "http://manager.example?act=" + act + "&token=***" + "&data=" + sign;
        LogUtil.e("print url: " + url.replaceAll(" ", ""));

        ApiManager.getLoginApiService().requestUserInfo(act, token, sign).enqueue(new retrofit2.Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The progress dialog is dismissed first in both callbacks, so a body that
                    // fails to parse does not leave it showing.
                    ApiManager.dismissDialog();
                    // Only a 200 reply's body is read; any other status has no body here.
                    String sresult = response.code() == 200 ? response.body().source().readUtf8() : null;
                    LogUtil.e("response json: " + sresult);

                    // For a non-200 status no message appears; only the clicked flags below are
                    // reset.
                    if (response.code() == 200) {
                        JsonResultCode jsonResultCode = ApiManager.gson.fromJson(sresult, JsonResultCode.class);
                        // "0" reloads the list with the spinner, "402" shows the message and opens
                        // login when the text is the account-error message, and any other code
                        // shows the message; a body without a result code throws here and lands in
                        // the catch.
                        if (jsonResultCode.getResultCode().equals("0")) { //请求成功
                            onRefresh();
                        } else if (jsonResultCode.getResultCode().equals("402")) {
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                            if ("帐号异常,请重新登陆".equals(jsonResultCode.getMsg())) {
                                UIHelper.showLogin(mActivity);
                            }
                        } else {
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Clears the clicked flag on the card-adding activities held by the
                    // application, whatever the result, so their buttons can be used again; the
                    // failure path below does the same.
                    if (MyApplication.getInstance().getAddCreditCardActivity() != null) {
                        MyApplication.getInstance().getAddCreditCardActivity().setClicked(false);
                    }

                    if (MyApplication.getInstance().getAddDebitCardActivity() != null) {
                        MyApplication.getInstance().getAddDebitCardActivity().setClicked(false);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only logs, dismisses the progress dialog and resets the flags;
                // the list is not reloaded.
                Utils.logE(t.getMessage());
                ApiManager.dismissDialog();

                if (MyApplication.getInstance().getAddCreditCardActivity() != null) {
                    MyApplication.getInstance().getAddCreditCardActivity().setClicked(false);
                }

                if (MyApplication.getInstance().getAddDebitCardActivity() != null) {
                    MyApplication.getInstance().getAddDebitCardActivity().setClicked(false);
                }
            }

        });
    }


    private void initUI() {
        tvTopTitle.setText("制定计划");
        swipeRefreshLayout.setOnRefreshListener(this);
        // Colors cycled by the pull-to-refresh spinner.
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
    }

    @Override
    public void onRefresh() {
        // Used for pull-to-refresh, for the first load and after some replies; it differs from
        // refreshData only in showing the spinner first.
        swipeRefreshLayout.setRefreshing(true);
        refreshData();
    }

    private void refreshData() {
        // Always restarts from the first page before asking for the list again.
        pageIndex = 1;
        requestChannelList();
    }

    private void requestChannelList() {
        RequestMode data = new RequestMode();
        data.setBank_card_no(josnHomeDataBank_card.getBank_card_no());
        data.setBank_name(josnHomeDataBank_card.getBank_name());
        // Fixed type "2" and direct "1" go with the card number and name; the reply returns on the
        // getChannel topic.
        data.setType("2");
        data.setDirect("1");
        ApiManager.requestUpdateUserInfo(RequestUrl.getChannel, data);
    }

    @OnClick({R.id.btnBack})
    public void onViewClicked(View view) {
        // Only the back button is bound here; it closes the screen.
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
        }
    }
}
