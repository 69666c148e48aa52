/*
 * Shows each western drug as a name line and a usage line built from admission, frequency, dosage
 * and amount. A tap on edit or delete records the row in pendingPosition and calls the host's
 * onDrugUpdate by reflection. The host answers later with onDrugDelete or onDrugUpdate(info),
 * which change that entry.
 */
package mivolia.ui.adapter.prescribe.radic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import java.util.List;

import mivolia.R;

import modulebase.ui.bean.clinic.RecipeOrderInfo;

/**
 * The drugs of a western prescription. In edit mode (the default) each row's delete (1) and edit
 * (2) actions go to the host screen's public onDrugUpdate(type, position); the row acted on is kept
 * until onDrugDelete or onDrugUpdate(info) settles it. Mode 1 only shows the rows.
 */
public class RadicPerWesternAdapter extends AbstractRecyclerAdapter<RecipeOrderInfo, RadicPerWesternAdapter.DrugHolder> {
    private final Context context;
    private final int mode;
    /**
     * -1 means no row is waiting. onDrugDelete resets it, while onDrugUpdate keeps it, so further
     * updates hit the same row.
     */
    private int pendingPosition = -1;

    public RadicPerWesternAdapter(Context context) {
        this(context, 0);
    }

    public RadicPerWesternAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public List<RecipeOrderInfo> getDrugData() {
        return list;
    }

    public void onDrugDelete() {
        // Does nothing when no row is pending or when the saved position is past the end of the
        // list.
        if (pendingPosition < 0 || pendingPosition >= list.size()) return;
        list.remove(pendingPosition);
        pendingPosition = -1;
        notifyDataSetChanged();
    }

    public void onDrugUpdate(RecipeOrderInfo info) {
        if (pendingPosition < 0 || pendingPosition >= list.size()) return;
        list.set(pendingPosition, info);
        notifyDataSetChanged();
    }

    public void clearAllData() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    protected DrugHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new DrugHolder(LayoutInflater.from(context).inflate(R.layout.mivolia_item_radic_per_western, parent, false));
    }

    @Override
    protected void onCreateData(DrugHolder holder, int position) {
        RecipeOrderInfo info = getItem(position);
        holder.nameTv.setText(info.drugName + "  " + (info.drugSpecification == null ? "" : info.drugSpecification));
        // Example: admission oral, frequency tid, dosage 0.5, unit g, amount 2 and drug unit box
        // give 用法: oral  tid  0.5g/次  x2box.
        holder.useTv.setText("用法: " + info.admission + "  " + info.frequencyName + "  " + info.dosage.toPlainString()
                + info.dosageUnit + "/次  x" + info.amount + info.drugUnit);
        // Mode 1 hides both action labels; their listeners are still set, but hidden labels cannot
        // be tapped.
        holder.editTv.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
        holder.deleteTv.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
        holder.deleteTv.setOnClickListener(new ItemClickListener(position, 1));
        holder.editTv.setOnClickListener(new ItemClickListener(position, 2));
    }

    @Override
    public void onViewClick(View view, int position, int tag) {
        pendingPosition = position;
        try {
            // getMethod finds only public methods, so the host context must declare a public
            // onDrugUpdate(int, int). The first argument is the tag: 1 for delete, 2 for edit.
            context.getClass().getMethod("onDrugUpdate", int.class, int.class).invoke(context, tag, position);
        } catch (Exception e) {
            // Any lookup or call failure, including a host without the method, is rethrown as an
            // unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    public class DrugHolder extends BaseHolder {
        TextView nameTv, useTv, editTv, deleteTv;

        DrugHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) findViewById(R.id.drug_name_tv);
            useTv = (TextView) findViewById(R.id.drug_use_tv);
            editTv = (TextView) findViewById(R.id.drug_edit_tv);
            deleteTv = (TextView) findViewById(R.id.drug_delete_tv);
        }
    }
}
