/*
 * Binds each collection card to a row showing the bank name, the card number as received and a
 * logo picked from the bank name, and attaches a click listener to the row's unbind view.
 */
package com.zalrelio.xiaozhi.adapters;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.entitys.response.GatheringBankCard;
import com.zalrelio.xiaozhi.utils.Utils;

import java.util.List;

/*************************************************************
 * @describe: 收款卡列表
 *************************************************************/
public class GatheringCardListAdapter extends BaseQuickAdapter<GatheringBankCard> {
    private Activity activity;

    public GatheringCardListAdapter(List<GatheringBankCard> list, Activity activity) {
        super(R.layout.item_gathering_card_list, list);
        this.activity = activity;
    }


    @Override
    protected void convert(BaseViewHolder holder, GatheringBankCard gatheringBankCard) {
        holder.setText(R.id.tv_bank_name, gatheringBankCard.getBank_name());
        // The number is shown in full, unlike the card-choosing adapters that cut it to the last
        // four digits.
        holder.setText(R.id.tv_bank_card_no, gatheringBankCard.getBank_card_no());
        // A new OnItemChildClickListener from the base adapter is created for each bind.
        holder.setOnClickListener(R.id.tv_unbind, new OnItemChildClickListener());
        // Looked up directly because the logo helper takes the ImageView itself.
        ImageView img_bank_logo = holder.convertView.findViewById(R.id.img_bank_logo);
        Utils.setBankLogo(img_bank_logo, gatheringBankCard.getBank_name(), activity);
    }
}
