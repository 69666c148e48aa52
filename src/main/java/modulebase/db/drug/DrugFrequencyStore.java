/*
 * Static access to the drug frequency table. insert stores a bean and hasFrequency reports whether
 * any row exists, both through a DAO taken once from a new child session.
 */
package modulebase.db.drug;

import java.util.List;

import modulebase.db.DbHolder;
import modulebase.db.bean.DrugFrequencyBean;
import modulebase.db.dao.TabDrugFrequencyDao;

public class DrugFrequencyStore extends DbHolder {


    private static TabDrugFrequencyDao dao;

    private static void initDao(){
        if (dao != null)
            return;

        dao = getDaoSession().newSession().getTabDrugFrequencyDao();
    }


    public static void insert(DrugFrequencyBean bean){

        initDao();
        dao.insert(bean);

    }


    /**
     * Reads dao without calling initDao, so it depends on the caller having done so, as
     * hasFrequency does.
     */
    private static List<DrugFrequencyBean> queryAll(){

        return dao.loadAll();
    }


    public static boolean hasFrequency(){

        initDao();

        // loadAll runs twice here, once for the null check and once for the size.
        if (queryAll() != null && queryAll().size() > 0){
            return true;
        }else {
            return false;
        }
    }
}
