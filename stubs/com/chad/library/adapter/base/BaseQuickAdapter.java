// Stand-in for BaseRecyclerViewAdapterHelper 1.x (com.chad.library), which is not served: only what the app calls.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Rows in order: header, empty view (only while there is no data), data rows, load-more row,
 * footer. Click positions are data indexes.
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int DATA = 0, HEADER = 1, EMPTY = 2, LOADING = 3, FOOTER = 4;

    private final int layoutResId;
    private List<T> data;
    private View headerView, footerView, emptyView;
    private int pageSize;
    private boolean loadMoreEnable, nextLoad, loading;
    private RequestLoadMoreListener loadMoreListener;
    private OnRecyclerViewItemClickListener itemClickListener;
    private OnRecyclerViewItemLongClickListener itemLongClickListener;
    private OnRecyclerViewItemChildClickListener itemChildClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data;
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    public List<T> getData() {
        return data;
    }

    public void setNewData(List<T> data) {
        this.data = data;
        nextLoad = loadMoreEnable;
        loading = false;
        notifyDataSetChanged();
    }

    public void openLoadMore(int pageSize, boolean enable) {
        this.pageSize = pageSize;
        loadMoreEnable = nextLoad = enable;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void notifyDataChangedAfterLoadMore(boolean isNextLoad) {
        nextLoad = isNextLoad;
        loading = false;
        notifyDataSetChanged();
    }

    public void notifyDataChangedAfterLoadMore(List<T> newData, boolean isNextLoad) {
        data.addAll(newData);
        notifyDataChangedAfterLoadMore(isNextLoad);
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        headerView = header;
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        footerView = footer;
        notifyDataSetChanged();
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnRecyclerViewItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public void setOnRecyclerViewItemChildClickListener(OnRecyclerViewItemChildClickListener listener) {
        itemChildClickListener = listener;
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    private int emptyCount() {
        return emptyView != null && data.isEmpty() ? 1 : 0;
    }

    private boolean showLoadMore() {
        return nextLoad && loadMoreListener != null && data.size() >= pageSize;
    }

    @Override
    public int getItemCount() {
        return headerCount() + emptyCount() + data.size() + (showLoadMore() ? 1 : 0) + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) return HEADER;
        position -= headerCount();
        if (position < emptyCount()) return EMPTY;
        position -= emptyCount();
        if (position < data.size()) return DATA;
        position -= data.size();
        return position == 0 && showLoadMore() ? LOADING : FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEADER:
                return new BaseViewHolder(headerView);
            case EMPTY:
                return new BaseViewHolder(emptyView);
            case FOOTER:
                return new BaseViewHolder(footerView);
            case LOADING:
                // The library inflates its own loading layout for this row; this stub builds a
                // plain centred text view instead.
                TextView tv = new TextView(parent.getContext());
                tv.setText("正在加载...");
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(0, 30, 0, 30);
                tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new BaseViewHolder(tv);
        }
        final BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, holder.getLayoutPosition() - headerCount());
                }
            }
        });
        holder.convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return itemLongClickListener != null && itemLongClickListener.onItemLongClick(v, holder.getLayoutPosition() - headerCount());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == DATA) {
            convert((BaseViewHolder) holder, data.get(position - headerCount() - emptyCount()));
        } else if (type == LOADING && !loading) {
            loading = true;
            loadMoreListener.onLoadMoreRequested();
        }
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    public interface OnRecyclerViewItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** Set on a child view in convert; a click reports that child and its row's data index. */
    public class OnItemChildClickListener implements View.OnClickListener {
        BaseViewHolder holder;

        @Override
        public void onClick(View v) {
            if (itemChildClickListener != null) {
                itemChildClickListener.onItemChildClick(BaseQuickAdapter.this, v, holder.getLayoutPosition() - headerCount());
            }
        }
    }
}
