/*
 * Lets subclasses build ListView rows through getItemView, to which getView passes every call
 * unchanged.
 */
package com.list.library.adapter.list;

import android.view.View;
import android.view.ViewGroup;

import com.list.library.adapter.base.BaseListAdapter;

/** A list adapter whose rows are made by getItemView. */
public abstract class AbstractListAdapter<T> extends BaseListAdapter<T> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    /**
     * itemView is a recycled row to reuse, or null when a new row must be made.
     */
    protected abstract View getItemView(int position, View itemView, ViewGroup parent);
}
