package mivolia.ui.activity.prescribe.drug;

import mivolia.net.manager.prescription.drug.DrugUsageManager;
import mivolia.net.res.pre.drug.DrugUseRes;
import mivolia.net.res.pre.drug.DurgUsageRes;

import modulebase.db.bean.DrugFrequencyBean;
import modulebase.db.bean.DrugUsageBean;
import modulebase.db.drug.DrugFrequencyStore;
import modulebase.db.drug.DrugUsageStore;
import modulebase.ui.action.MBaseNormalBar;

/**
 * A screen that needs the local drug dictionary: doRequest() fills DrugUsageStore and
 * DrugFrequencyStore from the server's usage and frequency lists when they are empty; isDrugDB
 * tells when the dictionary is there.
 */
public class DrugUsageDBActivity extends MBaseNormalBar {
    protected boolean isDrugDB;
    private DrugUsageManager drugUsageManager;

    @Override
    protected void onResume() {
        super.onResume();
        if (!isDrugDB) doRequest();
    }

    @Override
    protected void doRequest() {
        if (DrugUsageStore.hasUsage() && DrugFrequencyStore.hasFrequency()) {
            isDrugDB = true;
            return;
        }
        // One request at a time; a failed one is asked again on the next resume.
        if (drugUsageManager != null) return;
        drugUsageManager = new DrugUsageManager(this);
        drugUsageManager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (what == 89843 && obj != null) {
            DurgUsageRes res = (DurgUsageRes) obj;
            for (DrugUseRes use : res.drugAdmissionList) {
                DrugUsageBean bean = new DrugUsageBean();
                bean.setKey(use.dictKey);
                bean.setName(use.dictValue);
                DrugUsageStore.insert(bean);
            }
            for (DrugUseRes frequency : res.drugFrequencyList) {
                DrugFrequencyBean bean = new DrugFrequencyBean();
                bean.setKey(frequency.dictKey);
                bean.setValue(frequency.dictValue);
                DrugFrequencyStore.insert(bean);
            }
            isDrugDB = true;
        } else if (what == 97247) {
            drugUsageManager = null;
        }
        super.onBack(what, obj, msg, other);
    }
}
