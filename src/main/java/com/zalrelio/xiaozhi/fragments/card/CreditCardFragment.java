/*
 * Shows the user's saved cards in a single-column list with a footer view. The list is requested
 * in initData on view creation and again on every onResume. It is refilled from the JSON reply on
 * RxBus. Tapping a row opens the detail screen with that card's fields.
 */
package com.zalrelio.xiaozhi.fragments.card;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.adapters.CardListAdapter;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.BankCardListData;
import com.zalrelio.xiaozhi.fragments.base.BaseFragment;
import com.zalrelio.xiaozhi.utils.UIHelper;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class CreditCardFragment extends BaseFragment {
    @BindView(R.id.recyler_crad)
    RecyclerView crad_recyler;
    @BindView(R.id.im_null_data)
    ImageView imNullData;

    /**
     * Wraps bankCardList. Its footer is added after the click listener.
     */
    CardListAdapter cardAdapter;


    //注册
    private Observable<String> rxBankCardList;

    /**
     * The bus subscriber clears and refills this same instance rather than replacing it, and then
     * notifies the adapter.
     */
    private List<BankCardListData> bankCardList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_credit_crad;
    }

    @Override
    public void initView() {
        // Uses the inflater BaseFragment saved before calling initView. The footer is inflated
        // against the list's parent without attaching.
        View homeFootview = getLayoutInflater().inflate(R.layout.item_home_footview, (ViewGroup) crad_recyler.getParent(), false);
        cardAdapter = new CardListAdapter(bankCardList, getActivity(), "1");
        crad_recyler.setAdapter(cardAdapter);
        // One span in a vertical staggered grid gives a plain single-column list.
        crad_recyler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        cardAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes bankCardList directly. Every field of the tapped card is passed
                // to the detail screen.
                UIHelper.showCardDetail(getActivity(), bankCardList.get(position).getBank_id(),
                        bankCardList.get(position).getBank_name(),
                        bankCardList.get(position).getCredit_line(),
                        bankCardList.get(position).getState_date(),
                        bankCardList.get(position).getRepay_date(),
                        bankCardList.get(position).getBank_card_no(),
                        bankCardList.get(position).getValid_thru(),
                        bankCardList.get(position).getCvn2(),
                        bankCardList.get(position).getBind_mobile(),
                        bankCardList.get(position).getBank_code());
            }
        });
        cardAdapter.addFooterView(homeFootview);
    }

    @Override
    public void initRxJava() {
        //消息注册
        rxBankCardList = RxBus.get().register(RequestUrl.bankCardList + "2", String.class);
        rxBankCardList.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // Each reply replaces the whole list, and notifyDataSetChanged redraws every row.
                List<BankCardListData> bankCardLists = JSON.parseArray(s, BankCardListData.class);
                bankCardList.clear();
                bankCardList.addAll(bankCardLists);
                cardAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Empty because initRxJava already subscribes once per created view.
     */
    @Override
    protected void registerRxBus() {

    }

    @Override
    public void initData() {
        //获取银行卡列表
        RequestMode data = new RequestMode();
        data.setType("2");
        ApiManager.requestBankCardList(RequestUrl.bankCardList, data, "2");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the list each time the fragment returns to the foreground. On first display
        // this runs after the request already made from onCreateView, so two requests go out.
        initData();
    }

    @Override
    public void unregisterRxBus() {
        // Uses the same key that initRxJava registered with, so this fragment's subscription is
        // removed when its view is destroyed.
        RxBus.get().unregister(RequestUrl.bankCardList + "2", rxBankCardList);
    }

}
