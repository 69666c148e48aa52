/*
 * Static access to the drug usage table. It inserts beans, reports whether any row exists and
 * lists the distinct usage names. Every method except queryUsageNames goes through a DAO created
 * once by initDao.
 */
package modulebase.db.drug;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import modulebase.db.DbHolder;
import modulebase.db.bean.DrugUsageBean;
import modulebase.db.dao.TabDrugUsageDao;

public class DrugUsageStore extends DbHolder {

    private static TabDrugUsageDao dao;

    private static void initDao(){
        if (dao != null)
            return;

        dao = getDaoSession().newSession().getTabDrugUsageDao();
    }


    public static void insert(DrugUsageBean bean){
        initDao();
        dao.insert(bean);
    }

    private static List<DrugUsageBean> queryAll(){
        initDao();
        return dao.loadAll();
    }

    public static boolean hasUsage(){
        initDao();
        if (queryAll() != null && queryAll().size() > 0)
            return true;
        return false;
    }

    /**
     * Runs raw SQL through a fresh child session instead of the cached DAO and returns the
     * distinct Name column values; an empty table gives an empty list.
     */
    public static List<String> queryUsageNames(){

        List<String> names = new ArrayList<>();

        String sql = "SELECT DISTINCT " + TabDrugUsageDao.Properties.Name.columnName + " FROM " + TabDrugUsageDao.TABLENAME;
        Cursor cursor = getDaoSession().newSession().getDatabase().rawQuery(sql, null);

        try {
            // moveToFirst is false on an empty result, so the loop is skipped; the finally block
            // closes the cursor even if reading a row throws.
            if (cursor.moveToFirst()){

                do {

                    names.add(cursor.getString(0));

                }while (cursor.moveToNext());

            }

        }finally {
            cursor.close();

        }


        return names;
    }


}
