/*
 * Holds the herbs picked for a Chinese prescription; the host inserts new ones with addData.
 * Calling setSelectFocusable makes the top row's quantity field take the focus on the next bind.
 * Each row's EditText writes its parsed number straight back into the item's dosage, and an empty
 * field means zero.
 */
package mivolia.ui.adapter.prescribe.drug;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import java.math.BigDecimal;

import mivolia.R;

import modulebase.ui.bean.clinic.RecipeOrderInfo;

/** The herbs picked so far, newest on top, each with its quantity typed in place. */
public class DrugsChineseAdapter extends AbstractRecyclerAdapter<RecipeOrderInfo, DrugsChineseAdapter.DrugHolder> {
    private final Context context;
    /**
     * One-shot flag: setSelectFocusable sets it and the first bind of position 0 clears it.
     */
    private boolean focusFirst;

    public DrugsChineseAdapter(Context context) {
        this.context = context;
    }

    public void addData(int position, RecipeOrderInfo info) {
        list.add(position, info);
        notifyDataSetChanged();
    }

    /** The quantity of the drug just added at the top takes the focus. */
    public void setSelectFocusable() {
        focusFirst = true;
        notifyDataSetChanged();
    }

    @Override
    protected DrugHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new DrugHolder(LayoutInflater.from(context).inflate(R.layout.mivolia_item_drug_chinese, parent, false));
    }

    @Override
    protected void onCreateData(DrugHolder holder, int position) {
        RecipeOrderInfo info = getItem(position);
        // The holder's position is refreshed on each bind so its text watcher writes into the item
        // it now shows.
        holder.position = position;
        holder.nameTv.setText(info.drugName);
        holder.unitTv.setText(info.dosageUnit);
        // A zero dosage shows as an empty field rather than 0, and toPlainString shows a value
        // such as 1E+1 as 10. Setting the text fires the watcher, which parses the same value back
        // into the dosage.
        holder.numberEt.setText(info.dosage.signum() == 0 ? "" : info.dosage.toPlainString());
        if (focusFirst && position == 0) {
            focusFirst = false;
            holder.numberEt.requestFocus();
        }
    }

    public class DrugHolder extends BaseHolder {
        TextView nameTv, unitTv;
        EditText numberEt;
        int position;

        DrugHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) findViewById(R.id.drug_name_tv);
            unitTv = (TextView) findViewById(R.id.drug_unit_tv);
            numberEt = (EditText) findViewById(R.id.drug_number_et);
            numberEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The bound position can outrun the list after removals, so the write is
                    // skipped instead of throwing.
                    if (position < list.size()) {
                        // A partial number such as a lone "." keeps the last dosage.
                        try {
                            // Example: typing 1.5 stores 1.5, and clearing the field stores ZERO,
                            // which the next bind shows as empty again.
                            getItem(position).dosage = TextUtils.isEmpty(s) ? BigDecimal.ZERO : new BigDecimal(s.toString());
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            });
        }
    }
}
