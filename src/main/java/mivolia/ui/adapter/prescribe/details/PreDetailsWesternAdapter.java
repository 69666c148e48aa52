/*
 * Binds read-only Western-medicine prescription items into rows showing name, specification,
 * quantity, frequency, days of use, a usage line and an optional remark. The price text and the
 * divider line are filled in or chosen per row and then set to GONE.
 */
package mivolia.ui.adapter.prescribe.details;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.utile.string.ColorSpanUtils;
import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import mivolia.R;
import modulebase.ui.bean.clinic.RecipeOrderInfo;

public class PreDetailsWesternAdapter extends AbstractRecyclerAdapter<RecipeOrderInfo, PreDetailsWesternAdapter.ViewHolder> {

    @Override
    protected ViewHolder onCreateHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mivolia_item_pre_details_western, parent, false);

        return new ViewHolder(view);
    }

    @Override
    protected void onCreateData(ViewHolder holder, int position) {

        // Reads the backing list directly by position.
        RecipeOrderInfo info = list.get(position);


        holder.drugNameTv.setText(info.drugName);

        String specification = info.drugSpecification;
        // A null specification is shown as empty text rather than "null".
        specification = specification == null ? "" : specification;
        holder.drugSpecificationTv.setText(specification);


        holder.drugNumberTv.setText("\u3000\u3000x" + info.amount + info.drugUnit);

        // The unit price is divided by 100 before formatting, e.g. 1250 becomes 12.5; the view is
        // hidden right after.
        holder.drugPriceTv.setText(ColorSpanUtils.formatNumber(info.drugUnitPrice / 100.00));
        holder.drugPriceTv.setVisibility(View.GONE);

        // Plain concatenation, e.g. 口服, dosage 2 and unit 片 give "用法: 口服  2片/次"; a null part
        // appears as "null".
        String typeStr = "用法: " + info.admission + "  " + info.dosage + info.dosageUnit + "/次";
        // The empty-string prefix turns a null frequencyName into the text "null" rather than
        // clearing the view.
        holder.drugDosageUnitTv.setText("" + info.frequencyName);


        // Zero days counts as unset and leaves the line blank.
        if (info.useDays != 0) {
            holder.drugUseDaysTv.setText("用药" + info.useDays + "天");
        } else {
            holder.drugUseDaysTv.setText("");
        }

        holder.drugUseTv.setText(typeStr);


        String remark = info.remarks;
        // TextUtils.isEmpty treats both null and "" as no remark, which hides the view.
        if (!TextUtils.isEmpty(remark)) {
            holder.drugRemarkTv.setText("补充说明：" + remark);
            holder.drugRemarkTv.setVisibility(View.VISIBLE);
        } else {
            holder.drugRemarkTv.setVisibility(View.GONE);
        }

        if (position != 0) {
            holder.viewLine.setVisibility(View.VISIBLE);
        } else {
            holder.viewLine.setVisibility(View.GONE);
        }

        // Applied after the position check, so the divider ends up hidden on every row.
        holder.viewLine.setVisibility(View.GONE);


    }


    public class ViewHolder extends BaseHolder {
        private TextView drugPriceTv, drugNameTv, drugSpecificationTv, drugNumberTv, drugUseTv, drugRemarkTv;
        private TextView drugDosageUnitTv, drugUseDaysTv;
        private View viewLine;

        public ViewHolder(View view) {
            super(view);

            drugPriceTv = (TextView) view.findViewById(R.id.drug_price_tv);
            drugNameTv = (TextView) view.findViewById(R.id.drug_name_tv);
            drugSpecificationTv = (TextView) view.findViewById(R.id.drug_specification_tv);
            drugNumberTv = (TextView) view.findViewById(R.id.drug_number_tv);

            drugUseTv = (TextView) view.findViewById(R.id.drug_use_tv);
            drugRemarkTv = (TextView) view.findViewById(R.id.drug_remark_tv);


            drugDosageUnitTv = (TextView) view.findViewById(R.id.drug_dosage_unit_tv);
            drugUseDaysTv = (TextView) view.findViewById(R.id.drug_use_days_tv);

            viewLine = view.findViewById(R.id.view_line);
        }
    }
}
