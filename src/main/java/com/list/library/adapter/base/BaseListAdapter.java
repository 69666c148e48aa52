package com.list.library.adapter.base;

import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter over a list. Views inside a row that get a {@link ViewClickListener} report
 * their clicks to onItemViewClick(position, view id), and from there to the
 * OnItemChildClickListener.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> items = new ArrayList<>();
    private OnItemChildClickListener onItemChildClickListener;

    public void setData(List<T> data) {
        items = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data != null) items.addAll(data);
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    /** A view inside a row was clicked. */
    protected void onItemViewClick(int position, int viewId) {
        if (onItemChildClickListener != null) onItemChildClickListener.onItemChildClick(position, viewId);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(int position, int resId);
    }

    /** Set on a view inside a row: its click goes to onItemViewClick with the row's position. */
    public class ViewClickListener implements View.OnClickListener {
        private final int position;

        public ViewClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            onItemViewClick(position, v.getId());
        }
    }
}
