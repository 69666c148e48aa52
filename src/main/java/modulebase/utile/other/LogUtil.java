/*
 * Writes debug-level log lines under the tag "doc" unless a tag is given.
 */
package modulebase.utile.other;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "doc";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, "" + msg);
    }
}
