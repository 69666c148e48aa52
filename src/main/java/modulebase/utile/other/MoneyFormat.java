package modulebase.utile.other;

import java.util.Locale;

/**
 * Amounts kept in hundredths of a yuan, shown in yuan.
 */
public class MoneyFormat {

    /**
     * @return e.g. "12.50" for 1250; "0.00" for none
     */
    public static String format(Integer fen) {
        return String.format(Locale.US, "%.2f", fen == null ? 0 : fen / 100.0);
    }
}
