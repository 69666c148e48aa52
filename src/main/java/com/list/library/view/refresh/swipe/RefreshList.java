package com.list.library.view.refresh.swipe;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.list.library.listener.OnLoadingListener;

/**
 * A ListView that asks for the next page when its last row shows, while more pages exist
 * (setLoadMore) and no load runs; with setOpenRefresh, pulling its SwipeRefreshLayout parent
 * asks for the first page again. onRenovationComplete ends either load.
 */
public class RefreshList extends ListView implements AbsListView.OnScrollListener {
    protected OnLoadingListener onLoadingListener;
    private OnScrollListener onScrollListener;
    protected boolean isLoadMore, isLoading;

    public RefreshList(Context context) {
        this(context, null);
    }

    public RefreshList(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public void setOnLoadingListener(OnLoadingListener onLoadingListener) {
        this.onLoadingListener = onLoadingListener;
    }

    /** Pulling the SwipeRefreshLayout around this list reloads the first page. */
    public void setOpenRefresh() {
        ((SwipeRefreshLayout) getParent()).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onLoading(true);
            }
        });
    }

    public void setLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
    }

    public void onRenovationComplete() {
        isLoading = false;
        if (getParent() instanceof SwipeRefreshLayout) {
            ((SwipeRefreshLayout) getParent()).setRefreshing(false);
        }
    }

    protected void onLoading(boolean isRefresh) {
        isLoading = true;
        if (onLoadingListener != null) onLoadingListener.onLoading(isRefresh);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        onScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollListener != null) onScrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
        if (onScrollListener != null) onScrollListener.onScroll(view, first, visibleCount, totalCount);
        if (isLoadMore && !isLoading) checkLoad(first, visibleCount, totalCount);
    }

    /** The next page is asked for when the last row shows. */
    protected void checkLoad(int first, int visibleCount, int totalCount) {
        if (totalCount > 0 && first + visibleCount >= totalCount) onLoading(false);
    }
}
