// Stand-in for the customised AndroidPicker (cn.qqtheme.framework.picker), which is not served: only what the app calls.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Year and month wheels, years from this year on; submit hands back the first day of the picked
 * month.
 */
public class DateTimePicker extends WheelPicker {
    private static final int YEARS = 30;

    /** Only the year-month form, the one the app uses. */
    public enum Mode { YEAR_MONTH }

    private final int startYear = Calendar.getInstance().get(Calendar.YEAR);
    private int selectedYear = startYear, selectedMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
    private NumberPicker yearWheel, monthWheel;
    private OnWheelListener<Date> onWheelListener;

    public DateTimePicker(Activity activity) {
        super(activity);
    }

    public void setMode(Mode mode) {
    }

    /** month is 1 to 12; the day is not shown. */
    public void setSelectedDate(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
    }

    public void setOnWheelListener(OnWheelListener<Date> listener) {
        onWheelListener = listener;
    }

    @Override
    protected View makeCenterView() {
        List<String> years = new ArrayList<>(), months = new ArrayList<>();
        for (int i = 0; i < YEARS; i++) {
            years.add((startYear + i) + "年");
        }
        for (int i = 1; i <= 12; i++) {
            months.add(String.format("%02d月", i));
        }
        yearWheel = newWheel(years, selectedYear - startYear);
        monthWheel = newWheel(months, selectedMonth - 1);
        LinearLayout row = new LinearLayout(activity);
        row.addView(yearWheel);
        row.addView(monthWheel);
        return row;
    }

    @Override
    protected void onSubmit() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(startYear + yearWheel.getValue(), monthWheel.getValue(), 1);
        onWheelListener.onSubmit(c.getTime());
    }
}
