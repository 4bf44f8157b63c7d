package com.zalrelio.xiaozhi.utils.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Inflates the row layout the subclass names when there is no view to reuse, then lets the
 * subclass bind the row's model.
 */
public abstract class SDSimpleBaseAdapter<T> extends SDBaseAdapter<T> {

    public SDSimpleBaseAdapter(List<T> listModel, Activity activity) {
        super(listModel, activity);
    }

    public abstract int getLayoutId(int position, View convertView, ViewGroup parent);

    public abstract void bindData(int position, View convertView, ViewGroup parent, T model);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(getLayoutId(position, convertView, parent), parent, false);
        }
        bindData(position, convertView, parent, getItem(position));
        return convertView;
    }
}
