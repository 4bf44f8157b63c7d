/*
 * Lets the user pick one card from a list in the popup_list layout and reports the choice through
 * a static listener. The listener is set on the class, not on an instance. A tap dismisses the
 * popup first and then hands the listener the card at the tapped position.
 */
package com.zalrelio.xiaozhi.views.popupwindow;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.adapters.ChooseCardAdapter;
import com.zalrelio.xiaozhi.entitys.gsonMode.BankCardListData;

import java.util.List;

/**
 * 选择信用卡：点选一张卡后交给静态监听器并关闭。
 */
public class PopupCard extends BasePopup {

    public interface PopupCardList {
        void onImageData(BankCardListData card);
    }

    /**
     * Static, so every PopupCard shares it and it stays set until it is replaced. It is separate
     * from the PopupCardTwo field of the same name.
     */
    public static PopupCardList popupCardList;

    public static void setOnImageDataListener(PopupCardList popupCardListInterface) {
        popupCardList = popupCardListInterface;
    }

    public PopupCard(Activity mContext, final List<BankCardListData> list) {
        super(mContext, R.layout.popup_list);
        View view = getContentView();
        ((TextView) view.findViewById(R.id.tv_title)).setText("选择信用卡");
        ListView lv_card = (ListView) view.findViewById(R.id.lv_list);
        lv_card.setAdapter(new ChooseCardAdapter(list, mContext));
        lv_card.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                dismiss();
                // With no listener set, a tap still closes the popup, but the chosen card is
                // dropped.
                if (popupCardList != null) {
                    // The position indexes the same list given to the adapter; for example, the
                    // third row yields list.get(2).
                    popupCardList.onImageData(list.get(position));
                }
            }
        });
    }
}
