/*
 * Lists patient names as plain strings, one per row, reusing a passed-in row view when there is
 * one.
 */
package mivolia.ui.adapter.prescribe;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.base.BaseListAdapter;

import mivolia.R;

/** The patients to choose from, one name a row. */
public class PatientAdapter extends BaseListAdapter<String> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The string item is the whole row content; no other field is shown.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mivolia_item_patient, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.pat_name_tv)).setText(getItem(position));
        return convertView;
    }
}
