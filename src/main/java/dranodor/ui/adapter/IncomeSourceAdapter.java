/*
 * Binds each income source to a row: service and patient on one line, the formatted time, and the
 * amount with a plus sign. It uses the same Holder-on-tag reuse as the other list adapters.
 */
package dranodor.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.utile.time.DateUtils;
import com.list.library.adapter.list.AbstractListAdapter;

import dranodor.R;
import dranodor.net.res.income.IncomeSourceRes;

/**
 * 收入来源: the service, the patient, the time and the amount (yuan).
 */
public class IncomeSourceAdapter extends AbstractListAdapter<IncomeSourceRes> {

    @Override
    protected View getItemView(int position, View itemView, ViewGroup parent) {
        Holder holder;
        // Only a fresh row inflates the layout and makes a Holder; a reused row takes its Holder
        // from the tag.
        if (itemView == null) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_income_source, parent, false);
            holder = new Holder(itemView);
            itemView.setTag(holder);
        } else {
            holder = (Holder) itemView.getTag();
        }
        IncomeSourceRes item = getItem(position);
        // Two spaces separate the service text from the patient name.
        holder.projectTv.setText(item.getIncomeProject() + "  " + item.patName);
        holder.timeTv.setText(DateUtils.formatDate(item.incomeTime, DateUtils.FORMAT_STATUS));
        // The amount is shown as sent, with + in front, so 20.00 becomes +20.00; nothing is
        // parsed.
        holder.amountTv.setText("+" + item.amount);
        return itemView;
    }

    class Holder {
        TextView projectTv, timeTv, amountTv;

        Holder(View view) {
            projectTv = (TextView) view.findViewById(R.id.income_project_tv);
            timeTv = (TextView) view.findViewById(R.id.income_time_tv);
            amountTv = (TextView) view.findViewById(R.id.income_amount_tv);
        }
    }
}
