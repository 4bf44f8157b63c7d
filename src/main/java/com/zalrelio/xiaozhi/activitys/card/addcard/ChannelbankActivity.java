/*
 * Shows the channels through which one bank card can be certified or bound, and runs the certify
 * or bind flow for a tapped channel. Requests go out through ApiManager, and their JSON responses
 * come back as strings on RxBus topics keyed by request URL, where the subscribers set up in
 * initRxJava handle them. Three of those subscribers schedule a list reload one second later.
 * Resuming the screen and swipe-to-refresh both reload the list from page one. The send-code
 * response is held in a field from the code request until a bind-with-code response clears it.
 */
package com.zalrelio.xiaozhi.activitys.card.addcard;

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

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.adapters.ChannelBankAdapter;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.BindStatusDataList;
import com.zalrelio.xiaozhi.entitys.response.BindCard;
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

public class ChannelbankActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {


	@BindView(R.id.tv_top_title)
	TextView tvTopTitle;
	@BindView(R.id.rv_channel)
	RecyclerView rvChannel;
	@BindView(R.id.swipeRefreshLayout)
	SwipeRefreshLayout swipeRefreshLayout;
	private ChannelBankAdapter channelBankAdapter;
	/**
	 * The list handed to the adapter when it is built; refreshData clears it along with the
	 * adapter's data.
	 */
	private List<BindStatusDataList.ChannelListBean> list = new ArrayList<>();
	/**
	 * Reset to 1 on each refresh and incremented after each parsed channel-list response.
	 */
	private int pageIndex = 1;
	/**
	 * Each Observable is the handle for one RxBus topic, and unregisterRxBus must pass back the
	 * same instance under the same key.
	 */
	private Observable<String> mBindStatus, mBindCard, mHLJBindCard, channelCertify, bindCardWithMsg, rxSendMsg;
	@BindView(R.id.im_null_data)
	ImageView imNullData;
	/**
	 * Last parsed channel-list response; the row click handler reads card-level fields from it
	 * (is_bind, bind_mobile, bank_id, the short card number).
	 */
	BindStatusDataList bindStatusDataList;
	BindCard bindCard;
	private String bankCardNo;
	private String bankName;
	/**
	 * Raw JSON of the latest send-code response; it is null until a code is requested and again
	 * after a bind-with-code response.
	 */
	private String sendCodeRes;
	/**
	 * The intent's "type" extra; requestChannelList maps it to the request type.
	 */
	private String func_type;


	@Override
	protected int getLayoutId() {
		return R.layout.activity_channelbank;
	}

	@Override
	protected void registerRxBus() {
		// Subscriptions are made here and released in unregisterRxBus under matching keys.
		initRxJava();
	}

	@Override
	protected void unregisterRxBus() {
		RxBus.get().unregister(RequestUrl.getChannel, mBindStatus);
		RxBus.get().unregister(RequestUrl.channelCertify, channelCertify);
		// The "1", "2" and "msg" suffixes put the three bind responses on separate topics, so each
		// key here must match the one used in initRxJava.
		RxBus.get().unregister(RequestUrl.bindCard_v2 + "1", mBindCard);
		RxBus.get().unregister(RequestUrl.bindCard_v2 + "2", mHLJBindCard);
		RxBus.get().unregister(RequestUrl.bindCard_v2 + "msg", bindCardWithMsg);
		RxBus.get().unregister(RequestUrl.bindCardSendMsg_v2, rxSendMsg);
	}


	@Override
	protected void initView() {
		tvTopTitle.setText("添加信用卡");
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_red_light, android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
	}

	@Override
	protected void initData() {
		// bankCardNo and bankName go into every request this screen builds.
		bankCardNo = getIntent().getStringExtra("bankCardNo");
		bankName = getIntent().getStringExtra("bankName");
		func_type = getIntent().getStringExtra("type");
		// refreshData uses channelBankAdapter, so the adapter must exist before the first
		// onRefresh.
		initListview();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so coming back from the add-card or web screen shows current
		// bind status.
		onRefresh();
	}

