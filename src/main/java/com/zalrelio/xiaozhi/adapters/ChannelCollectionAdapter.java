/*
 * Binds collection-channel rows showing the channel name, an opened or not-opened icon, and the
 * limit, rate and receive-time texts from the bean. Tapping a row's im_bank_list view posts that
 * channel with type "1" to the card-list endpoint. A 200 response with result code "0" yields a
 * list of bank names shown in a popup centred via the view given to the constructor; other result
 * codes and other HTTP codes show a toast. At most one popup is held in main_popup, and the old
 * one is dismissed before a new one opens.
 */
package com.zalrelio.xiaozhi.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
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

public class ChannelCollectionAdapter extends BaseQuickAdapter<BindStatusDataList.ChannelListBean> {
    /**
     * Last popup opened by this adapter; replaced after each successful response.
     */
    private PopupBankListCard main_popup;
    private Activity activity;
    /**
     * Anchor view passed to showAtLocation for the bank popup.
     */
    private TextView textView;

    public ChannelCollectionAdapter(List<BindStatusDataList.ChannelListBean> data, Activity ac, TextView textView) {
        super(R.layout.item_gathering_channel_list_adapter, data);
        this.activity = ac;
        this.textView = textView;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, final BindStatusDataList.ChannelListBean mode) {
        viewHolder.setText(R.id.tv_channel_name, mode.getChannel_name());
        // Only "0" counts as not opened; any other value, null included, shows the certified icon,
        // so this icon is set on every bind.
        if ("0".equals(mode.getIs_certify())) {
            //未开通
            viewHolder.setBackgroundRes(R.id.im_start, R.drawable.channel_uncertified);
        } else {
            //已开通
            viewHolder.setBackgroundRes(R.id.im_start, R.drawable.channel_certified);
        }
        // The three texts are set on every bind with no visibility change, so their views always
        // stay shown.
        viewHolder.setText(R.id.tv_money_limit, mode.getLimit_doc());
        viewHolder.setText(R.id.tv_rate, mode.getRate_doc());
        viewHolder.setText(R.id.tv_withdraw_time, mode.getRecivetime_doc());

        // The listener is re-created on each bind and captures that row's bean, so a recycled view
        // requests the channel it currently shows.
        viewHolder.setOnClickListener(R.id.im_bank_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestMode data = new RequestMode();
                data.setChannel(mode.getChannel());
                data.setType("1");
                final String token = XKSharePrefs.getTOKEN();
                final String sign = JSON.toJSONString(data);
                // Closed again at the start of onResponse and in onFailure.
                ApiManager.showDialog();
                ApiManager.getLoginApiService().requestUserInfo(RequestUrl.cardList_v2, token, sign)
                        .enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                try {
                                    ApiManager.dismissDialog();
                                    // For a non-2xx response the error body is read instead, since
                                    // Retrofit's body() is null then; the text is read from the
                                    // source as UTF-8.
                                    String sresult = (response.isSuccessful() ? response.body() : response.errorBody()).source().readUtf8();
                                    String requestData = null;
                                    // Only 200 goes on to parse; any other code, other 2xx codes
                                    // included, shows the generic request-error toast.
                                    if (response.code() == 200) {
                                        JsonResultCode jsonResultCode = ApiManager.gson.fromJson(sresult, JsonResultCode.class);
                                        // Bank data is used only when the result code is "0"; any
                                        // other code shows the server's message and no popup.
                                        if (jsonResultCode.getResultCode().equals("0")) {
                                            requestData = JSON.toJSONString(jsonResultCode.getData());
                                        } else {
                                            Utils.shortToast(jsonResultCode.getMsg());
                                            return;
                                        }
                                        // A bank entry missing bank_name contributes null; an
                                        // empty array still opens an empty popup.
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
                                        main_popup.showAtLocation(textView, Gravity.CENTER, 0, 0);
                                    } else {
                                        Utils.shortToast("请求出错");
                                    }
                                } catch (IOException e) {
                                    // Read or parse errors are only printed; no toast appears and
                                    // the dialog is already closed.
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                // Transport failure: logged only, then the dialog is closed.
                                Utils.logE(t.getMessage());
                                ApiManager.dismissDialog();
                            }
                        });
            }
        });
    }

    /**
     * Pure pass-through to the base adapter.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int positions) {
        super.onBindViewHolder(viewHolder, positions);
    }
}
