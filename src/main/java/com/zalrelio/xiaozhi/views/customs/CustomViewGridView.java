package com.zalrelio.xiaozhi.views.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that takes the full height of its rows, so it can sit inside a scrolling parent
 * (a list header or a ScrollView) without scrolling itself.
 */
public class CustomViewGridView extends GridView {

    public CustomViewGridView(Context context) {
        super(context);
    }

    public CustomViewGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
