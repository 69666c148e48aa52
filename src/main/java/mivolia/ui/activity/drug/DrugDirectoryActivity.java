/*
 * Loads one page of drugs through DrugSearchManager as soon as the screen opens, and lists each
 * drug as its name above its specification. The request goes out from onCreate and again whenever
 * the base class calls doRequest. onBack fills the list on code 89843 and marks loading as failed
 * for any other code.
 */
package mivolia.ui.activity.drug;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import dranodor.R;
import mivolia.net.manager.prescription.drug.DrugSearchManager;
import mivolia.net.res.pre.drug.DrugsRes;
import modulebase.ui.action.MBaseNormalBar;

/**
 * The pharmacy's drug directory: name and specification of each drug (first page).
 */
public class DrugDirectoryActivity extends MBaseNormalBar {
    private DrugSearchManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.router_activity_list, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, getString(R.string.router_drug_directory));
        manager = new DrugSearchManager(this);
        doRequest();
    }

    @Override
    protected void doRequest() {
        manager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        // 89843 carries the drug list; each row joins the name and the specification with a
        // newline, so they show on two lines.
        if (what == 89843) {
            List<String> rows = new ArrayList<>();
            for (DrugsRes drug : (List<DrugsRes>) obj) {
                rows.add(drug.drugName + "\n" + drug.drugSpecification);
            }
            ((ListView) findViewById(R.id.router_lv)).setAdapter(new ArrayAdapter<>(this, R.layout.router_item_text, rows));
            // rows.isEmpty() is passed so the base class can tell an empty result from a filled
            // one.
            loadingSucceed(rows.isEmpty(), true);
        } else {
            loadingFailed();
        }
        // super.onBack runs for every code, after the list or the failure state is set.
        super.onBack(what, obj, msg, other);
    }
}
