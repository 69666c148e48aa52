package dranodor.ui.activity.income;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps an input a money amount in yuan: digits, no leading zeros, at most two decimals.
 */
public class AmountInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        return result.matches("|(0|[1-9]\\d*)(\\.\\d{0,2})?") ? null : dest.subSequence(dstart, dend);
    }
}
