/*
 * Shows each assistant message's body in a single text view per row.
 */
package dranodor.ui.adapter.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.AbstractListAdapter;

import dranodor.R;
import dranodor.net.res.SysMessagebox;

/**
 * The doctor's assistant's messages, one text a row.
 */
public class HelperMessageAdapter extends AbstractListAdapter<SysMessagebox> {

    @Override
    protected View getItemView(int position, View itemView, ViewGroup parent) {
        // Inflates only when there is nothing to reuse. With no holder, the text view is looked up
        // again on each bind.
        if (itemView == null) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_helper_message, parent, false);
        }
        ((TextView) itemView.findViewById(R.id.msg_tv)).setText(getItem(position).messageBody);
        return itemView;
    }
}
