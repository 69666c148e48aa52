/*
 * Binds continuation requests to recycler rows that show patient name, remark and creation date. A
 * tapped row's whole ContinuationsRes goes through ActivityJumper to ContinuedPresDetailsActivity.
 * The host pager activity is kept only to inflate rows. The list itself lives in the
 * AbstractRecyclerAdapter base and is read with getItem.
 */
package mivolia.ui.adapter.continuation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.utile.time.DateUtils;
import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import mivolia.R;
import mivolia.net.res.contin.ContinuationsRes;
import mivolia.ui.activity.prescribe.contin.ContinuedPresDetailsActivity;
import mivolia.ui.activity.prescribe.contin.ContinuedPresPagerActivity;
import modulebase.utile.other.ActivityJumper;

/**
 * The rows of the continuation requests: a row opens its details.
 */
public class ContinuationsAdapter extends AbstractRecyclerAdapter<ContinuationsRes, ContinuationsAdapter.ContinuationHolder> {
    /**
     * Used only as the inflation context; because it is typed to the pager activity, only that
     * screen can build this adapter.
     */
    private final ContinuedPresPagerActivity activity;

    public ContinuationsAdapter(ContinuedPresPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ContinuationHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ContinuationHolder(LayoutInflater.from(activity).inflate(R.layout.mivolia_item_continuation, parent, false));
    }

    @Override
    protected void onCreateData(ContinuationHolder holder, int position) {
        ContinuationsRes continuation = getItem(position);
        holder.patNameTv.setText(continuation.commpatName);
        holder.remarkTv.setText(continuation.remark);
        // createTime is formatted with the shared recipe date pattern, the same one
        // PrescriptsAdapter uses for its rows.
        holder.dateTv.setText(DateUtils.formatDate(continuation.createTime, DateUtils.RECIPE_DATE_FORMAT));
    }

    @Override
    public void onItemViewClick(View view, int position) {
        // The whole response object, not an id, is handed to the details page.
        ActivityJumper.startActivity(ContinuedPresDetailsActivity.class, getItem(position));
    }

    static class ContinuationHolder extends BaseHolder {
        TextView patNameTv, remarkTv, dateTv;

        ContinuationHolder(View view) {
            super(view);
            patNameTv = (TextView) view.findViewById(R.id.pat_name_tv);
            remarkTv = (TextView) view.findViewById(R.id.remark_tv);
            dateTv = (TextView) view.findViewById(R.id.pre_date_tv);
        }
    }
}
