/*
 * Shows a list of strings as rows in a RecyclerView and reports which row was tapped. Each holder
 * binds its TextView to the string at its position, and a tap is passed on as a position to the
 * listener if one has been set.
 */
package brirolin.ui.adapter.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import brirolin.R;

public class ReplyNumAdapter extends AbstractRecyclerAdapter<String, ReplyNumAdapter.ReplyHolder> {

    /**
     * Can be set directly or through setAdapterListener; while it is null, taps do nothing.
     */
    public OnNumSelectListener listener;

    @Override
    protected ReplyHolder onCreateHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout parameters on the item layout's root are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_rv_item, null);
        return new ReplyHolder(view);
    }

    @Override
    protected void onCreateData(ReplyHolder holder, int position) {
        String text = list.get(position);
        holder.textView.setText(text);
    }

    @Override
    public void onItemViewClick(View view, int position) {
        if (null != listener) {
            // The listener gets only the row index, so it has to look the value up in the same
            // list order the adapter holds.
            listener.onNumSelected(position);
        }
    }

    class ReplyHolder extends BaseHolder {

        TextView textView;

        public ReplyHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.item_tv);
        }
    }


    public interface OnNumSelectListener {

        void onNumSelected(int pos);

    }

    public void setAdapterListener(OnNumSelectListener listener) {
        this.listener = listener;
    }


}