	private void initRxJava() {
		channelCertify = RxBus.get().register(RequestUrl.channelCertify, String.class);
		channelCertify.subscribe(new Action1<String>() {
			@Override
			public void call(String s) {
				// The certify response body is ignored; only a delayed reload follows.
				handleRefreshData();
			}
		});
		mBindCard = RxBus.get().register(RequestUrl.bindCard_v2 + "1", String.class);
		mBindCard.subscribe(new Action1<String>() {
			@Override
			public void call(String s) {
				handleRefreshData();
			}
		});
		// Channel "2" bind responses carry a URL that opens in a web page instead of triggering a
		// reload.
		mHLJBindCard = RxBus.get().register(RequestUrl.bindCard_v2 + "2", String.class);
		mHLJBindCard.subscribe(new Action1<String>() {
			@Override
			public void call(String s) {
				bindCard = gson.fromJson(s, BindCard.class);
				if (bindCard.getUrl() != null) {
					UIHelper.showWebURL(mActivity, bindCard.getUrl(), "绑定通道");
				}
			}
		});
		bindCardWithMsg = RxBus.get().register(RequestUrl.bindCard_v2 + "msg", String.class);
		bindCardWithMsg.subscribe(new Action1<String>() {
			@Override
			public void call(String s) {
				// The send-code response is spent; another bind asks for a new code.
				sendCodeRes = null;
				handleRefreshData();
			}
		});
		mBindStatus = RxBus.get().register(RequestUrl.getChannel, String.class);
		mBindStatus.subscribe(new Action1<String>() {
			@Override
			public void call(String s) {
				try {
					// Stopping the spinner before parsing means it stops even if parsing throws
					// below.
					swipeRefreshLayout.setRefreshing(false);
					bindStatusDataList = gson.fromJson(s, BindStatusDataList.class);
					List<BindStatusDataList.ChannelListBean> list = bindStatusDataList.getChannel_list();
					// setNewData replaces the rows with the response list, and the empty-data
					// image shows only when that leaves zero rows.
					channelBankAdapter.setNewData(list);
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
		rxSendMsg = RxBus.get().register(RequestUrl.bindCardSendMsg_v2, String.class);
		rxSendMsg.subscribe(new Action1<String>() {
			@Override
			public void call(String s) {
				// Kept for the code dialog's confirm button, which splices the verify code into
				// it.
				sendCodeRes = s;
			}
		});
	}

	private void initListview() {
		channelBankAdapter = new ChannelBankAdapter(list, this, true, tvTopTitle);
		rvChannel.setAdapter(channelBankAdapter);
		rvChannel.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
		channelBankAdapter.openLoadMore(1, true);
		channelBankAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				try {
					// A row is tappable unless is_support is exactly "0"; a null is_support
					// passes, because "0".equals(null) is false.
					if (channelBankAdapter.getData().get(position) != null && !"0".equals(channelBankAdapter.getData().get(position).getIs_support())) {
						// Rows whose is_bind fails Utils.noNull do nothing on tap.
						if (channelBankAdapter.getData().get(position) != null && Utils.noNull(channelBankAdapter.getData().get(position).getIs_bind())) {
							String is_certify = channelBankAdapter.getData().get(position).getIs_certify();//是否认证
							final String is_bind_item = channelBankAdapter.getData().get(position).getIs_bind();//是否绑定当前信用卡
							final String is_send_code = channelBankAdapter.getData().get(position).getIs_send_code();//是否发送验证码
							//该卡是否已有绑定通道
							final String is_bind_list = bindStatusDataList.getIs_bind();
							final String bind_mobile = bindStatusDataList.getBind_mobile();
							final String bank_id = bindStatusDataList.getBank_id();
							channelBankAdapter.getData().get(position).getSupport_part();
							final String channel = channelBankAdapter.getData().get(position).getChannel();
							// One request is built here and shared by whichever flow the flags
							// below choose.
							final RequestMode data = new RequestMode();
							data.setBank_card_no(bankCardNo);
							data.setBank_name(bankName);
							data.setChannel(channel);
							data.setBank_id(bank_id);
							// Certification comes first, whatever the bind flags say. After that,
							// is_bind_list "1" means in-dialog binding and any other value opens
							// the add-card screen. Both paths act only when is_bind_item is "0".
							if ("0".equals(is_certify)) {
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
										RequestMode requestData = new RequestMode();
										requestData.setChannel(channel);
										// Only the channel is sent; the channelCertify subscriber
										// reloads the list when the response arrives.
										ApiManager.requestUpdateUserInfo(RequestUrl.channelCertify, requestData);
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
							} else if ("1".equals(is_bind_list)) {
								/**
								 * 该卡已有绑定通道,需再次绑定是否成功
								 *
								 */
								if ("0".equals(is_bind_item)) {
									if ("0".equals(is_send_code)) {
										final Dialog mDialog = new Dialog(mActivity, R.style.HintDialog);
										mDialog.setCancelable(false);
										mDialog.setTitle("温馨提示");
										View v = mActivity.getLayoutInflater().inflate(R.layout.dialog_message, null);
										TextView textView = (TextView) v.findViewById(R.id.text_message);
										String msg = bankName + "(" + bindStatusDataList.getSmall_bank_card_no() + ")" + "确认要绑定" + channelBankAdapter.getData().get(position).getChannel_name();
										textView.setText(msg);
										v.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												mDialog.dismiss();
												// Channel "2" posts to the "2" topic, whose
												// subscriber opens a web page; every other channel
												// uses "1", which reloads.
												if ("2".equals(channel)) {
													ApiManager.requestBindCard(RequestUrl.bindCard_v2 + "2", data);
												} else {
													ApiManager.requestBindCard(RequestUrl.bindCard_v2 + "1", data);
												}
												// A reload is scheduled right away here, besides the
												// one the "1" subscriber schedules on response.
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
									} else if ("1".equals(is_send_code)) {
										final Dialog mDialog = new Dialog(mActivity, R.style.HintDialog);
										mDialog.setCancelable(false);
										mDialog.setTitle("温馨提示");
										View v = mActivity.getLayoutInflater().inflate(R.layout.dialog_message_with_code, null);
										final TextView tv_msg = (TextView) v.findViewById(R.id.text_message);
										final TextView tv_send_msg = (TextView) v.findViewById(R.id.text_send_msg);
										final EditText et_msg = (EditText) v.findViewById(R.id.dialog_et_msg);
										final CountDownTimerButton btn_send_msg = (CountDownTimerButton) v.findViewById(R.id.dialog_btn_send_msg);
										String msg = bankName + "(" + bindStatusDataList.getSmall_bank_card_no() + ")" + "绑定" + channelBankAdapter.getData().get(position).getChannel_name();
										String send_msg = "短信将发送至手机号" + bind_mobile;
										tv_msg.setText(msg);
										tv_send_msg.setText(send_msg);
										btn_send_msg.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// The rxSendMsg subscriber stores the response in
												// sendCodeRes; the countdown starts without waiting
												// for it.
												ApiManager.requestUpdateUserInfo(RequestUrl.bindCardSendMsg_v2, data);
												//开始倒数计时
												btn_send_msg.startCountDown();
											}
										});
										v.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												if (!TextUtils.isEmpty(et_msg.getText().toString().trim())) {
													String verifyCode = ",\"verify_code\":\"" + et_msg.getText().toString().trim() + "\"";
													// An empty sendCodeRes means no send-code response
													// has arrived since the last bind, so the user is
													// asked to request a code first.
													if (!TextUtils.isEmpty(sendCodeRes)) {
														// 将验证码插入到 JSON 响应副本的结尾括号之前
														String bindData = sendCodeRes.substring(0, sendCodeRes.length() - 1) + verifyCode + sendCodeRes.substring(sendCodeRes.length() - 1, sendCodeRes.length());
														// For sendCodeRes {"id":"7"} and code 1234, bindData
														// is {"id":"7","verify_code":"1234"}, so the
														// response must end with its closing brace. The
														// dialog stays open when the code or the response is
														// missing.
														ApiManager.requestAddCreditCardWithMsg(RequestUrl.bindCard_v2 + "msg", bindData);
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
								}
							} else {
								/**
								 * 该卡未有绑定通道,需输入信息绑定
								 *
								 */
								if ("0".equals(is_bind_item)) {
									// With no bound channel yet, the add-card screen gets the
									// request, is_send_code and func_type.
									UIHelper.showAddCreditCard(mActivity, data, is_send_code, func_type);
								}
							}
						}
					} else {
						// Rows whose is_support is "0".
						Utils.shortToast("该通道暂不支持");
					}
				} catch (Exception e) {
					// Any exception in the click flow is only printed, so the tap silently does
					// nothing.
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		refreshData();
	}

	/**
	 * 刷新当前数据
	 */
	private void refreshData() {
		// Both the field list and the adapter's data are cleared, and the adapter is told, so the
		// view empties whether or not the adapter holds the same list instance.
		pageIndex = 1;
		list.clear();
		channelBankAdapter.getData().clear();
		channelBankAdapter.notifyDataSetChanged();
		// The spinner stays on until the channel-list subscriber turns it off.
		swipeRefreshLayout.setRefreshing(true);
		requestChannelList();
	}

	private void handleRefreshData() {
		// Each trigger posts its own reload, one second later, through a Handler on the calling
		// thread's looper.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshData();
			}
		}, 1000);
	}

	//请求列表信息
	private void requestChannelList() {
		RequestMode data = new RequestMode();
		data.setBank_card_no(bankCardNo);
		data.setBank_name(bankName);
		// func_type "3" sends type "1", "5" sends type "3", and any other value sends no type;
		// direct is always "1".
		if ("3".equals(func_type)) {
			data.setType("1");
		} else if ("5".equals(func_type)) {
			data.setType("3");
		}
		data.setDirect("1");
		// The response arrives on the getChannel topic and is handled by the mBindStatus
		// subscriber.
		ApiManager.requestUpdateUserInfo(RequestUrl.getChannel, data);
	}


	@OnClick({R.id.btnBack})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.btnBack:
				// Back closes this screen only; any pending delayed reload still runs.
				finish();
				break;
		}
	}


}
