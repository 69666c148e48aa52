package brirolin.ui.utile;

import com.library.baseui.utile.time.DateUtils;

import java.util.Date;

public class ConsultDateUtils {

    /** A consult's creation time as its list row shows it. */
    public static String formatCreateTime(Date date) {
        return DateUtils.formatDate(date, DateUtils.FORMAT_STATUS);
    }
}
