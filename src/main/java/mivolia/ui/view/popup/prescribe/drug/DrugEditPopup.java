/*
 * Edits one drug order in a popup: administration route and frequency from the usage dictionary,
 * plus dosage, amount, days and remarks. Callers pass the dictionary and the drug before calling
 * prepareShow, which needs the views that onInitView created. On confirm, onClick checks dosage
 * and amount, writes every field into the drug object it holds, dismisses, and hands that object
 * to onPopupBack(0, 0, info).
 */
package mivolia.ui.view.popup.prescribe.drug;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.library.baseui.utile.number.IntParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import mivolia.R;
import mivolia.net.res.pre.drug.DrugUseRes;
import mivolia.net.res.pre.drug.DurgUsageRes;

import modulebase.ui.bean.clinic.RecipeOrderInfo;
import modulebase.ui.view.popup.PopupCallbacks;
import modulebase.utile.other.ToastUtil;

/**
 * Usage, frequency, dosage, amount and days of one western drug, chosen from the usage
 * dictionary. "确定" hands the edited drug back through onPopupBack.
 */
public class DrugEditPopup extends PopupCallbacks implements View.OnClickListener {
    /**
     * Default dictionary, used until setDrugUsage supplies a non-null one.
     */
    private DurgUsageRes usage = new DurgUsageRes();
    private RecipeOrderInfo info;
    private TextView nameTv;
    private Spinner admissionSp, frequencySp;
    private EditText dosageEt, amountEt, daysEt, remarkEt;

    public DrugEditPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void onInitView() {
        setLayout(R.layout.mivolia_popup_drug_edit);
        nameTv = (TextView) findView(R.id.drug_name_tv);
        admissionSp = (Spinner) findView(R.id.drug_admission_sp);
        frequencySp = (Spinner) findView(R.id.drug_frequency_sp);
        dosageEt = (EditText) findView(R.id.drug_dosage_et);
        amountEt = (EditText) findView(R.id.drug_amount_et);
        daysEt = (EditText) findView(R.id.drug_days_et);
        remarkEt = (EditText) findView(R.id.drug_remark_et);
        findView(R.id.drug_confirm_tv).setOnClickListener(this);
    }

    public void setDrugUsage(DurgUsageRes usage) {
        // A null argument keeps the dictionary already held.
        if (usage != null) this.usage = usage;
    }

    public void setDrugInfo(RecipeOrderInfo info) {
        // The popup edits and returns the object that clone() gives back, not the argument.
        this.info = (RecipeOrderInfo) info.clone();
    }

    /** Shows the drug's current values. */
    public void prepareShow() {
        // Needs setDrugInfo first, since info is dereferenced directly.
        nameTv.setText(info.drugName);
        setSpinner(admissionSp, usage.drugAdmissionList, info.admission);
        setSpinner(frequencySp, usage.drugFrequencyList, info.frequency);
        // Zero values show as empty fields. For example, amount 0 gives "" and dosage 1.50 gives
        // "1.50".
        dosageEt.setText(info.dosage.signum() == 0 ? "" : info.dosage.toPlainString());
        amountEt.setText(info.amount == 0 ? "" : String.valueOf(info.amount));
        daysEt.setText(info.useDays == 0 ? "" : String.valueOf(info.useDays));
        remarkEt.setText(info.remarks);
    }

    /**
     * Builds the display names in the same order as dict, so a spinner position indexes straight
     * back into dict in onClick. Without a key match the first entry is selected, and with
     * duplicate keys the last match wins.
     */
    private void setSpinner(Spinner spinner, List<DrugUseRes> dict, String key) {
        List<String> names = new ArrayList<>();
        int selected = 0;
        for (int i = 0; i < dict.size(); i++) {
            names.add(dict.get(i).dictValue);
            if (dict.get(i).dictKey.equals(key)) selected = i;
        }
        spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, names));
        // An empty dictionary leaves the spinner with no items, so no selection is set.
        if (!names.isEmpty()) spinner.setSelection(selected);
    }

    @Override
    public void onClick(View v) {
        String dosage = dosageEt.getText().toString().trim();
        // Empty or numerically zero input such as "0.00" is rejected, and the popup stays open.
        if (TextUtils.isEmpty(dosage) || new BigDecimal(dosage).signum() == 0) {
            ToastUtil.showToast("请输入单次剂量");
            return;
        }
        // Anything that yields 0 here, or a negative count, blocks the save.
        int amount = IntParser.parseInt(amountEt.getText().toString(), 0);
        if (amount <= 0) {
            ToastUtil.showToast("请输入药品数量");
            return;
        }
        // Skipped when the dictionary is empty, because the spinner then has no position to index
        // the list.
        if (!usage.drugAdmissionList.isEmpty()) {
            DrugUseRes admission = usage.drugAdmissionList.get(admissionSp.getSelectedItemPosition());
            // For administration, the display text goes to admission and the key to drugAdmission.
            // Frequency below keeps its key in frequency and its text in frequencyName.
            // PreDrugComparer compares admission and frequencyName.
            info.admission = admission.dictValue;
            info.drugAdmission = admission.dictKey;
        }
        if (!usage.drugFrequencyList.isEmpty()) {
            DrugUseRes frequency = usage.drugFrequencyList.get(frequencySp.getSelectedItemPosition());
            info.frequency = frequency.dictKey;
            info.frequencyName = frequency.dictValue;
        }
        info.dosage = new BigDecimal(dosage);
        info.amount = amount;
        // Days may stay 0, unlike amount.
        info.useDays = IntParser.parseInt(daysEt.getText().toString(), 0);
        info.remarks = remarkEt.getText().toString();
        // Dismisses before the listener runs, so the listener sees the popup already closed.
        dismiss();
        if (popupBackListener != null) popupBackListener.onPopupBack(0, 0, info);
    }
}
