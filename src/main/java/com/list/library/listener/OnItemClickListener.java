package com.list.library.listener;

import android.view.View;

/** A row of a recycler adapter was clicked. */
public interface OnItemClickListener {
    void onItemClickListener(View view, int position);
}
