/*
 * Maps DrugUsageBean to TAB_DRUG_USAGE for greenDAO. It works the same way as the frequency DAO,
 * but the third column is NAME. Beans go out through bindValues and come back through readEntity,
 * and the generated Long _id is written back after insert. Only _id is unique, so a key may appear
 * in several rows.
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

import modulebase.db.bean.DrugUsageBean;

/**
 * DAO for table "TAB_DRUG_USAGE".
 */
public class TabDrugUsageDao extends AbstractDao<DrugUsageBean, Long> {

    public static final String TABLENAME = "TAB_DRUG_USAGE";

    /**
     * Properties of entity DrugUsageBean; their columnName is the column in SQL.
     */
    public static class Properties {
        /**
         * The ordinal is the cursor column offset and, plus 1, the bound parameter index; for
         * example, Name has ordinal 2 and parameter 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
    }

    public TabDrugUsageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * The KEY column has no UNIQUE constraint, so duplicate keys are stored as separate rows. _id
     * is the AUTOINCREMENT row id.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_DRUG_USAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"KEY\" TEXT ," +
                "\"NAME\" TEXT);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DrugUsageBean entity) {
        // Clears the earlier bindings so a null key or name binds as NULL rather than reusing the
        // last entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // An unset id leaves _id NULL, and SQLite picks the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DrugUsageBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DrugUsageBean readEntity(Cursor cursor, int offset) {
        DrugUsageBean entity = new DrugUsageBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DrugUsageBean entity, int offset) {
        // Reads columns at offset plus ordinal, turning SQL NULL into a Java null for every field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(DrugUsageBean entity, long rowId) {
        // The new row id becomes the bean's id, which hasKey and getKey then report.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DrugUsageBean entity) {
        // A null entity yields a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DrugUsageBean entity) {
        // Needs a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // The bean is mutable, so greenDAO may set its id after insert.
        return true;
    }
}
