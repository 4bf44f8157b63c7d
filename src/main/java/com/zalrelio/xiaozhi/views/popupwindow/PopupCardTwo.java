/*
 * Lets the user pick one savings card, drawn by ChooseCardTwoAdapter, and passes the tapped card
 * to this class's own static listener after dismissing the popup. The flow matches PopupCard, but
 * the two classes share no listener, so each must be registered separately.
 */
package com.zalrelio.xiaozhi.views.popupwindow;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.adapters.ChooseCardTwoAdapter;
import com.zalrelio.xiaozhi.entitys.gsonMode.BankCardListData;

import java.util.List;

/**
 * 选择储蓄卡（行内显示卡类型）：点选一张卡后交给静态监听器并关闭。与 PopupCard 各有各的监听器。
 */
public class PopupCardTwo extends BasePopup {

    public interface PopupCardList {
        void onImageData(BankCardListData card);
    }

    /**
     * Shared by all PopupCardTwo instances, and it keeps the last value passed to
     * setOnImageDataListener.
     */
    public static PopupCardList popupCardList;

    public static void setOnImageDataListener(PopupCardList popupCardListInterface) {
        popupCardList = popupCardListInterface;
    }

    /**
     * The list is final because the click handler reads from it after the constructor returns.
     */
    public PopupCardTwo(Activity mContext, final List<BankCardListData> list) {
        super(mContext, R.layout.popup_list);
        View view = getContentView();
        ((TextView) view.findViewById(R.id.tv_title)).setText("选择储蓄卡");
        ListView lv_card = (ListView) view.findViewById(R.id.lv_list);
        lv_card.setAdapter(new ChooseCardTwoAdapter(list, mContext));
        lv_card.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                dismiss();
                if (popupCardList != null) {
                    // A null listener means the tap only closes the popup.
                    popupCardList.onImageData(list.get(position));
                }
            }
        });
    }
}
