/*
 * The adapter owns the row list and two paging flags. onLoading sets isLoading and calls the
 * OnLoadingListener, and only onRenovationComplete clears it, so the owner must call that after
 * every load, success or failure, or paging stops. setRecyclerView must come before
 * setRecyclerViewType and setOpenRefresh, which use the stored RecyclerView. Subclasses supply
 * onCreateHolder and onCreateData; onBindViewHolder fills a row first and then wires its click.
 */
package com.list.library.adapter.recycler;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.list.library.listener.OnItemClickListener;
import com.list.library.listener.OnLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list: row clicks (onItemViewClick), child-view clicks through
 * {@link ItemClickListener} (onViewClick), and paging: the next page is asked for when the last
 * row shows while more pages exist (setLoadMore), the first page again when the SwipeRefreshLayout
 * around the RecyclerView is pulled (setOpenRefresh); onRenovationComplete ends either load.
 */
public abstract class BaseRecyclerAdapter<T, H extends BaseHolder> extends RecyclerView.Adapter<H> {
    protected List<T> list = new ArrayList<>();
    protected RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private OnLoadingListener onLoadingListener;
    private OnItemClickListener onItemClickListener;
    private boolean isItemClick, isLoadMore, isLoading;

    public void setData(List<T> data) {
        // The given list is kept itself, not copied. Null becomes an empty list, so getItemCount
        // and getItem still work.
        list = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data != null) list.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(T item) {
        list.add(item);
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return list;
    }

    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                RecyclerView.LayoutManager manager = view.getLayoutManager();
                // Nothing happens while paging is off, while a load is running, or when the layout
                // is not a LinearLayoutManager. A GridLayoutManager passes, as it extends
                // LinearLayoutManager.
                if (!isLoadMore || isLoading || !(manager instanceof LinearLayoutManager)) return;
                int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                // With 20 rows, a last visible index of 19 is at least 19, so the next page is
                // asked for. An empty list never triggers a load.
                if (getItemCount() > 0 && last >= getItemCount() - 1) onLoading(false);
            }
        });
    }

    /** type 1 a vertical list, else a horizontal one. */
    public void setRecyclerViewType(Context context, int type) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, type == 1
                ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL, false));
    }

    /** Pulling the SwipeRefreshLayout around the RecyclerView reloads the first page. */
    public void setOpenRefresh() {
        // Does nothing unless the direct parent is a SwipeRefreshLayout.
        if (recyclerView.getParent() instanceof SwipeRefreshLayout) {
            setOpenRefresh((SwipeRefreshLayout) recyclerView.getParent());
        }
    }

    public void setOpenRefresh(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull also sets isLoading, so scrolling to the end asks for nothing until
                // onRenovationComplete.
                onLoading(true);
            }
        });
    }

    public void setOnLoadingListener(OnLoadingListener onLoadingListener) {
        this.onLoadingListener = onLoadingListener;
    }

    public void setLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
    }

    public void onRenovationComplete() {
        isLoading = false;
        // Also stops the pull-to-refresh spinner, if a layout was set.
        if (refreshLayout != null) refreshLayout.setRefreshing(false);
    }

    private void onLoading(boolean isRefresh) {
        isLoading = true;
        if (onLoadingListener != null) onLoadingListener.onLoading(isRefresh);
    }

    /** Rows report their clicks to onItemViewClick. */
    public void setOnItemClickListener(boolean isItemClick) {
        this.isItemClick = isItemClick;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        // Giving a listener turns row clicks on.
        isItemClick = true;
    }

    @Override
    public void onBindViewHolder(H holder, int position) {
        onCreateData(holder, position);
        // Set again on every bind because holders are reused for other positions. The row click
        // goes to onItemViewClick, not onViewClick, with tag -1.
        if (isItemClick) holder.itemView.setOnClickListener(new ItemClickListener(position, -1) {
            @Override
            public void onClick(View v) {
                onItemViewClick(v, position);
            }
        });
    }

    @Override
    public H onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    protected abstract H onCreateHolder(android.view.ViewGroup parent, int viewType);

    protected abstract void onCreateData(H holder, int position);

    /** A row was clicked. */
    public void onItemViewClick(View view, int position) {
        // Subclasses may override this instead of setting a listener.
        if (onItemClickListener != null) onItemClickListener.onItemClickListener(view, position);
    }

    /** A view inside a row was clicked (through ItemClickListener). */
    public void onViewClick(View view, int position, int tag) {
    }

    /** Set on a view inside a row: its click goes to onViewClick with the row's position. */
    public class ItemClickListener implements View.OnClickListener {
        /**
         * tag tells apart several views in one row; it is -1 when none is given.
         */
        protected final int position, tag;

        public ItemClickListener(int position) {
            this(position, -1);
        }

        public ItemClickListener(int position, int tag) {
            this.position = position;
            this.tag = tag;
        }

        @Override
        public void onClick(View v) {
            // onViewClick does nothing here, so a subclass must override it to act on the click.
            onViewClick(v, position, tag);
        }
    }
}
