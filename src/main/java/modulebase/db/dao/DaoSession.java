/*
 * Binds the three generated DAOs to one greenDAO session over a database. The constructor builds a
 * DaoConfig for each DAO with a session-wide identity scope and registers each DAO under its
 * entity class. This lets the AbstractDaoSession methods that take an entity or a class find the
 * right DAO. createAllTables builds the schema on a fresh database, and newSession opens a second
 * session with separate caches.
 */
package modulebase.db.dao;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import modulebase.db.bean.ConsultStats;
import modulebase.db.bean.DrugFrequencyBean;
import modulebase.db.bean.DrugUsageBean;

/**
 * The DAOs of one session over the app's database. It also plays greenDAO's DaoMaster:
 * newSession() opens another session, with its own identity scope, on the same database.
 */
public class DaoSession extends AbstractDaoSession {

    private final TabDrugFrequencyDao tabDrugFrequencyDao;
    private final TabDrugUsageDao tabDrugUsageDao;
    private final TableNewMsgDao tableNewMsgDao;

    /**
     * Wraps a raw SQLiteDatabase in greenDAO's StandardDatabase so both entry points share one
     * setup path.
     */
    public DaoSession(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoSession(Database db) {
        super(db);
        tabDrugFrequencyDao = new TabDrugFrequencyDao(config(db, TabDrugFrequencyDao.class), this);
        tabDrugUsageDao = new TabDrugUsageDao(config(db, TabDrugUsageDao.class), this);
        tableNewMsgDao = new TableNewMsgDao(config(db, TableNewMsgDao.class), this);
        // Without these registrations, session-level calls such as insert(entity) or
        // load(ConsultStats.class, key) cannot find a DAO for the entity class.
        registerDao(DrugFrequencyBean.class, tabDrugFrequencyDao);
        registerDao(DrugUsageBean.class, tabDrugUsageDao);
        registerDao(ConsultStats.class, tableNewMsgDao);
    }

    /**
     * With the Session scope, loading the same key twice in one session returns the same cached
     * instance instead of a new object.
     */
    private static DaoConfig config(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        DaoConfig config = new DaoConfig(db, daoClass);
        config.initIdentityScope(IdentityScopeType.Session);
        return config;
    }

    /**
     * Creates every table of the schema (a new database).
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // The three tables are independent. With ifNotExists false, a table that already exists
        // makes SQLite fail the CREATE statement.
        TabDrugFrequencyDao.createTable(db, ifNotExists);
        TabDrugUsageDao.createTable(db, ifNotExists);
        TableNewMsgDao.createTable(db, ifNotExists);
    }

    /**
     * The new session shares the database but not the identity caches, so entities loaded here are
     * separate objects from those of this session.
     */
    public DaoSession newSession() {
        return new DaoSession(getDatabase());
    }

    public TabDrugFrequencyDao getTabDrugFrequencyDao() {
        return tabDrugFrequencyDao;
    }

    public TabDrugUsageDao getTabDrugUsageDao() {
        return tabDrugUsageDao;
    }

    public TableNewMsgDao getTableNewMsgDao() {
        return tableNewMsgDao;
    }
}
