/*
 * Binds a list of dictionary entries into a RecyclerView, showing only each entry's dicValue in a
 * single text view per row.
 */
package mivolia.ui.adapter.pop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import mivolia.R;
import dranodor.net.res.SysDictionary;

/**
 * 拒绝问诊 弹窗
 */
public class ReFuseConsultAdapter extends AbstractRecyclerAdapter<SysDictionary, ReFuseConsultAdapter.ReFuseConsultHolder> {
    @Override
    protected ReFuseConsultHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so the layout params of its root from XML are
        // not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mivolia_pop_rv_item, null);
        return new ReFuseConsultHolder(view);
    }

    @Override
    protected void onCreateData(ReFuseConsultHolder holder, int position) {
        // Reads list directly by position; the entry's other fields are not displayed.
        SysDictionary sysDictionary= list.get(position);
        holder.itemTv.setText(sysDictionary.dicValue);
    }

    class ReFuseConsultHolder extends BaseHolder {
        TextView itemTv;

        public ReFuseConsultHolder(View view) {
            super(view);
            itemTv=view.findViewById(R.id.item_tv);
        }
    }
}
