/*
 * Shows the bank names returned by the cardList_v2 request and hands the tapped one back to the
 * caller. initView reads the type extra and binds the adapter to bankList, and initData sends that
 * type in the request. The bus subscription, registered for the same url, appends each bank_name
 * from the reply to bankList and refreshes the adapter. Because the subscriber calls
 * adapter.notifyDataSetChanged, a reply must not arrive before initView has created the adapter.
 */
package com.zalrelio.xiaozhi.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.adapters.BankCardListAdapter;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class BankCardListActivity extends BaseActivity {

	@BindView(R.id.tv_top_title)
	TextView tvTopTitle;
	@BindView(R.id.listview_bank)
	ListView listView;
	/**
	 * Filled by the bus subscriber and read by position on item click.
	 */
	List<String> bankList = new ArrayList<>();
	private Observable<String> mBankCardSelectList;
	BankCardListAdapter adapter;
	String type;

	@Override
	protected void registerRxBus() {
		mBankCardSelectList = RxBus.get().register(RequestUrl.cardList_v2,
				String.class);
		mBankCardSelectList.subscribe(new Action1<String>() {
			@Override
			public void call(String message) {
				JSONArray jsonArray = JSON.parseArray(message);
				// An empty array adds nothing, but the adapter is still refreshed. Names are
				// appended, so a second reply adds to those already listed.
				if (jsonArray.size() > 0) {
					for (int i = 0; i < jsonArray.size(); i++) {
						// Each element must be an object whose bank_name is a string or absent,
						// otherwise the cast throws.
						bankList.add((String) jsonArray.getJSONObject(i).get("bank_name"));
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void unregisterRxBus() {
		// Uses the same url key and observable that registerRxBus created.
		RxBus.get().unregister(RequestUrl.cardList_v2, mBankCardSelectList);
	}

	@Override
	protected void initView() {
		// Null when the launching intent has no type extra; it is passed as is to the request in
		// initData.
		type = getIntent().getStringExtra("type");
		tvTopTitle.setText("银行列表");
		adapter = new BankCardListAdapter(bankList, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("bank_name", bankList.get(position));
				// Returns the chosen name under the bank_name extra with result code 0.
				setResult(0,intent);
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		RequestMode data = new RequestMode();
		data.setType(type);
		ApiManager.requestNotEncryptInfo(RequestUrl.cardList_v2, data);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_bank_card_list;
	}


	@OnClick(R.id.btnBack)
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.btnBack:
				finish();
				break;
		}
	}
}
