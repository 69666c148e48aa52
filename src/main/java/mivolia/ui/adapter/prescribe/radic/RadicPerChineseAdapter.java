/*
 * Edits the herbs of a Chinese prescription in a recycler list. Each row shows its dosage and a
 * usage spinner filled from DrugUsageStore's names, which are loaded on the first bind and then
 * reused. Dosage typed by the user is parsed into the item and followed by a PreDrugEvent
 * addressed to RadicPerChineseActivity. Spinner choices write the usage name into admission. The
 * host reads the edited items through getDrugData and removes rows by position.
 */
package mivolia.ui.adapter.prescribe.radic;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import java.math.BigDecimal;
import java.util.List;

import mivolia.R;
import mivolia.ui.activity.prescribe.radication.RadicPerChineseActivity;
import mivolia.ui.event.pre.PreDrugEvent;

import modulebase.db.drug.DrugUsageStore;
import modulebase.ui.bean.clinic.RecipeOrderInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * The herbs of a Chinese prescription: dosage and usage edited in place (each edit posts
 * PreDrugEvent type 4 so the total is recounted), the delete icon reports to ClickDrugListener.
 */
public class RadicPerChineseAdapter extends AbstractRecyclerAdapter<RecipeOrderInfo, RadicPerChineseAdapter.DrugHolder> {
    private final Context context;
    /**
     * Null until set, and then delete taps are ignored.
     */
    private ClickDrugListener clickDrugListener;
    private List<String> usages;

    public RadicPerChineseAdapter(Context context) {
        this.context = context;
    }

    public void setClickDrugListener(ClickDrugListener clickDrugListener) {
        this.clickDrugListener = clickDrugListener;
    }

    /**
     * Returns the adapter's own list, so the caller sees later edits, and any change the caller
     * makes shows here.
     */
    public List<RecipeOrderInfo> getDrugData() {
        return list;
    }

    public void removeData(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    public void clearAllData() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    protected DrugHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new DrugHolder(LayoutInflater.from(context).inflate(R.layout.mivolia_item_radic_per_chinese, parent, false));
    }

    @Override
    protected void onCreateData(final DrugHolder holder, final int position) {
        final RecipeOrderInfo info = getItem(position);
        holder.nameTv.setText(info.drugName);
        holder.unitTv.setText(info.dosageUnit);
        holder.position = position;
        holder.dosageEt.setText(info.dosage.signum() == 0 ? "" : info.dosage.toPlainString());
        // The usage names are cached in the field, and every spinner shares that list.
        if (usages == null) usages = DrugUsageStore.queryUsageNames();
        // A new spinner adapter is built on every bind, always over the same cached list.
        holder.usageSp.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, usages));
        int selected = usages.indexOf(info.admission);
        // An admission that is not among the stored names is replaced with the first name, so the
        // item and the spinner agree. Example: admission null and names [a, b] set admission to a
        // and select 0. With no names, neither is changed.
        if (selected < 0 && !usages.isEmpty()) {
            selected = 0;
            info.admission = usages.get(0);
        }
        if (selected >= 0) holder.usageSp.setSelection(selected);
        // This position is what onViewClick reports to ClickDrugListener, together with the tapped
        // view's id.
        holder.deleteIv.setOnClickListener(new ItemClickListener(position));
    }

    @Override
    public void onViewClick(View view, int position, int tag) {
        if (clickDrugListener != null) clickDrugListener.onClickDrug(position, view.getId());
    }

    /**
     * Shared by every row's watcher; the position check skips rows removed since their last bind.
     */
    private void onDosage(int position, String text) {
        if (position >= list.size()) return;
        // A partial number such as a lone "." keeps the last dosage.
        try {
            getItem(position).dosage = TextUtils.isEmpty(text) ? BigDecimal.ZERO : new BigDecimal(text);
        } catch (NumberFormatException e) {
            // An unparsable value posts nothing, so half-typed input does not trigger a recount.
            return;
        }
        PreDrugEvent event = new PreDrugEvent();
        event.type = 4;
        event.setClsName(RadicPerChineseActivity.class);
        EventBus.getDefault().post(event);
    }

    public class DrugHolder extends BaseHolder {
        TextView nameTv, unitTv;
        EditText dosageEt;
        Spinner usageSp;
        View deleteIv;
        int position;

        DrugHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) findViewById(R.id.drug_name_tv);
            unitTv = (TextView) findViewById(R.id.drug_unit_tv);
            dosageEt = (EditText) findViewById(R.id.drug_number_et);
            usageSp = (Spinner) findViewById(R.id.drug_use_sp);
            deleteIv = findViewById(R.id.delete_drug_iv);
            dosageEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only typing into a focused field counts. setText during bind also fires this
                    // watcher, and without the check every bind would post an event.
                    if (dosageEt.hasFocus()) onDosage(position, s.toString());
                }
            });
            usageSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    // The name is looked up in the cached list by spinner position, so that list
                    // and the spinner entries must stay in the same order.
                    if (position < list.size()) getItem(position).admission = usages.get(pos);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    public interface ClickDrugListener {
        void onClickDrug(int position, int id);
    }
}
