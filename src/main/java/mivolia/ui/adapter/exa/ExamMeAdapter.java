/*
 * Fills the platform two-line list item for each ordered check or test, reusing the row view when
 * the list passes one back.
 */
package mivolia.ui.adapter.exa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.utile.time.DateUtils;
import com.list.library.adapter.list.AbstractListAdapter;

import mivolia.net.res.exa.ExamDataRes;

/**
 * The doctor's ordered checks or tests: item and status, patient and date.
 */
public class ExamMeAdapter extends AbstractListAdapter<ExamDataRes> {
    private Context context;

    public ExamMeAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View getItemView(int position, View itemView, ViewGroup parent) {
        // A row is inflated only when none is recycled; a recycled view already has both text
        // views.
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // The top line joins item name and status text, and the bottom line joins patient name and
        // the order-formatted date; each pair is split by two spaces.
        ExamDataRes exam = getItem(position);
        ((TextView) itemView.findViewById(android.R.id.text1)).setText(exam.inspectionItemName + "  " + exam.getStatusText());
        ((TextView) itemView.findViewById(android.R.id.text2)).setText(exam.patName + "  " + DateUtils.formatDate(exam.createTime, DateUtils.ORDER_DATE_FORMAT));
        return itemView;
    }
}
