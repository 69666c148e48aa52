/*
 * A plain BaseAdapter over a list of usage names, each drawn as a bare padded TextView for a
 * spinner.
 */
package mivolia.ui.adapter.prescribe.drug;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The usage names of a drug row's spinner.
 */
public class DrugUsageAdapter extends BaseAdapter {
    private final Context context;
    /**
     * setData replaces this wholesale and keeps the caller's list itself rather than a copy.
     */
    public List<String> data = new ArrayList<>();

    public DrugUsageAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public String getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id does not follow its name when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
        // The padding is in raw pixels, so the spacing looks smaller on denser screens.
        view.setPadding(8, 8, 8, 8);
        view.setText(getItem(position));
        return view;
    }
}
