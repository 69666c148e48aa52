package com.list.library.view.refresh.head;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.list.library.view.refresh.swipe.RefreshList;

/**
 * A RefreshList for histories: with head type 2 it asks for the next (older) page, isRefresh
 * false, when its first row shows under the user's finger, while that is enabled; other types
 * load at the end.
 */
public class RefreshCustomList extends RefreshList {
    private int headType;
    private boolean isTouched;

    public RefreshCustomList(Context context) {
        super(context);
    }

    public RefreshCustomList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadType(int headType) {
        this.headType = headType;
        isLoadMore = true;
    }

    public void setRefreshEnabled(boolean enabled) {
        setLoadMore(enabled);
    }

    /** Selects a row once the list has laid out its new rows. */
    public void postSetSelection(final int position) {
        post(new Runnable() {
            @Override
            public void run() {
                setSelection(position);
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        isTouched = scrollState != SCROLL_STATE_IDLE;
        super.onScrollStateChanged(view, scrollState);
    }

    @Override
    protected void checkLoad(int first, int visibleCount, int totalCount) {
        if (headType != 2) super.checkLoad(first, visibleCount, totalCount);
        else if (isTouched && first == 0) onLoading(false);
    }
}
