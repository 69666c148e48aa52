/*
 * Binds each withdrawal record to a row of amount, time, status and card. The row's views are kept
 * in a Holder on the view's tag, so a recycled row skips the lookups.
 */
package dranodor.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.utile.number.IntParser;
import com.library.baseui.utile.time.DateUtils;
import com.list.library.adapter.list.AbstractListAdapter;

import dranodor.R;
import dranodor.net.res.income.IncomeExtractRes;

import modulebase.utile.other.MoneyFormat;

/**
 * 提现记录: amount (makeFee, in fen), time, status and the card it went to.
 */
public class ExtractRecordAdapter extends AbstractListAdapter<IncomeExtractRes> {

    @Override
    protected View getItemView(int position, View itemView, ViewGroup parent) {
        Holder holder;
        // A new row is inflated and tagged with its Holder only when there is no view to reuse.
        if (itemView == null) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_income_extract, parent, false);
            holder = new Holder(itemView);
            itemView.setTag(holder);
        } else {
            holder = (Holder) itemView.getTag();
        }
        IncomeExtractRes item = getItem(position);
        // makeFee is parsed as an int, with unparseable or empty text giving 0, then formatted by
        // MoneyFormat with 元 after it.
        holder.feeTv.setText(MoneyFormat.format(IntParser.parseInt(item.makeFee, 0)) + "元");
        holder.timeTv.setText(DateUtils.formatDate(item.makeTime, DateUtils.FORMAT_STATUS));
        // The status text is shown as the server sends it.
        holder.statusTv.setText(item.makeStatus);
        // Bank and card number are joined by one space.
        holder.bankTv.setText(item.bankType + " " + item.bankNo);
        return itemView;
    }

    class Holder {
        TextView feeTv, timeTv, statusTv, bankTv;

        Holder(View view) {
            feeTv = (TextView) view.findViewById(R.id.extract_fee_tv);
            timeTv = (TextView) view.findViewById(R.id.extract_time_tv);
            statusTv = (TextView) view.findViewById(R.id.extract_status_tv);
            bankTv = (TextView) view.findViewById(R.id.extract_bank_tv);
        }
    }
}
