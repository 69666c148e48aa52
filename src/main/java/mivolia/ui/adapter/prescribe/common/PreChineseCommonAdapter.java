/*
 * Renders an editable list of Chinese-medicine prescription lines, each with a dosage field, a
 * computed price, a usage spinner and a delete icon. onCreateData binds a RecipeOrderInfo to a
 * holder. It attaches a fresh text watcher that writes the typed dosage back into the item,
 * recomputes the rounded total and posts a shared PreDrugEvent on the default EventBus. It also
 * wires the spinner to write the chosen usage into the item's admission. Delete clicks reach the
 * ClickDrugListener through onViewClick, and the caller then removes the row with removeData.
 */
package mivolia.ui.adapter.prescribe.common;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;
import com.list.library.adapter.recycler.BaseRecyclerAdapter.ItemClickListener;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.List;

import mivolia.R;
import mivolia.ui.activity.prescribe.commonly.CommonEditPreActivity;
import mivolia.ui.activity.prescribe.radication.RadicPerChineseActivity;
import mivolia.ui.adapter.prescribe.drug.DrugUsageAdapter;
import mivolia.ui.event.pre.PreDrugEvent;

import modulebase.db.drug.DrugUsageStore;
import modulebase.ui.bean.clinic.RecipeOrderInfo;

public class PreChineseCommonAdapter extends AbstractRecyclerAdapter<RecipeOrderInfo, PreChineseCommonAdapter.ChineseDrugHolder> {

    /**
     * One spinner adapter is shared by every row, so refreshing it changes the options shown in
     * all rows at once.
     */
    private DrugUsageAdapter usageAdapter;
    /**
     * A single event object, configured once in the constructor, is posted by every row's watcher
     * on each dosage change.
     */
    private PreDrugEvent drugChineseEvent;

    public PreChineseCommonAdapter(Context context) {

        usageAdapter = new DrugUsageAdapter(context);

        drugChineseEvent = new PreDrugEvent();
        drugChineseEvent.type = 4;

        drugChineseEvent.setClsName(CommonEditPreActivity.class, RadicPerChineseActivity.class);
    }

    public void updateDrug() {
        if (usageAdapter != null) {
            // Replaces the shared spinner options with the stored usage names; a row's selection
            // is matched against its admission only when onCreateData runs for it again.
            usageAdapter.setData(DrugUsageStore.queryUsageNames());
        }
    }

    @Override
    protected ChineseDrugHolder onCreateHolder(ViewGroup parent, int viewType) {

        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mivolia_item_pre_history_chinese, null);

