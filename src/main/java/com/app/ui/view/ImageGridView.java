/*
 * A GridView that listens to its own scrolling. While it scrolls, a given TextView shows the
 * last-modified date of the file of the first visible image. The label is hidden once scrolling
 * stops.
 */
package com.app.ui.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.app.config.entity.ImageEntity;

import java.io.File;

/**
 * The picker's grid; while it scrolls, the show view tells the date of the first image in sight.
 */
public class ImageGridView extends GridView implements AbsListView.OnScrollListener {
    private TextView showView;

    public ImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setShowView(TextView showView) {
        this.showView = showView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The label is hidden only when scrolling goes idle, so it stays up through touch
        // scrolling and flings.
        if (showView != null && scrollState == SCROLL_STATE_IDLE) showView.setVisibility(View.GONE);
    }

    @Override
    public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
        // There is nothing to show without a label, without visible cells or without an adapter.
        if (showView == null || visibleCount == 0 || getAdapter() == null) return;
        Object item = getAdapter().getItem(first);
        // An item that is not an ImageEntity, or has no source path, leaves the label as it was.
        if (!(item instanceof ImageEntity) || ((ImageEntity) item).imagePathSource == null) return;
        // lastModified returns 0 for a missing file, so the label then shows the date of the
        // epoch.
        long time = new File(((ImageEntity) item).imagePathSource).lastModified();
        showView.setText(DateFormat.format("yyyy/MM/dd", time));
        showView.setVisibility(View.VISIBLE);
    }
}
