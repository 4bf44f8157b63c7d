/*
 * Lists the payment-collection channels for one bank card, passed in through the intent, and lets
 * the user certify a channel, bind it (with or without an SMS code), or open a bound one. Requests
 * go out through ApiManager, keyed by RequestUrl constants. Responses come back on RxBus
 * subscribers registered in registerRxBus, which either fill the adapter or schedule a reload.
 * initView must read the card before initData sends the first request, because every request reads
 * the card's bank id. sendCodeRes is shared by the send-code subscriber and the verify-code
 * dialog: it holds the raw send-code response until a response arrives on the needMsg key.
 */
package com.zalrelio.xiaozhi.activitys.mine.gathering;

import android.app.Dialog;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.adapters.ChannelBankAdapter;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.BindStatusDataList;
import com.zalrelio.xiaozhi.entitys.response.GatheringBankCard;
import com.zalrelio.xiaozhi.utils.UIHelper;
import com.zalrelio.xiaozhi.utils.Utils;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;
import com.zalrelio.xiaozhi.views.CountDownTimerButton;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class GatheringChannelListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    /**
     * Each Observable is kept in a field so unregisterRxBus can hand the same instance back under
     * the same key; a mismatch in key or instance would leave a subscriber attached after the
     * screen closes.
     */
    private Observable<String> mBindStatus;
    private Observable<String> mBindCard;
    private Observable<String> channelCertify;
    private Observable<String> rxSendMsg;
    private Observable<String> bindCardWithMsg;
    @BindView(R.id.swipe_gathering_channel)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_gathering_channel)
    RecyclerView recyclerView;
    private ChannelBankAdapter channelBankAdapter;
    /**
     * The adapter is built around this list, so refreshData clears both. Once a response is
     * parsed, setNewData gives the adapter the parsed list, and this field is no longer refilled.
     */
    private List<BindStatusDataList.ChannelListBean> list = new ArrayList<>();
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;

    /**
     * Holds the last parsed channel response. The item click reads card-level values from it: the
     * overall is_bind flag, the bind mobile and the short card number. It stays null until the
     * first getChannel response parses.
     */
    BindStatusDataList  bindStatusDataList;
    //我的银行卡信息
    private GatheringBankCard gatheringBankCard;
    /**
     * Holds the raw JSON string from the last send-code response; the verify dialog splices the
     * typed code into it.
     */
    private String sendCodeRes;
    @Override
    protected void registerRxBus() {
        // A certification response schedules a delayed reload, so the list picks up the new
        // certify state of the channel.
        channelCertify = RxBus.get().register(RequestUrl.channelCertify, String.class);

        channelCertify.subscribe(new Action1<String>() {

            @Override
            public void call(String o) {
                handleRefreshData();
            }
        });
        // Both bind flows post to the same URL. The "notMsg" and "needMsg" suffixes keep their
        // responses on separate keys, and unregisterRxBus must build the identical strings.
        mBindCard = RxBus.get().register(RequestUrl.bindCard_v2+"notMsg", String.class);

        mBindCard.subscribe(new Action1<String>() {

            @Override
            public void call(String bindCard) {
                handleRefreshData();
            }
        });
        bindCardWithMsg = RxBus.get().register(RequestUrl.bindCard_v2+"needMsg", String.class);

        bindCardWithMsg.subscribe(new Action1<String>() {

            @Override
            public void call(String bindCard) {
                // The send-code response is spent; another bind needs a new code.
                sendCodeRes = null;
                handleRefreshData();
            }
        });
        // Handles the channel list response: it stops the spinner, parses the JSON into
        // bindStatusDataList and replaces the adapter's data with the channel list.
        mBindStatus = RxBus.get().register(RequestUrl.getChannel, String.class);

        mBindStatus.subscribe(new Action1<String>() {

            @Override
            public void call(String bindStatus) {
                try {

                    // The spinner is stopped before parsing, so a malformed response still ends
                    // the refresh; the catch only prints the error, and the list stays empty.
                    swipeRefreshLayout.setRefreshing(false);
                    bindStatusDataList = gson.fromJson(bindStatus, BindStatusDataList.class);
                    List<BindStatusDataList.ChannelListBean> list = bindStatusDataList.getChannel_list();

                    channelBankAdapter.setNewData(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The "gathering" suffix separates this screen's send-code responses from other users of
        // the same URL. Each response overwrites the last, so a resend keeps only the newest.
        rxSendMsg = RxBus.get().register(RequestUrl.bindCardSendMsg_v2 + "gathering", String.class);
        rxSendMsg.subscribe(new Action1<String>() {
            @Override
            public void call(String sendMsg) {
                sendCodeRes = sendMsg;
            }
        });
    }

    @Override
    protected void unregisterRxBus() {
        // Keys here must match registerRxBus exactly, including the concatenated suffixes.
        RxBus.get().unregister(RequestUrl.getChannel, mBindStatus);
        RxBus.get().unregister(RequestUrl.channelCertify, channelCertify);
        RxBus.get().unregister(RequestUrl.bindCard_v2+"notMsg", mBindCard);
        RxBus.get().unregister(RequestUrl.bindCard_v2+"needMsg", bindCardWithMsg);
        RxBus.get().unregister(RequestUrl.bindCardSendMsg_v2 + "gathering", rxSendMsg);
    }

    /**
     * Sets the title and the spinner colours, then takes the GatheringBankCard from the
     * "gatheringBankCard" intent extra. reqGatheringChannel and the click handler both dereference
     * it, so a launch without this extra fails on the first request.
     */
    @Override
    protected void initView() {
        tvTopTitle.setText("选择通道");
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        //获取收款银行卡信息
        gatheringBankCard = (GatheringBankCard) getIntent().getSerializableExtra("gatheringBankCard");
    }

    @Override
    protected void initData() {
        // The adapter must exist before onRefresh, because refreshData clears and notifies it.
        initListview();
        onRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gathering_channel_list;
    }

    @Override
    public void onRefresh() {
        refreshData();
    }
    /**
     * Waits 1000 ms on a Handler tied to the calling thread's looper, then reloads, giving the
     * server time to apply a certify or bind before the list is fetched again.
     */
    private void handleRefreshData(){
        (new Handler()).postDelayed(new Runnable() {

            @Override
            public void run() {
                // A screen closed meanwhile is not reloaded.
                if (isFinishing()) return;
                refreshData();
            }
        }, 1000);
    }
    /**
     * Empties the field list and the adapter's current data, redraws the empty list and shows the
     * spinner, then sends the request. The list is refilled only when the mBindStatus subscriber
     * receives the response.
     */
    private void refreshData() {
        list.clear();
        channelBankAdapter.getData().clear();
        channelBankAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(true);
        reqGatheringChannel();
    }
    /**
     * 获取收款通道列表
     */
    private void reqGatheringChannel(){
        // The request carries fixed type and direct values plus the card's bank id; its response
        // arrives on the getChannel key.
        RequestMode data = new RequestMode();
        data.setType("3");
        data.setDirect("2");
        data.setBank_id(gatheringBankCard.getBank_id());
        ApiManager.requestUpdateUserInfo(RequestUrl.getChannel,data);
    }
    /**
     * The only bound click is the back button, which closes the screen.
     */
    @OnClick({R.id.btnBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
        }
    }
    /**
     * A one-column vertical StaggeredGridLayoutManager lays items out as a plain list. The adapter
     * also gets tvTopTitle and the true flag as shown.
     */
    private void initListview() {
        channelBankAdapter = new ChannelBankAdapter(
                list, this, true, tvTopTitle);
        recyclerView.setAdapter(channelBankAdapter);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL));
        channelBankAdapter.openLoadMore(1,true);
        // A click walks a decision tree. An unsupported channel shows a toast. An uncertified
        // channel opens a certify dialog. A certified channel on a card whose overall is_bind is
        // "1" opens a bind dialog if the channel itself is unbound, or the collection screen if it
        // is bound. Any other combination does nothing.
        channelBankAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                try {
                    // A null item or is_support "0" stops here with a toast; any other is_support
                    // value, including null, goes on.
                    if(channelBankAdapter.getData().get(position) == null || "0".equals(channelBankAdapter.getData().get(position).getIs_support())){
                        Utils.shortToast("该通道暂不支持");
                        return;
                    }
                    // The item must also pass Utils.noNull on is_bind; otherwise the click falls
                    // through without feedback.
                    if (channelBankAdapter.getData().get(position) != null && Utils.noNull(channelBankAdapter.getData().get(position).getIs_bind())) {
                        //是否已认证
                        final String is_certify = channelBankAdapter.getData().get(position).getIs_certify();
                        //绑定通道
                        final String is_bind_item = channelBankAdapter.getData().get(position).getIs_bind();
                        //绑定通道列表
                        final String is_bind_list = bindStatusDataList.getIs_bind();

                        String bind_mobile = bindStatusDataList.getBind_mobile();

                        String is_send_code = channelBankAdapter.getData().get(position).getIs_send_code();

                        final String channel = channelBankAdapter.getData().get(position).getChannel();

                        String bank_id = gatheringBankCard.getBank_id();
                        // Both bind requests reuse this one request object, captured by the dialog
                        // listeners. It carries card number, bank name, channel and bank id.
                        final RequestMode data = new RequestMode();
                        final String bankName = gatheringBankCard.getBank_name();

                        data.setBank_card_no(gatheringBankCard.getBank_card_no());

                        data.setBank_name(gatheringBankCard.getBank_name());

                        data.setChannel(channel);

                        data.setBank_id(bank_id);
                        //先判断要不要认证
                        if ("0".equals(is_certify)) {
                            // Non-cancelable, so only the two buttons close the dialog; the
                            // message combines bank name, short card number and channel name.
                            final Dialog mDialog = new Dialog(mActivity, R.style.HintDialog);
                            mDialog.setCancelable(false);
                            mDialog.setTitle("温馨提示");
                            View v = mActivity.getLayoutInflater().inflate(R.layout.dialog_message, null);
                            TextView textView = (TextView)v.findViewById(R.id.text_message);
                            String msg = bankName+"("+bindStatusDataList.getSmall_bank_card_no()+")"+"点击确认进行认证"+channelBankAdapter.getData().get(position).getChannel_name();
                            textView.setText(msg);
                            v.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mDialog.dismiss();
                                    RequestMode data = new RequestMode();
                                    data.setChannel(channel);
                                    ApiManager.requestUpdateUserInfo(RequestUrl.channelCertify,data);
                                    // Reloads at once after sending the certify request; the
                                    // channelCertify subscriber reloads again one second after its
                                    // response.
                                    onRefresh();
                                }
                            });
                            Button btn_no = (Button)v.findViewById(R.id.btn_no);
                            btn_no.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mDialog.dismiss();
                                }
                            });
                            mDialog.setContentView(v);
                            mDialog.show();
                        } else {
                            //已认证
                            if ("1".equals(is_bind_list)) {
                                if ("0".equals(is_bind_item)) {
                                    // is_send_code "0" shows a plain confirm dialog and "1" shows
                                    // the code dialog; any other value shows nothing.
                                    if ("0".equals(is_send_code)) {
                                        final Dialog mDialog = new Dialog(mActivity, R.style.HintDialog);
                                        mDialog.setCancelable(false);
                                        mDialog.setTitle("温馨提示");
                                        View v = mActivity.getLayoutInflater().inflate(R.layout.dialog_message, null);
                                        TextView textView = (TextView)v.findViewById(R.id.text_message);
                                        String msg = bankName+"("+bindStatusDataList.getSmall_bank_card_no()+")"+"确认要绑定"+channelBankAdapter.getData().get(position).getChannel_name();
                                        textView.setText(msg);
                                        v.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mDialog.dismiss();
                                                // The response arrives on the notMsg key, whose
                                                // subscriber schedules another delayed reload after
                                                // the one started here.
                                                ApiManager.requestBindCard(RequestUrl.bindCard_v2+"notMsg",data);
                                                handleRefreshData();
                                            }
                                        });
                                        Button btn_no = (Button)v.findViewById(R.id.btn_no);
                                        btn_no.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mDialog.dismiss();
                                            }
                                        });
                                        mDialog.setContentView(v);
                                        mDialog.show();
                                    }else if ("1".equals(is_send_code)){
                                        final Dialog mDialog = new Dialog(mActivity, R.style.HintDialog);
                                        mDialog.setCancelable(false);
                                        mDialog.setTitle("温馨提示");
                                        // Uses the layout with a code field and a countdown send
                                        // button, and shows the mobile number the SMS goes to.
                                        final View v = mActivity.getLayoutInflater().inflate(R.layout.dialog_message_with_code, null);
                                        TextView tv_msg = (TextView)v.findViewById(R.id.text_message);
                                        TextView tv_send_msg = (TextView)v.findViewById(R.id.text_send_msg);
                                        final EditText et_msg = (EditText)v.findViewById(R.id.dialog_et_msg);
                                        final CountDownTimerButton btn_send_msg = (CountDownTimerButton)v.findViewById(R.id.dialog_btn_send_msg);
                                        String msg = bankName+"("+bindStatusDataList.getSmall_bank_card_no()+")"+"绑定"+channelBankAdapter.getData().get(position).getChannel_name();
                                        String send_msg = "短信将发送至手机号"+bind_mobile;
                                        tv_msg.setText(msg);
                                        tv_send_msg.setText(send_msg);
                                        btn_send_msg.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The send-code response reaches rxSendMsg and fills
                                                // sendCodeRes. The countdown starts straight after
                                                // the request, whatever the response is.
                                                ApiManager.requestSendVerifyCode(RequestUrl.bindCardSendMsg_v2 + "gathering",data);
                                                btn_send_msg.startCountDown();
                                            }
                                        });
                                        v.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Only the trimmed text is checked and sent; input
                                                // of spaces alone counts as empty and shows the
                                                // prompt toast.
                                                if (!TextUtils.isEmpty(et_msg.getText().toString().trim())) {
                                                    // 把验证码字段插入到发送验证码返回的JSON末尾的 '}' 之前
                                                    String verifyCode = ",\"verify_code\":\"" + et_msg.getText().toString().trim()+"\"";
                                                    // sendCodeRes is set by the rxSendMsg subscriber and
                                                    // emptied by a successful bind. Empty means no unused
                                                    // send-code response, so the user must tap the send
                                                    // button first.
                                                    if (!TextUtils.isEmpty(sendCodeRes)){
                                                        // Splices the code in before the last character of
                                                        // the send-code response, which is taken to be the
                                                        // closing brace. For example, {"k":"v"} with code
                                                        // 123456 becomes {"k":"v","verify_code":"123456"}.
                                                        // sendCodeRes itself stays as it was, so a retry
                                                        // with a corrected code sends that code alone.
                                                        String bindData = sendCodeRes.substring(0,sendCodeRes.length()-1)+verifyCode+sendCodeRes.substring(sendCodeRes.length()-1,sendCodeRes.length());
                                                        // The dialog closes only after a request is sent, so
                                                        // a missing code or send-code response keeps it open
                                                        // for another try.
                                                        ApiManager.requestAddCreditCardWithMsg(RequestUrl.bindCard_v2+"needMsg", bindData);
                                                        mDialog.dismiss();
                                                    }else {
                                                        Utils.longToast("请先获取验证码");
                                                    }
                                                } else {
                                                    Utils.shortToast("请输入验证码");
                                                }
                                            }
                                        });
                                        Button btn_no = (Button)v.findViewById(R.id.btn_no);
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
                                    // An already bound channel opens the collection screen with
                                    // the clicked channel item and this card.
                                    UIHelper.showCollection(mActivity, channelBankAdapter.getData().get(position), gatheringBankCard);
                                }
                            } else if ("0".equals(is_bind_item)) {

                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the click, such as a bad index or a null card field, is
                    // printed, and the click has no further effect.
                    e.printStackTrace();
                }
            }
        });
    }

}
