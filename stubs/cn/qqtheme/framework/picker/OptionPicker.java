// Stand-in for the customised AndroidPicker (cn.qqtheme.framework.picker), which is not served: only what the app calls.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/** One wheel over a list of texts; submit hands back {selected index}. */
public class OptionPicker extends WheelPicker {
    private List<String> options = new ArrayList<>();
    private int selectedOption;
    private NumberPicker wheel;
    private OnWheelListener<int[]> onWheelListener;

    public OptionPicker(Activity activity) {
        super(activity);
    }

    /** The days of a month, "1" to "31". */
    public static List<String> optionPicker() {
        List<String> days = new ArrayList<>();
        for (int i = 1; i <= 31; i++) {
            days.add(String.valueOf(i));
        }
        return days;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public void setSelectedOption(int index) {
        selectedOption = index;
    }

    public void setOnWheelListener(OnWheelListener<int[]> listener) {
        onWheelListener = listener;
    }

    @Override
    protected View makeCenterView() {
        wheel = newWheel(options, selectedOption);
        return wheel;
    }

    @Override
    protected void onSubmit() {
        onWheelListener.onSubmit(new int[]{wheel.getValue()});
    }
}
