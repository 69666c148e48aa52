/*
 * Binds the doctor's prescription orders to rows, and each order's status decides which single
 * action the row offers. Row taps open MePreDetailsActivity with the order id. Taps on the status
 * or action label go to the OnClickStatusListener the host sets, and nothing happens until one is
 * set. removeData lets the host drop an order once it has acted on it.
 */
package mivolia.ui.adapter.prescribe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.utile.time.DateUtils;
import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import mivolia.R;
import mivolia.net.res.pre.RecipeOrderVO;
import mivolia.ui.activity.prescribe.me.MePreDetailsActivity;
import modulebase.utile.other.ActivityJumper;

/**
 * The rows of my prescriptions: a row opens its details; the status opens its explanation and
 * the action (reopen, recall, sign) goes to the page.
 */
public class PrescriptsAdapter extends AbstractRecyclerAdapter<RecipeOrderVO, PrescriptsAdapter.PrescriptHolder> {
    private final Context context;
    /**
     * Null until setOnClickStatusListener is called; until then label taps are ignored.
     */
    private OnClickStatusListener onClickStatusListener;

    public PrescriptsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Implemented by the host: onActionClick for the action label, onStatusClick for the status
     * label, which also receives the tapped view.
     */
    public interface OnClickStatusListener {
        void onActionClick(RecipeOrderVO item);

        void onStatusClick(View view, RecipeOrderVO item);
    }

    public void setOnClickStatusListener(OnClickStatusListener onClickStatusListener) {
        this.onClickStatusListener = onClickStatusListener;
    }

    /**
     * Removes the first entry equal to order; if none matches, the list is only redrawn.
     */
    public void removeData(RecipeOrderVO order) {
        list.remove(order);
        notifyDataSetChanged();
    }

    @Override
    protected PrescriptHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new PrescriptHolder(LayoutInflater.from(context).inflate(R.layout.mivolia_item_prescription, parent, false));
    }

    @Override
    protected void onCreateData(PrescriptHolder holder, int position) {
        RecipeOrderVO order = getItem(position);
        holder.patNameTv.setText(order.compatName);
        holder.preTypeTv.setText(order.getOrderTypeText());
        holder.preDateTv.setText(DateUtils.formatDate(order.createTime, DateUtils.RECIPE_DATE_FORMAT));
        holder.preDiagnosisTv.setText("诊断：" + order.diagnosis);
        holder.preStatusTv.setText(order.getOrderStatus());
        // Refused or recalled orders offer reopening unless reopenFlag is set, orders under audit
        // or issued offer recall, and orders waiting for a signature offer signing. Any other
        // status gets no label. Example: status RECALL with reopenFlag true gives null, so the
        // label is hidden.
        String action = null;
        if ("REFUSE".equals(order.status) || "RECALL".equals(order.status)) {
            action = order.reopenFlag ? null : "重新开方";
        } else if ("AUDIT".equals(order.status) || "ISSUE".equals(order.status)) {
            action = "召回";
        } else if ("WAIT_SIGN".equals(order.status)) {
            action = "去签名";
        }
        // A hidden label still gets its listener below, so a recycled row never keeps another
        // position's listener.
        holder.preActionTv.setVisibility(action == null ? View.GONE : View.VISIBLE);
        holder.preActionTv.setText(action);
        holder.preActionTv.setOnClickListener(new ItemClickListener(position));
        holder.preStatusTv.setOnClickListener(new ItemClickListener(position));
    }

    @Override
    public void onItemViewClick(View view, int position) {
        // Only the id is passed, unlike the continuation rows, which hand over the whole object.
        ActivityJumper.startActivity(MePreDetailsActivity.class, getItem(position).id);
    }

    @Override
    public void onViewClick(View view, int position, int tag) {
        // Both labels use the same listener type, so the view id separates them; any view other
        // than the action label counts as a status tap.
        if (onClickStatusListener == null) return;
        if (view.getId() == R.id.pre_action_tv) {
            onClickStatusListener.onActionClick(getItem(position));
        } else {
            onClickStatusListener.onStatusClick(view, getItem(position));
        }
    }

    static class PrescriptHolder extends BaseHolder {
        TextView patNameTv, preTypeTv, preDateTv, preDiagnosisTv, preStatusTv, preActionTv;

        PrescriptHolder(View view) {
            super(view);
            patNameTv = (TextView) view.findViewById(R.id.pat_name_tv);
            preTypeTv = (TextView) view.findViewById(R.id.pre_type_tv);
            preDateTv = (TextView) view.findViewById(R.id.pre_date_tv);
            preDiagnosisTv = (TextView) view.findViewById(R.id.pre_diagnosis_tv);
            preStatusTv = (TextView) view.findViewById(R.id.pre_status_tv);
            preActionTv = (TextView) view.findViewById(R.id.pre_action_tv);
        }
    }
}
