/*
 * Keeps the list of common prescriptions in step with edits made elsewhere. addData inserts at an
 * index, while updateData and delData find the entry by id, so a freshly loaded copy of the same
 * prescription replaces or removes the one shown. Each row lists the prescription's drug names
 * joined by the Chinese enumeration comma.
 */
package mivolia.ui.adapter.prescribe.imple;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import mivolia.R;
import mivolia.net.res.pre.RecipeUsedOrder;
import modulebase.ui.bean.clinic.RecipeOrderInfo;

/**
 * The rows of the common prescriptions: name, pinyin code and drugs; rows are matched by id.
 */
public class CommonPersAdapter extends AbstractRecyclerAdapter<RecipeUsedOrder, CommonPersAdapter.CommonHolder> {
    private final int type;

    public CommonPersAdapter(int type) {
        this.type = type;
    }

    public void addData(int index, RecipeUsedOrder order) {
        list.add(index, order);
        notifyDataSetChanged();
    }

    public void updateData(RecipeUsedOrder order) {
        // When no entry has the id nothing changes, but the list is still redrawn.
        int index = indexOf(order);
        if (index >= 0) list.set(index, order);
        notifyDataSetChanged();
    }

    public void delData(RecipeUsedOrder order) {
        int index = indexOf(order);
        if (index >= 0) list.remove(index);
        notifyDataSetChanged();
    }

    /**
     * A linear scan that compares ids with TextUtils.equals, which treats two null ids as equal;
     * it returns the first match or -1.
     */
    private int indexOf(RecipeUsedOrder order) {
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).id, order.id)) return i;
        }
        return -1;
    }

    @Override
    protected CommonHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new CommonHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mivolia_item_common_pres, parent, false));
    }

    @Override
    protected void onCreateData(CommonHolder holder, int position) {
        RecipeUsedOrder order = getItem(position);
        holder.nameTv.setText(order.usedName);
        holder.codeTv.setText(order.usedCode);
        StringBuilder drugs = new StringBuilder();
        // A null drug list leaves the third line empty. Example: drugs A, B and C give A、B、C,
        // since the separator goes only between names.
        if (order.usedOrderInfoList != null) {
            for (RecipeOrderInfo drug : order.usedOrderInfoList) {
                if (drugs.length() > 0) drugs.append("、");
                drugs.append(drug.drugName);
            }
        }
        holder.drugsTv.setText(drugs);
    }

    static class CommonHolder extends BaseHolder {
        TextView nameTv, codeTv, drugsTv;

        CommonHolder(View view) {
            super(view);
            nameTv = (TextView) view.findViewById(R.id.common_pres_name);
            codeTv = (TextView) view.findViewById(R.id.pre_pinyin_tv);
            drugsTv = (TextView) view.findViewById(R.id.drug_info_tv);
        }
    }
}
