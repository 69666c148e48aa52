package mpat.db;

import android.database.Cursor;

import com.base.json.JsonUtil;

import org.greenrobot.greendao.database.Database;

import java.util.List;

import modulebase.db.DbHolder;
import modulebase.db.bean.FollowBean;
import mpat.net.res.chat.FollowMessage;
import mpat.net.res.pat.FollowDocpat;
import mpat.net.res.pat.Pat;

/**
 * The follows kept on the device (table TAB_FOLLOW): the name the doctor gives the patient, the
 * VIP status, the unread count, and the conversation as it was last left.
 */
public class FollowStore extends DbHolder {

    private static Database db() {
        Database db = getDaoSession().getDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS TAB_FOLLOW (ID TEXT PRIMARY KEY, PAT_DISPLAYNAME TEXT,"
                + " VIP_STATUS INTEGER DEFAULT 0, UNREAD INTEGER DEFAULT 0, PAT TEXT, MESSAGES TEXT)");
        return db;
    }

    /** Keeps the follow; a null list or patient keeps the ones saved before. */
    public static void save(List<FollowMessage> list, Pat pat, FollowDocpat follow) {
        if (follow == null) {
            return;
        }
        Database db = db();
        db.execSQL("INSERT OR IGNORE INTO TAB_FOLLOW (ID) VALUES (?)", new Object[]{follow.id});
        db.execSQL("UPDATE TAB_FOLLOW SET PAT_DISPLAYNAME = ?, VIP_STATUS = ?, PAT = COALESCE(?, PAT),"
                        + " MESSAGES = COALESCE(?, MESSAGES) WHERE ID = ?",
                new Object[]{follow.patDisplayname, follow.vipStatus ? 1 : 0,
                        pat == null ? null : JsonUtil.toJson(pat), list == null ? null : JsonUtil.toJson(list), follow.id});
    }

    /** Sets the follow's unread count to 0; returns the count it had. */
    public static int clearUnread(String followId) {
        Database db = db();
        int count = 0;
        Cursor cursor = db.rawQuery("SELECT UNREAD FROM TAB_FOLLOW WHERE ID = ?", new String[]{followId});
        try {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }
        db.execSQL("UPDATE TAB_FOLLOW SET UNREAD = 0 WHERE ID = ?", new Object[]{followId});
        return count;
    }

    /** The follow as kept; a follow never kept reads as no name and no VIP. */
    public static FollowBean query(String followId) {
        FollowBean bean = new FollowBean();
        bean.setId(followId);
        Cursor cursor = db().rawQuery("SELECT PAT_DISPLAYNAME, VIP_STATUS FROM TAB_FOLLOW WHERE ID = ?", new String[]{followId});
        try {
            if (cursor.moveToFirst()) {
                bean.setPatDisplayname(cursor.getString(0));
                bean.setVipStatus(cursor.getInt(1) == 1);
            }
        } finally {
            cursor.close();
        }
        return bean;
    }
}
