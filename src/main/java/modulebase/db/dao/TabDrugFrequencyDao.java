/*
 * Maps DrugFrequencyBean to TAB_DRUG_FREQUENCY for greenDAO. The ordinal of each property is its
 * column position in statements and cursors. bindValues writes a bean into an insert or update
 * statement, readEntity builds or refills a bean from a cursor row, and updateKeyAfterInsert
 * copies the new row id back into the bean. The key is the Long id column _id.
 */
package modulebase.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import modulebase.db.bean.DrugFrequencyBean;

/**
 * DAO for table "TAB_DRUG_FREQUENCY".
 */
public class TabDrugFrequencyDao extends AbstractDao<DrugFrequencyBean, Long> {

    public static final String TABLENAME = "TAB_DRUG_FREQUENCY";

    /**
     * Properties of entity DrugFrequencyBean; their columnName is the column in SQL.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 are the cursor column offsets that readEntity adds to its offset
         * argument; statement parameters use ordinal plus 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
    }

    public TabDrugFrequencyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * _id is INTEGER PRIMARY KEY, so it is SQLite's row id, and AUTOINCREMENT keeps deleted ids
     * from being handed out again. KEY and VALUE accept NULL.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_DRUG_FREQUENCY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"KEY\" TEXT ," +
                "\"VALUE\" TEXT);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DrugFrequencyBean entity) {
        // Statements are reused, and null fields skip their bind. Clearing first makes a skipped
        // parameter NULL instead of the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL on insert, and SQLite then assigns a new row id.
            stmt.bindLong(1, id);
        }
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DrugFrequencyBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DrugFrequencyBean readEntity(Cursor cursor, int offset) {
        DrugFrequencyBean entity = new DrugFrequencyBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DrugFrequencyBean entity, int offset) {
        // Each column is null-checked, because all three may be NULL; a null _id only occurs on
        // rows read from outside the table's own key.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(DrugFrequencyBean entity, long rowId) {
        // Stores the row id in the bean, so a later update or delete by key finds the row just
        // inserted.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DrugFrequencyBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DrugFrequencyBean entity) {
        // False for a bean not yet inserted, since its id is still null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because the bean has setters, so greenDAO may write into it, as
        // updateKeyAfterInsert does with the id.
        return true;
    }
}
