/*
 * Fills each list row with the title of its HelpRes item. A new row view is inflated only when
 * none is handed in for reuse, and its HelpHolder is kept in the view's tag so later rows can skip
 * the lookup.
 */
package maccount.ui.adapter.help;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.AbstractListAdapter;

import maccount.R;
import maccount.net.res.help.HelpRes;

public class HelpAdapter extends AbstractListAdapter<HelpRes> {

    @Override
    protected View getItemView(int position, View itemView, ViewGroup parent) {
        HelpHolder viewHolder;
        if (itemView == null) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_help, null);
            viewHolder = new HelpHolder(itemView);
            itemView.setTag(viewHolder);
        } else {
            // A reused view always carries the holder set when it was first inflated.
            viewHolder = (HelpHolder) itemView.getTag();
        }
        HelpRes item = items.get(position);
        viewHolder.nameTv.setText(item.title);
        return itemView;
    }

    class HelpHolder {
        TextView nameTv;

        HelpHolder(View view) {
            nameTv = (TextView) view.findViewById(R.id.help_name_tv);
        }
    }


}
