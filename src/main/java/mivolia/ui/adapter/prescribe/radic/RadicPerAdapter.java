/*
 * Holds the diagnosis rows as strings, with an empty string standing for an unfilled row. addItem
 * appends an empty row, addTagDiagnosis fills one, and getDiagnosis joins the filled ones.
 */
package mivolia.ui.adapter.prescribe.radic;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.base.BaseListAdapter;

import java.util.ArrayList;

import mivolia.R;
import mivolia.ui.activity.prescribe.radication.RadicIllActivity;
import mivolia.ui.bean.SelectPreDrugBean;

import modulebase.utile.other.ActivityJumper;

/**
 * The diagnosis rows of a prescription. Tapping a row opens RadicIllActivity; the diagnosis
 * picked there comes back through setSelectDiagnosis into that row.
 */
public class RadicPerAdapter extends BaseListAdapter<String> {
    private final String orderType;
    /**
     * The row whose picker is open. setSelectDiagnosis writes into it, so the result must come
     * back before another row is tapped.
     */
    private int selectPosition;

    public RadicPerAdapter(String orderType) {
        this.orderType = orderType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mivolia_item_radic_per, parent, false);
        }
        TextView diagnosisTv = convertView.findViewById(R.id.diagnosis_tv);
        // Only the first row's hint asks for the first diagnosis.
        diagnosisTv.setHint(position == 0 ? "请选择第一诊断" : "请选择诊断");
        diagnosisTv.setText(getItem(position));
        diagnosisTv.setOnClickListener(new ViewClickListener(position));
        return convertView;
    }

    @Override
    protected void onItemViewClick(int position, int viewId) {
        selectPosition = position;
        SelectPreDrugBean bean = new SelectPreDrugBean();
        // The picker gets a copy of the current rows, and the row index travels as a string extra.
        bean.preDrug = new ArrayList<>(items);
        ActivityJumper.startActivity(RadicIllActivity.class, bean, String.valueOf(position));
    }

    public void setSelectDiagnosis(String diagnosis) {
        items.set(selectPosition, diagnosis);
        notifyDataSetChanged();
    }

    /** A tag fills the first empty row, or a new one. */
    public void addTagDiagnosis(String diagnosis) {
        // Duplicates are skipped. Example: rows [flu, "", ""] and tag cough give [flu, cough, ""];
        // with no empty row the tag is appended.
        if (items.contains(diagnosis)) return;
        int empty = items.indexOf("");
        if (empty < 0) items.add(diagnosis);
        else items.set(empty, diagnosis);
        notifyDataSetChanged();
    }

    public void addItem() {
        items.add("");
        notifyDataSetChanged();
    }

    /** The chosen diagnoses joined with commas. */
    public String getDiagnosis() {
        ArrayList<String> chosen = new ArrayList<>();
        for (String item : items) {
            if (!TextUtils.isEmpty(item)) chosen.add(item);
        }
        // Empty rows are dropped before joining, so [flu, "", cough] gives flu,cough, and
        // all-empty rows give an empty string.
        return TextUtils.join(",", chosen);
    }
}