        return new ChineseDrugHolder(view);
    }


    @Override
    protected void onCreateData(final ChineseDrugHolder holder, final int position) {
        // The listener captures this bind's position, so a delete reports the position the row had
        // when it was last bound.
        holder.deleteIv.setOnClickListener(new ItemClickListener(position));
        final RecipeOrderInfo drugInfo = getItem(position);

        // A recycled holder still carries the watcher of the item it showed before
        if (holder.dosageWatcher != null) {
            holder.drugNumberEt.removeTextChangedListener(holder.dosageWatcher);
        }

        holder.drugUnitTv.setText(drugInfo.dosageUnit + "");
        holder.drugNameTv.setText(drugInfo.drugName);
        // Filled in before the new watcher is attached, so populating the field neither writes
        // back into the item nor posts an event.
        holder.drugNumberEt.setText(drugInfo.dosage + "");
        // Total is unit price times dosage, rounded up to a whole number, e.g.
        // 25 × 1.5 = 37.5 gives 38.
        drugInfo.drugTotalPrice = BigDecimal.valueOf(drugInfo.drugUnitPrice).multiply(drugInfo.dosage).setScale(0, BigDecimal.ROUND_UP).intValue();
        if (drugInfo.getDrugTotalPrices() != null) {
            holder.drugPriceTv.setText(drugInfo.getDrugTotalPrices() + "元");
        } else {
            holder.drugPriceTv.setText("");
        }

        //药物数量
        holder.dosageWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The position captured at bind time can lie beyond the list once rows have been
                // removed; this guard skips the update in that case.
                if (position >= list.size()) {
                    return;
                }

                BigDecimal dosage = new BigDecimal("0");
                // Clearing the field, or a partial number such as a lone ".", keeps the previous
                // stored dosage, and the total is recomputed from that value.
                if (!TextUtils.isEmpty(s.toString())) {

                    try {
                        dosage = new BigDecimal(s.toString());
                        getItem(position).dosage = dosage;
                    } catch (NumberFormatException e) {
                    }
                }


                // Recomputed from the stored dosage with the same upward rounding as at bind, e.g.
                // unit price 12 and dosage 2.25 gives 27.
                getItem(position).drugTotalPrice = BigDecimal.valueOf(getItem(position).drugUnitPrice).multiply(getItem(position).dosage).setScale(0, BigDecimal.ROUND_UP).intValue();
                holder.drugPriceTv.setText(getItem(position).getDrugTotalPrices() + "元");

                // Keeps the cursor at the end of the text after each edit.
                holder.drugNumberEt.setSelection(holder.drugNumberEt.getText().toString().length());

                // Posted after every change, including text that failed to parse, so subscribers
                // always see the latest totals held in the list.
                EventBus.getDefault().post(drugChineseEvent);
            }
        };
        holder.drugNumberEt.addTextChangedListener(holder.dosageWatcher);


        holder.drugUsageSp.setAdapter(usageAdapter);
        //设置默认显示
        for (int i = 0; i < usageAdapter.data.size(); i++) {
            if (usageAdapter.getItem(i).equals(drugInfo.admission)) {
                holder.drugUsageSp.setSelection(i, true);
                break;
            } else if (i == usageAdapter.getCount() - 1) {
                holder.drugUsageSp.setSelection(0);
            }
        }
        //选择用法
        holder.drugUsageSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // A Spinner reports its current selection once laid out, so an admission that
                // matched no option can be overwritten here with the first option's name.
                getItem(position).admission = holder.drugUsageSp.getItemAtPosition(pos).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

    }

    @Override
    public void onViewClick(View view, int position, int type) {
        // Only the delete icon is forwarded, with type 1; the listener must be set before any
        // delete is tapped.
        if (view.getId() == R.id.delete_drug_iv) {
            clickDrugListener.onClickDrug(position, 1);
        }
    }

    /**
     * 获取药品信息
     */
    public List<RecipeOrderInfo> getDrugData() {
        // Returns the adapter's own backing list, so dosage and usage edits made by the rows are
        // visible to the caller.
        return list;
    }

    ClickDrugListener clickDrugListener;

    public void setClickDrugListener(ClickDrugListener clickDrugListener) {
        this.clickDrugListener = clickDrugListener;
    }

    public interface ClickDrugListener {
        void onClickDrug(int position, int type);
    }

    /**
     * 删除指定数据
     */
    public void removeData(int position) {

        // notifyDataSetChanged after the removal rebinds every row, which refreshes the positions
        // captured by their listeners and watchers.
        list.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    /**
     * Holds the current watcher so the next bind can detach it before attaching a new one.
     */
    class ChineseDrugHolder extends BaseHolder {

        private EditText drugNumberEt;
        private TextView drugNameTv;
        private TextView drugPriceTv;
        private TextView drugUnitTv;
        private ImageView deleteIv;
        private ImageView addIv;
        private ImageView lessIv;
        private Spinner drugUsageSp;
        private TextWatcher dosageWatcher;

        ChineseDrugHolder(View view) {
            super(view);
            addIv = (ImageView) view.findViewById(R.id.add_iv);
            drugNumberEt = (EditText) view.findViewById(R.id.drug_number_et);
            deleteIv = (ImageView) view.findViewById(R.id.delete_drug_iv);
            lessIv = (ImageView) view.findViewById(R.id.less_iv);
            drugNameTv = (TextView) view.findViewById(R.id.drug_name_tv);
            drugPriceTv = (TextView) view.findViewById(R.id.drug_price_tv);
            drugUnitTv = (TextView) view.findViewById(R.id.drug_unit_tv);
            drugUsageSp = (Spinner) view.findViewById(R.id.drug_use_sp);
        }
    }

}
