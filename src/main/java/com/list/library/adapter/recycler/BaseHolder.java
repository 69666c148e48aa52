/*
 * A RecyclerView holder whose findViewById searches only inside its own row view.
 */
package com.list.library.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseHolder extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView) {
        super(itemView);
    }

    public View findViewById(int id) {
        return itemView.findViewById(id);
    }
}
