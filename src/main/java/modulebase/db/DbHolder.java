/*
 * Lazily opens the writable database named ma and caches a single DaoSession in a static field
 * that subclasses reach through getDaoSession.
 */
package modulebase.db;

import android.database.sqlite.SQLiteDatabase;

import modulebase.db.dao.DaoSession;
import modulebase.db.helper.DbOpenHelper;
import modulebase.ui.activity.BaseApplication;

public abstract class DbHolder {

    private static DaoSession daoSession;

    public static DaoSession getDaoSession(){
        // The first call opens the database through DbOpenHelper; later calls return the cached
        // session.
        if (daoSession == null){
            DbOpenHelper openHelper = new DbOpenHelper(BaseApplication.appContext,"ma",null);
            SQLiteDatabase database = openHelper.getWritableDatabase();
            daoSession = new DaoSession(database);
        }

        return daoSession;
    }
}
