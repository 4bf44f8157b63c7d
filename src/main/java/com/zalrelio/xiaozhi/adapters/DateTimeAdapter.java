/*
 * List adapter for card-swipe time slots. Each row shows a slot's time text, coloured by whether
 * it can be chosen and highlighted when it is chosen. bindData sets the text colour first and then
 * the background; the second step overrides the colour for chosen slots.
 */
package com.zalrelio.xiaozhi.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.entitys.gsonMode.DataTimeMode;
import com.zalrelio.xiaozhi.utils.Adapter.SDBaseAdapter;
import com.zalrelio.xiaozhi.utils.Adapter.SDSimpleBaseAdapter;

import java.util.List;

/***************************************************************
 * 描述:刷卡时间
 ****************************************************************/
public class DateTimeAdapter extends SDSimpleBaseAdapter<DataTimeMode> {

    Activity activity;

    public DateTimeAdapter(List<DataTimeMode> listModel, Activity activity) {
        super(listModel, activity);
        this.activity = activity;
    }

    @Override
    public int getLayoutId(int position, View convertView, ViewGroup parent) {
        return R.layout.item_date_time_adapter;
    }

    @Override
    public void bindData(final int position, View convertView, ViewGroup parent, final DataTimeMode mode) {

        ViewHolder viewHolder = new ViewHolder(convertView);
        if (mode != null) {
            try {
                viewHolder.tv_time.setText(mode.getTime());
                // Choosable slots get black text, others grey; the chosen case below replaces this
                // with white.
                if (mode.isCanChoose()) {
                    viewHolder.tv_time.setTextColor(activity.getResources().getColor(R.color.text_black));
                } else {
                    viewHolder.tv_time.setTextColor(activity.getResources().getColor(R.color.data_a6a6a6));
                }
                // A chosen slot counts only if it can also be chosen. It overrides the colours
                // above with a main_color background and white text; every other slot gets the white
                // background back, as a recycled row may have shown a chosen slot.
                if (mode.isCanChoose() && mode.isChoose()) {
                    viewHolder.tv_time.setBackgroundColor(activity.getResources().getColor(R.color.main_color));
                    viewHolder.tv_time.setTextColor(activity.getResources().getColor(R.color.white));
                } else if (mode.isCanChoose()) {
                    viewHolder.tv_time.setBackgroundColor(activity.getResources().getColor(R.color.white));
                    // Resets the text to black, undoing the white text a recycled chosen row had.
                    viewHolder.tv_time.setTextColor(activity.getResources().getColor(R.color.text_black));
                } else {
                    // Slots that can't be chosen keep the grey text set above; only the background
                    // is reset, even if isChoose is true.
                    viewHolder.tv_time.setBackgroundColor(activity.getResources().getColor(R.color.white));
                }
            } catch (Exception e) {
                // Errors are printed only; the row keeps whatever it showed.
                e.printStackTrace();
            }
        }
    }


    /**
     * Holds the single time view found by id in convertView.
     */
    public static class ViewHolder {
        TextView tv_time;//时间

        public ViewHolder(View convertView) {
            tv_time = SDBaseAdapter.get(R.id.tv_time, convertView);
        }
    }
}
