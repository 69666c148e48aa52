package modulebase.db.notify;

import android.content.Context;
import android.database.Cursor;

import org.greenrobot.greendao.database.Database;

import modulebase.db.DbHolder;
import modulebase.ui.activity.BaseApplication;

/**
 * Keeps the notification id given to each key (table TAB_NOTIFY), so that a new push for the same
 * consult replaces its notification and opening the consult takes it down.
 */
public class ConsultNotifier extends DbHolder {

    public static void createTable(Database db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS TAB_NOTIFY (CONSULT_ID TEXT PRIMARY KEY, NOTIFY_ID INTEGER)");
    }

    /**
     * The notification stored for this key, or null.
     */
    public static NotifyBean findNotify(String key) {
        if (key == null) {
            return null;
        }
        Cursor cursor = getDaoSession().getDatabase().rawQuery(
                "SELECT NOTIFY_ID FROM TAB_NOTIFY WHERE CONSULT_ID = ?", new String[]{key});
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            NotifyBean bean = new NotifyBean();
            bean.consultId = key;
            bean.notifyId = cursor.getInt(0);
            return bean;
        } finally {
            cursor.close();
        }
    }

    /**
     * The highest id stored so far, 0 when none; callers take the one above it.
     */
    public static int maxNotifyId() {
        Cursor cursor = getDaoSession().getDatabase().rawQuery("SELECT MAX(NOTIFY_ID) FROM TAB_NOTIFY", null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public static void saveNotify(NotifyBean bean) {
        getDaoSession().getDatabase().execSQL("INSERT OR REPLACE INTO TAB_NOTIFY (CONSULT_ID, NOTIFY_ID) VALUES (?, ?)",
                new Object[]{bean.consultId, bean.notifyId});
    }

    /**
     * Takes down the notification of this key when its screen opens, through the application's
     * onDispatch.
     */
    public static void cancelNotify(Context context, String key) {
        NotifyBean bean = findNotify(key);
        if (bean != null) {
            ((BaseApplication) context.getApplicationContext()).onDispatch(context, bean.notifyId);
        }
    }
}
