/*
 * List adapter for choosing a bank card. Each row shows the card's last four digits with the bank
 * name, the logged-in user's real name from shared preferences, and a logo chosen from the bank
 * name. getLayoutId gives the single row layout and bindData fills it for one card.
 */
package com.zalrelio.xiaozhi.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.entitys.gsonMode.BankCardListData;
import com.zalrelio.xiaozhi.utils.Adapter.SDBaseAdapter;
import com.zalrelio.xiaozhi.utils.Adapter.SDSimpleBaseAdapter;
import com.zalrelio.xiaozhi.utils.Utils;
import com.zalrelio.xiaozhi.utils.XKSharePrefs;

import java.util.List;

/*************************************************************
 * @describe: 选卡
 *************************************************************/
public class ChooseCardAdapter extends SDSimpleBaseAdapter<BankCardListData> {

    Activity activity;

    public ChooseCardAdapter(List<BankCardListData> listModel, Activity activity) {
        super(listModel, activity);
        this.activity = activity;
    }

    @Override
    public int getLayoutId(int position, View convertView, ViewGroup parent) {
        return R.layout.item_choose_adapter_list;
    }

    @Override
    public void bindData(final int position, View convertView, ViewGroup parent, final BankCardListData mode) {

        // A holder is built on every bind from convertView; it is not stored on the view for
        // reuse.
        ViewHolder viewHolder = new ViewHolder(convertView);
        if (mode != null) {
            try {
                String bankCardNo = mode.getBank_card_no();
                // Example: card number "123456789" shows "6789" then four spaces then the bank
                // name; a null number or one shorter than four characters throws and is caught
                // below.
                viewHolder.tv_bank_name.setText(bankCardNo.substring(bankCardNo.length() - 4, bankCardNo.length()) + "    " + mode.getBank_name());
                // Every row shows the same holder name, taken from the stored user info rather
                // than from the card.
                viewHolder.tv_name.setText(XKSharePrefs.getUserInfo().getReal_name());
                Utils.setBankLogo(viewHolder.img_bank_logo, mode.getBank_name(), activity);

            } catch (Exception e) {
                // A failure stops the remaining steps, so views after the failing one keep what
                // the recycled row showed before.
                e.printStackTrace();
            }
        }
    }


    /**
     * Looks up the three row views by id in convertView.
     */
    public static class ViewHolder {
        ImageView    img_bank_logo;//银行卡logo
        TextView     tv_name;//持卡人姓名
        TextView     tv_bank_name;//银行卡号

        public ViewHolder(View convertView) {
            img_bank_logo = SDBaseAdapter.get(R.id.img_bank_logo, convertView);
            tv_name = SDBaseAdapter.get(R.id.tv_name, convertView);
            tv_bank_name = SDBaseAdapter.get(R.id.tv_bank_name, convertView);
        }
    }
}
