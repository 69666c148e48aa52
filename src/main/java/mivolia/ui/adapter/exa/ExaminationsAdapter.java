/*
 * Shows each orderable check or test by name in the platform single-line list item, inflating a
 * row only when no recycled view is given.
 */
package mivolia.ui.adapter.exa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.AbstractListAdapter;

import mivolia.net.res.exa.ExaminationsRes;

/**
 * Orderable checks or tests: one name a row.
 */
public class ExaminationsAdapter extends AbstractListAdapter<ExaminationsRes> {
    private Context context;

    public ExaminationsAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View getItemView(int position, View itemView, ViewGroup parent) {
        // A recycled row already holds text1, so only its text is replaced below.
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) itemView.findViewById(android.R.id.text1)).setText(getItem(position).name);
        return itemView;
    }
}
