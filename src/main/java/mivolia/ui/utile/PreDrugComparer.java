package mivolia.ui.utile;

import android.text.TextUtils;

import java.util.List;

import modulebase.ui.bean.clinic.RecipeOrderInfo;

/**
 * Whether two drug lists are the same prescription: the same drugs in the same order, with the
 * same quantities and usage.
 */
public class PreDrugComparer {

    public static boolean isSame(List<RecipeOrderInfo> a, List<RecipeOrderInfo> b) {
        if (a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); i++) {
            RecipeOrderInfo x = a.get(i), y = b.get(i);
            if (!TextUtils.equals(x.drugId, y.drugId) || !TextUtils.equals(x.admission, y.admission)
                    || !TextUtils.equals(x.frequencyName, y.frequencyName) || x.useDays != y.useDays
                    || x.amount != y.amount
                    || (x.dosage == null ? y.dosage != null : y.dosage == null || x.dosage.compareTo(y.dosage) != 0)) {
                return false;
            }
        }
        return true;
    }
}
