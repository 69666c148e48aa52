/*
 * greenDAO open helper for schema version 1: on a fresh database file it builds the generated DAO
 * tables, then the TAB_NOTIFY table that ConsultNotifier reads and writes.
 */
package modulebase.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

import modulebase.db.dao.DaoSession;
import modulebase.db.notify.ConsultNotifier;

/**
 * Opens the app's database and creates its tables on first use (schema version 1).
 */
public class DbOpenHelper extends DatabaseOpenHelper {

    public static final int SCHEMA_VERSION = 1;

    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, SCHEMA_VERSION);
    }

    @Override
    public void onCreate(Database db) {
        // false means plain CREATE TABLE without IF NOT EXISTS, which suits a database that was
        // just created.
        DaoSession.createAllTables(db, false);
        ConsultNotifier.createTable(db);
    }
}
