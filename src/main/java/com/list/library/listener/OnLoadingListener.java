package com.list.library.listener;

/** A list asks for data: isRefresh true for the first page again, false for the next page. */
public interface OnLoadingListener {
    void onLoading(boolean isRefresh);
}
