/*
 * Lists repayment plans. Each row shows describe text, plan number, total money and a begin-to-end
 * date range, plus an end-plan area visible only for statuses 2, 3 and 7. The nested
 * CardSavingAdapter lists deposit cards with bank name, last four digits, a bank background and
 * logo, and in selection mode a tick or no-tick checkbox. When it is built with
 * SelectDepositCardActivity, it also ticks the card matching that activity's chosen mode.
 */
package com.zalrelio.xiaozhi.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.qqtheme.framework.helper.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.mine.wallet.SelectDepositCardActivity;
import com.zalrelio.xiaozhi.entitys.DepositCardDataMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.JsonCreatePlan;
import com.zalrelio.xiaozhi.utils.Utils;

import java.util.List;

public class PlanListAdapter extends BaseQuickAdapter<JsonCreatePlan> {
    OnItemClickListener listener;

    public PlanListAdapter(List<JsonCreatePlan> data) {
        super(R.layout.item_plan_list, data);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, final JsonCreatePlan item) {
        if (item != null) {
            holder.setText(R.id.tv_status, item.getDescribe());
            holder.setText(R.id.tv_plan_no, item.getPlan_no());
            // Prefixing an empty string turns the total into text before it reaches the holder.
            holder.setText(R.id.tv_total_money, "" + item.getTotal_money());
            holder.setText(R.id.tv_time, DateUtils.getyyyyMMdd(item.getBegin_time()) + " ~ " + DateUtils.getyyyyMMdd(item.getEnd_time()));
            RelativeLayout rl_plan_end = (RelativeLayout) holder.convertView.findViewById(R.id.rl_plan_end);
            // Status is compared as a string, so a null status hides the end area.
            if ("2".equals(item.getStatus()) || "3".equals(item.getStatus()) || "7".equals(item.getStatus())) {
                rl_plan_end.setVisibility(View.VISIBLE);
            } else {
                rl_plan_end.setVisibility(View.GONE);
            }
            // Clicks on the end area are handed to an instance of BaseQuickAdapter's
            // OnItemChildClickListener class, created anew on each bind.
            holder.setOnClickListener(R.id.rl_plan_end, new OnItemChildClickListener());
        }
    }

    /**
     * Callback that takes a row position. It is stored through setListener.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }


    public static class CardSavingAdapter extends BaseQuickAdapter<DepositCardDataMode> {
        /**
         * When false, convert hides the checkbox. Only the three-argument constructor can set it
         * to true.
         */
        boolean isShowImage = false;

        /**
         * selectActivity stays null here, so the selected-card check in convert is skipped.
         */
        public CardSavingAdapter(List<DepositCardDataMode> data, Activity context) {
            super(R.layout.item_deposit_card, data);
            this.activity = context;
        }

        /**
         * Selection mode: the same activity supplies resources and the currently chosen card.
         */
        public CardSavingAdapter(List<DepositCardDataMode> data, SelectDepositCardActivity context, boolean isShowImage) {
            super(R.layout.item_deposit_card, data);
            this.activity = context;
            this.selectActivity = context;
            this.isShowImage = isShowImage;

        }

        Activity activity;
        SelectDepositCardActivity selectActivity;

        @Override
        protected void convert(BaseViewHolder holder, DepositCardDataMode item) {
            holder.setText(R.id.tv_bank_name, item.getBank_name());

            // The number is shown only when it has more than four characters. For example, 12345
            // shows (2345), while 1234 leaves the number text unchanged.
            if (item.getBank_card_no().length() > 4){
                holder.setText(R.id.tv_bank_number, "(" + item.getBank_card_no().substring(item.getBank_card_no().length() - 4, item.getBank_card_no().length()) + ")");
            }
            ImageView checkbox = (ImageView) holder.convertView.findViewById(R.id.checkbox_card);
            RelativeLayout depositCard = (RelativeLayout) holder.convertView.findViewById(R.id.rl_deposit_card);
            ImageView img_bank_logo = (ImageView) holder.convertView.findViewById(R.id.img_bank_logo);
            Utils.setBankBGLogo(depositCard, item.getBank_name(), activity);
            Utils.setBankLogo(img_bank_logo, item.getBank_name(), activity);
            if (isShowImage) {
                checkbox.setVisibility(View.VISIBLE);
                // The item's own checked flag chooses the tick first. A card whose number equals
                // the activity's chosen card is then ticked anyway, so a preselected card shows as
                // checked even if its flag is false.
                if (item.isChecked()) {
                    checkbox.setBackground(activity.getResources().getDrawable(R.drawable.tick));
                } else {
                    checkbox.setBackground(activity.getResources().getDrawable(R.drawable.no_tick));
                }
                if (selectActivity != null && selectActivity.mode != null) {
                    if (selectActivity.mode.getBank_card_no().equals(item.getBank_card_no())) {
                        checkbox.setBackground(activity.getResources().getDrawable(R.drawable.tick));
                    }
                }
            } else {
                checkbox.setVisibility(View.GONE);
            }
        }
    }
}
