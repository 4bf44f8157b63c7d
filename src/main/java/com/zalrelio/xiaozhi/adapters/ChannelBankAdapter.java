/*
 * Binds payment-channel rows in a RecyclerView, turning each channel's "1"/"0" string flags into
 * bind, certify, support and recommend icons and a row background. A constructor flag shows or
 * hides the bank-list icon on every row. Tapping a row's bank_list view posts that channel to the
 * card-list endpoint. On result code "0" it collects each bank_name into a list and shows it in a
 * popup centred via the title view passed in. The adapter keeps at most one such popup in
 * main_popup and dismisses the old one before opening the next.
 */
package com.zalrelio.xiaozhi.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.entitys.JsonResultCode;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.BindStatusDataList;
import com.zalrelio.xiaozhi.utils.LogUtil;
import com.zalrelio.xiaozhi.utils.Utils;
import com.zalrelio.xiaozhi.utils.XKSharePrefs;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.views.popupwindow.PopupBankListCard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChannelBankAdapter extends BaseQuickAdapter<BindStatusDataList.ChannelListBean> {
    private Activity  activity;
    /**
     * Popup from the most recent successful bank-list request; kept so the next successful tap can
     * dismiss it before opening a new one, so this adapter has only one on screen.
     */
    private PopupBankListCard main_popup;


    /**
     * Set once in the constructor and applied to every row alike: true shows the im_bank_list icon
     * on all rows, false hides it on all.
     */
    private boolean isShowBankList = false;
    /**
     * Anchor view handed to the bank popup's showAtLocation with Gravity.CENTER and zero offsets.
     */
    private TextView tvTopTitle;

    public ChannelBankAdapter(List<BindStatusDataList.ChannelListBean> data, Activity ac, boolean isShowBankList,
            TextView tvTopTitle) {
        super(R.layout.item_channel_bank_list_adapter, data);
        this.activity = ac;
        this.isShowBankList = isShowBankList;
        this.tvTopTitle = tvTopTitle;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, final BindStatusDataList.ChannelListBean mode) {
        viewHolder.setText(R.id.tv_channel_name, mode.getChannel_name());

        // Flags are compared as strings, so null is tolerated; a value other than "1" or "0", null
        // included, sets no background, and a recycled row keeps the icon of the channel it showed
        // before.
        if ("1".equals(mode.getIs_bind())) {
            //已绑定通道
            viewHolder.setBackgroundRes(R.id.im_is_bind, R.drawable.channel_binding);
        } else if ("0".equals(mode.getIs_bind())) {
            //未绑定通道
            viewHolder.setBackgroundRes(R.id.im_is_bind, R.drawable.channel_unbinded);
        }

        if ("1".equals(mode.getIs_certify())) {
            //已开通通道
            viewHolder.setBackgroundRes(R.id.im_is_certify, R.drawable.channel_certified);
        } else if ("0".equals(mode.getIs_certify())) {
            //未开通通道
            viewHolder.setBackgroundRes(R.id.im_is_certify, R.drawable.channel_uncertified);
        }

        // Same rule for the row background: "1" picks channel_background, "0"
        // channel_background_un, and anything else leaves the previous background.
        if ("1".equals(mode.getIs_support())) {
            viewHolder.setBackgroundRes(R.id.ll_layout, R.drawable.channel_background);
        } else if ("0".equals(mode.getIs_support())) {
            viewHolder.setBackgroundRes(R.id.ll_layout, R.drawable.channel_background_un);
        }

        // Unlike the flags above, any value other than "1" hides the badge, so a recycled row
        // never keeps a stale recommend badge.
        if ("1".equals(mode.getIs_recommend())) {
            //推荐通道
            viewHolder.setVisible(R.id.im_plan_model, true);
            viewHolder.setBackgroundRes(R.id.im_plan_model, R.drawable.channel_recommend);

        } else {
            //隐藏推荐通道标志
            viewHolder.setVisible(R.id.im_plan_model, false);
        }

        if (isShowBankList) {
            //显示银行列表入口
            viewHolder.setVisible(R.id.im_bank_list, true);
        } else {
            //隐藏银行列表入口
            viewHolder.setVisible(R.id.im_bank_list, false);
        }

        // The receive-time view is shown only for a non-empty string; null and "" both hide it,
        // which also hides text left from a recycled row.
        if (!TextUtils.isEmpty(mode.getRecivetime_doc())) {
            //有时间参数
            viewHolder.setVisible(R.id.tv_recivetime, true);
            viewHolder.setText(R.id.tv_recivetime, mode.getRecivetime_doc());
        } else {
            //无时间参数
            viewHolder.setVisible(R.id.tv_recivetime, false);
        }

        // A new listener is set on every bind and captures that row's bean, so a recycled view
        // always requests banks for the channel it currently shows.
        viewHolder.setOnClickListener(R.id.bank_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Request body is the row's channel plus type "1", serialised by fastjson into the
                // data string sent alongside the token.
                RequestMode data = new RequestMode();
                data.setChannel(mode.getChannel());
                data.setType("1");
                final String token = XKSharePrefs.getTOKEN();
                final String sign = JSON.toJSONString(data);
                // token is masked so it never reaches the log
                final String url = "http://manager.example?act=" + RequestUrl.userInfo + "&token=***"
                        + "&data=" + sign;
                LogUtil.e(url);
                // The dialog opened here is closed at the start of onResponse and in onFailure, so
                // both outcomes of the call dismiss it.
                ApiManager.showDialog();
                // Retrofit runs the call asynchronously; on Android its callbacks are delivered on
                // the main thread, which lets them show toasts and popups directly.
                ApiManager.getLoginApiService().requestUserInfo(RequestUrl.cardList_v2, token, sign)
                        .enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                try {
                                    ApiManager.dismissDialog();
                                    String sresult = response.body().string();
                                    String requestData = null;
                                    // Only a 200 code goes on to parse; any other code falls
                                    // through with nothing shown to the user.
                                    if (response.code() == 200) {
                                        JsonResultCode jsonResultCode = ApiManager.gson.fromJson(sresult, JsonResultCode.class);
                                        // Data is taken only when the result code is "0"; any other
                                        // code shows the server's message. The data is
                                        // re-serialised to JSON so fastjson can parse it as an
                                        // array of bank objects.
                                        if (jsonResultCode.getResultCode().equals("0")) {
                                            requestData = JSON.toJSONString(jsonResultCode.getData());
                                        } else {
                                            Utils.shortToast(jsonResultCode.getMsg());
                                            return;
                                        }
                                        // Each element's bank_name is cast to String, so an
                                        // element without that key adds null; an empty array skips
                                        // the loop and an empty popup is still shown.
                                        List<String> bankList = new ArrayList<>();
                                        JSONArray jsonArray = JSON.parseArray(requestData);
                                        if (jsonArray.size() > 0) {
                                            for (int i = 0; i < jsonArray.size(); i++) {
                                                bankList.add((String) jsonArray.getJSONObject(i).get("bank_name"));
                                            }
                                        }
                                        if (main_popup != null) {
                                            main_popup.dismiss();
                                        }
                                        main_popup = new PopupBankListCard(activity, bankList);
                                        main_popup.showAtLocation(tvTopTitle, Gravity.CENTER, 0, 0);
                                    }
                                } catch (IOException e) {
                                    // Read or parse errors are only printed; the dialog was
                                    // already dismissed at the top of the try, and no popup or
                                    // toast appears.
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                // Network failure: the message is logged and the dialog closed,
                                // with nothing shown to the user.
                                Utils.logE(t.getMessage());
                                ApiManager.dismissDialog();
                            }
                        });
            }
        });
    }

    /**
     * Only forwards to the base adapter; all row binding happens in convert.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int positions) {
        super.onBindViewHolder(viewHolder, positions);
    }
}
