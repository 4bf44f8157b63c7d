/*
 * Shows the user's saved bank cards as a one-column list and lets a long press unbind a card after
 * a yes/no dialog. Each network call goes out through ApiManager, and its reply comes back as a
 * JSON string on an RxBus key made of the request URL plus the suffix passed with the request. The
 * list-reply subscriber refills the list the adapter holds and redraws it. The delete-reply
 * subscriber asks for the list again, which feeds that same subscriber. cardAdapter must already
 * exist when a list reply arrives, because the subscriber calls it directly.
 */
package com.zalrelio.xiaozhi.fragments.card;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.adapters.CardListAdapter;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.BankCardListData;
import com.zalrelio.xiaozhi.fragments.base.BaseFragment;
import com.zalrelio.xiaozhi.utils.Utils;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class SavingsCardFragment extends BaseFragment {
    @BindView(R.id.recyler_crad)
    RecyclerView crad_recyler;
    @BindView(R.id.im_null_data)
    ImageView imNullData;
    CardListAdapter cardAdapter;
    private List<BankCardListData> bankCardList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_credit_crad;
    }

    @Override
    public void initView() {
        // The footer is inflated against the RecyclerView's parent, with attachToRoot false, so it
        // gets the right layout params without being attached. It is only added to the adapter at
        // the end of initView.
        View homeFootview = getLayoutInflater().inflate(R.layout.item_home_footview, (ViewGroup) crad_recyler.getParent(), false);
        // The adapter holds bankCardList itself, so updates must clear and refill this same list;
        // assigning a new list would leave the adapter showing the old one.
        cardAdapter = new CardListAdapter(bankCardList, getActivity(), "2");
        crad_recyler.setAdapter(cardAdapter);
        // A staggered grid with one vertical span lays the cards out as a single column.
        crad_recyler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        cardAdapter.setOnRecyclerViewItemLongClickListener(new BaseQuickAdapter.OnRecyclerViewItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, final int position) {
                Utils.logE("长按点击");
                // The dialog is not cancelable, so back or an outside tap cannot close it; only
                // the two buttons dismiss it.
                final Dialog mDialog = new Dialog(mActivity);
                mDialog.setCancelable(false);
                // The parameter view is reused to hold the dialog layout. The pressed row is not
                // needed after this point, because only position is captured.
                view = mActivity.getLayoutInflater().inflate(R.layout.dialog_message, null);
                TextView text_message = (TextView) view.findViewById(R.id.text_message);
                text_message.setText("是否解绑");
                view.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        // The dialog is dismissed first, and then the delete request for the
                        // captured position is sent.
                        deleteCard(position);
                    }
                });
                Button btn_no = (Button) view.findViewById(R.id.btn_no);
                btn_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
                mDialog.setContentView(view);
                mDialog.show();
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
        cardAdapter.addFooterView(homeFootview);
    }

    /**
     * The long-pressed position is used directly as an index into bankCardList. The reply to this
     * request comes back on deleteCard + "1".
     */
    private void deleteCard(int position) {
        RequestMode data = new RequestMode();
        data.setBank_id(bankCardList.get(position).getBank_id());
        ApiManager.requestBankCardList(RequestUrl.deleteCard, data, "1");
    }

    /**
     * The Observables are kept in fields because unregisterRxBus must hand the same instances back
     * to RxBus.
     */
    private Observable<String> rxBankCardList;
    private Observable<String> mDeleteCard;

    @Override
    public void initRxJava() {
        // The key bankCardList + "1" matches the "1" passed with the list request in initData and
        // after a delete. SavingsCardPuFragment registers the same key, so one reply reaches both
        // fragments if both are registered.
        rxBankCardList = RxBus.get().register(RequestUrl.bankCardList + "1", String.class);
        rxBankCardList.subscribe(new Action1<String>() {
            @Override
            public void call(String sBankCardListData) {
                // Clearing and refilling keeps the adapter's list instance. notifyDataSetChanged
                // then redraws every row, including the footer.
                List<BankCardListData> bankCardLists = JSON.parseArray(sBankCardListData, BankCardListData.class);
                bankCardList.clear();
                bankCardList.addAll(bankCardLists);
                cardAdapter.notifyDataSetChanged();
            }
        });
        mDeleteCard = RxBus.get().register(RequestUrl.deleteCard + "1", String.class);
        mDeleteCard.subscribe(new Action1<String>() {
            @Override
            public void call(String sDeleteCardData) {
                // A delete reply only needs to arrive; its content is ignored. The list is
                // requested again with type "1", so the list subscriber above refreshes the rows,
                // and user info and all-info are refreshed too.
                Toast.makeText(mContext, "解绑成功", Toast.LENGTH_SHORT).show();
                RequestMode requestMode = new RequestMode();
                requestMode.setType("1");
                ApiManager.requestBankCardList(RequestUrl.bankCardList, requestMode, "1");
                ApiManager.requestUserInfo();
                ApiManager.requestAllInfo();
            }
        });
    }

    @Override
    public void unregisterRxBus() {
        // Each unregister call uses the same key and Observable as its register call; a mismatch
        // would leave that subscriber receiving replies.
        RxBus.get().unregister(RequestUrl.bankCardList + "1", rxBankCardList);
        RxBus.get().unregister(RequestUrl.deleteCard + "1", mDeleteCard);
    }

    @Override
    protected void registerRxBus() {

    }

    @Override
    public void initData() {
        // Type "1" selects the card list this fragment shows. The reply arrives through the list
        // subscriber, not as a return value.
        RequestMode requestMode = new RequestMode();
        requestMode.setType("1");
        ApiManager.requestBankCardList(RequestUrl.bankCardList, requestMode, "1");
    }
}
