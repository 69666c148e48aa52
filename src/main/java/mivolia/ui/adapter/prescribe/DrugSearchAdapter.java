/*
 * Binds each search result to a drug-search row. Its instruction label gets a click listener
 * carrying the row's position, so the host can tell which drug's leaflet was asked for.
 */
package mivolia.ui.adapter.prescribe;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.base.BaseListAdapter;

import mivolia.R;
import mivolia.net.res.pre.drug.DrugsRes;

/** Drugs found by a search: name, specification and price; "说明书" reports a child click. */
public class DrugSearchAdapter extends BaseListAdapter<DrugsRes> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mivolia_item_drug_search, parent, false);
        }
        DrugsRes drug = getItem(position);
        ((TextView) convertView.findViewById(R.id.drug_name_tv)).setText(drug.drugName);
        ((TextView) convertView.findViewById(R.id.drug_specification_tv)).setText(drug.drugSpecification);
        ((TextView) convertView.findViewById(R.id.drug_price_tv)).setText(drug.getDrugPrice());
        // The listener is rebuilt on every bind because a recycled row may now show a different
        // position; keeping the old one would report the wrong drug.
        convertView.findViewById(R.id.drug_explain_tv).setOnClickListener(new ViewClickListener(position));
        return convertView;
    }
}
