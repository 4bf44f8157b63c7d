/*
 * Shows a titled list of bank names in the shared popup_list layout; rows are drawn by
 * BankListAdapter, and no item click listener is set here.
 */
package com.zalrelio.xiaozhi.views.popupwindow;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.adapters.BankListAdapter;

import java.util.List;

/**
 * 通道支持的银行列表，只做展示。
 */
public class PopupBankListCard extends BasePopup {

    public PopupBankListCard(Activity mContext, List<String> bankList) {
        super(mContext, R.layout.popup_list);
        View view = getContentView();
        ((TextView) view.findViewById(R.id.tv_title)).setText("支持的银行");
        ListView lv_bank = (ListView) view.findViewById(R.id.lv_list);
        // An empty bankList shows the title over no rows.
        lv_bank.setAdapter(new BankListAdapter(bankList, mContext));
    }
}
