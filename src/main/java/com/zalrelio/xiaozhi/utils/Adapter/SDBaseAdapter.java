package com.zalrelio.xiaozhi.utils.Adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a List of models. get() is the view-holder helper: the views found in a row
 * are cached in a SparseArray kept as the row's tag.
 */
public abstract class SDBaseAdapter<T> extends BaseAdapter {

    protected List<T> mListModel;
    protected Activity mActivity;

    public SDBaseAdapter(List<T> listModel, Activity activity) {
        mActivity = activity;
        setData(listModel);
    }

    private void setData(List<T> listModel) {
        mListModel = listModel == null ? new ArrayList<T>() : listModel;
    }

    public List<T> getData() {
        return mListModel;
    }

    /**
     * Replaces the list (null counts as empty) and refreshes the view.
     */
    public void updateData(List<T> listModel) {
        setData(listModel);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListModel.size();
    }

    @Override
    public T getItem(int position) {
        return mListModel.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> V get(int id, View convertView) {
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            convertView.setTag(holder);
        }
        View view = holder.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            holder.put(id, view);
        }
        return (V) view;
    }
}
