/*
 * Maps ConsultStats to TABLE_NEW_MSG for greenDAO, using the text column ID as primary key instead
 * of a generated row id. Every other column is NOT NULL: the counters are INTEGER, and the four
 * flags are INTEGER 0 or 1. bindValues writes all 27 fields in property order, and readEntity
 * reads them back at cursor offset plus ordinal. The position of each Property, each bind call and
 * each read call must therefore agree. updateKeyAfterInsert keeps the entity's own id and ignores
 * the SQLite row id.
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

import modulebase.db.bean.ConsultStats;

/**
 * DAO for table "TABLE_NEW_MSG" (the counter row of MsgStore).
 */
public class TableNewMsgDao extends AbstractDao<ConsultStats, String> {

    /**
     * Table name that greenDAO uses when it builds its SQL for this entity.
     */
    public static final String TABLENAME = "TABLE_NEW_MSG";

    /**
     * Properties of entity ConsultStats; their columnName is the column in SQL.
     */
    public static class Properties {
        /**
         * The key column is ID, not _id, and holds text, so the DAO's key type is String. The
         * ordinals 0 to 26 fix column order everywhere in this class.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property VideoCount = new Property(1, int.class, "videoCount", false, "VIDEO_COUNT");
        public final static Property PatientCount = new Property(2, int.class, "patientCount", false, "PATIENT_COUNT");
        public final static Property MsgCount = new Property(3, int.class, "msgCount", false, "MSG_COUNT");
        public final static Property ConsultCount = new Property(4, int.class, "consultCount", false, "CONSULT_COUNT");
        public final static Property MsgConsultCount = new Property(5, int.class, "msgConsultCount", false, "MSG_CONSULT_COUNT");
        public final static Property CallCount = new Property(6, int.class, "callCount", false, "CALL_COUNT");
        public final static Property OnlineCount = new Property(7, int.class, "onlineCount", false, "ONLINE_COUNT");
        public final static Property ChatCount = new Property(8, int.class, "chatCount", false, "CHAT_COUNT");
        public final static Property WaitRecipeCount = new Property(9, int.class, "waitRecipeCount", false, "WAIT_RECIPE_COUNT");
        public final static Property WaitRecipeNextCount = new Property(10, int.class, "waitRecipeNextCount", false, "WAIT_RECIPE_NEXT_COUNT");
        public final static Property WaitDispenseCount = new Property(11, int.class, "waitDispenseCount", false, "WAIT_DISPENSE_COUNT");
        public final static Property WaitDispenseNextCount = new Property(12, int.class, "waitDispenseNextCount", false, "WAIT_DISPENSE_NEXT_COUNT");
        public final static Property WaitChargeCount = new Property(13, int.class, "waitChargeCount", false, "WAIT_CHARGE_COUNT");
        public final static Property WaitChargeNextCount = new Property(14, int.class, "waitChargeNextCount", false, "WAIT_CHARGE_NEXT_COUNT");
        public final static Property OnlineWaitCount = new Property(15, int.class, "onlineWaitCount", false, "ONLINE_WAIT_COUNT");
        public final static Property PhoneCount = new Property(16, int.class, "phoneCount", false, "PHONE_COUNT");
        public final static Property OnlineNextCount = new Property(17, int.class, "onlineNextCount", false, "ONLINE_NEXT_COUNT");
        public final static Property NewCount = new Property(18, int.class, "newCount", false, "NEW_COUNT");
        public final static Property ExamCount = new Property(19, int.class, "examCount", false, "EXAM_COUNT");
        public final static Property VideoWaitCount = new Property(20, int.class, "videoWaitCount", false, "VIDEO_WAIT_COUNT");
        public final static Property VideoConfirmCount = new Property(21, int.class, "videoConfirmCount", false, "VIDEO_CONFIRM_COUNT");
        public final static Property VideoResultCount = new Property(22, int.class, "videoResultCount", false, "VIDEO_RESULT_COUNT");
        /**
         * The flags are declared boolean.class and occupy the last four ordinals, 23 to 26.
         */
        public final static Property MorePresRed = new Property(23, boolean.class, "morePresRed", false, "MORE_PRES_RED");
        public final static Property BookMsgRed = new Property(24, boolean.class, "bookMsgRed", false, "BOOK_MSG_RED");
        public final static Property ShowMainRed = new Property(25, boolean.class, "showMainRed", false, "SHOW_MAIN_RED");
        public final static Property MsgRed = new Property(26, boolean.class, "msgRed", false, "MSG_RED");
    }

    /**
     * Receives its DaoConfig from DaoSession, which sets up the session identity scope.
     */
    public TableNewMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * ID is TEXT PRIMARY KEY NOT NULL, so it is not a row-id alias, and an insert without an id
     * fails. The other columns have NOT NULL but no default, so every insert must supply them,
     * which bindValues always does.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_NEW_MSG\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"VIDEO_COUNT\" INTEGER NOT NULL ," +
                "\"PATIENT_COUNT\" INTEGER NOT NULL ," +
                "\"MSG_COUNT\" INTEGER NOT NULL ," +
                "\"CONSULT_COUNT\" INTEGER NOT NULL ," +
                "\"MSG_CONSULT_COUNT\" INTEGER NOT NULL ," +
                "\"CALL_COUNT\" INTEGER NOT NULL ," +
                "\"ONLINE_COUNT\" INTEGER NOT NULL ," +
                "\"CHAT_COUNT\" INTEGER NOT NULL ," +
                "\"WAIT_RECIPE_COUNT\" INTEGER NOT NULL ," +
                "\"WAIT_RECIPE_NEXT_COUNT\" INTEGER NOT NULL ," +
                "\"WAIT_DISPENSE_COUNT\" INTEGER NOT NULL ," +
                "\"WAIT_DISPENSE_NEXT_COUNT\" INTEGER NOT NULL ," +
                "\"WAIT_CHARGE_COUNT\" INTEGER NOT NULL ," +
                "\"WAIT_CHARGE_NEXT_COUNT\" INTEGER NOT NULL ," +
                "\"ONLINE_WAIT_COUNT\" INTEGER NOT NULL ," +
                "\"PHONE_COUNT\" INTEGER NOT NULL ," +
                "\"ONLINE_NEXT_COUNT\" INTEGER NOT NULL ," +
                "\"NEW_COUNT\" INTEGER NOT NULL ," +
                "\"EXAM_COUNT\" INTEGER NOT NULL ," +
                "\"VIDEO_WAIT_COUNT\" INTEGER NOT NULL ," +
                "\"VIDEO_CONFIRM_COUNT\" INTEGER NOT NULL ," +
                "\"VIDEO_RESULT_COUNT\" INTEGER NOT NULL ," +
                "\"MORE_PRES_RED\" INTEGER NOT NULL ," +
                "\"BOOK_MSG_RED\" INTEGER NOT NULL ," +
                "\"SHOW_MAIN_RED\" INTEGER NOT NULL ," +
                "\"MSG_RED\" INTEGER NOT NULL);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ConsultStats entity) {
        // Clears the earlier values so a null id leaves parameter 1 NULL instead of reusing the
        // last bound id.
        stmt.clearBindings();
        String id = entity.getId();
        // Only the id can be null. With a null id, the NOT NULL constraint on ID makes an insert
        // fail.
        if (id != null) {
            stmt.bindString(1, id);
        }
        // The parameter index is ordinal plus 1; for example, VideoCount has ordinal 1 and binds
        // parameter 2, and ExamCount has ordinal 19 and binds parameter 20.
        stmt.bindLong(2, entity.getVideoCount());
        stmt.bindLong(3, entity.getPatientCount());
        stmt.bindLong(4, entity.getMsgCount());
        stmt.bindLong(5, entity.getConsultCount());
        stmt.bindLong(6, entity.getMsgConsultCount());
        stmt.bindLong(7, entity.getCallCount());
        stmt.bindLong(8, entity.getOnlineCount());
        stmt.bindLong(9, entity.getChatCount());
        stmt.bindLong(10, entity.getWaitRecipeCount());
        stmt.bindLong(11, entity.getWaitRecipeNextCount());
        stmt.bindLong(12, entity.getWaitDispenseCount());
        stmt.bindLong(13, entity.getWaitDispenseNextCount());
        stmt.bindLong(14, entity.getWaitChargeCount());
        stmt.bindLong(15, entity.getWaitChargeNextCount());
        stmt.bindLong(16, entity.getOnlineWaitCount());
        stmt.bindLong(17, entity.getPhoneCount());
        stmt.bindLong(18, entity.getOnlineNextCount());
        stmt.bindLong(19, entity.getNewCount());
        stmt.bindLong(20, entity.getExamCount());
        stmt.bindLong(21, entity.getVideoWaitCount());
        stmt.bindLong(22, entity.getVideoConfirmCount());
        stmt.bindLong(23, entity.getVideoResultCount());
        // true is stored as 1 and false as 0, matching the INTEGER columns.
        stmt.bindLong(24, entity.getMorePresRed() ? 1L : 0L);
        stmt.bindLong(25, entity.getBookMsgRed() ? 1L : 0L);
        stmt.bindLong(26, entity.getShowMainRed() ? 1L : 0L);
        stmt.bindLong(27, entity.getMsgRed() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ConsultStats entity) {
        // Adapts a raw SQLiteStatement so both overloads share the same binding order.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key column is text, so the key is read with getString, and null only if the column
        // is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ConsultStats readEntity(Cursor cursor, int offset) {
        ConsultStats entity = new ConsultStats();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ConsultStats entity, int offset) {
        // The counters are read without isNull checks because their columns are NOT NULL. The
        // cursor index is offset plus ordinal; for example, with offset 0, WAIT_RECIPE_COUNT is
        // column 9.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVideoCount(cursor.getInt(offset + 1));
        entity.setPatientCount(cursor.getInt(offset + 2));
        entity.setMsgCount(cursor.getInt(offset + 3));
        entity.setConsultCount(cursor.getInt(offset + 4));
        entity.setMsgConsultCount(cursor.getInt(offset + 5));
        entity.setCallCount(cursor.getInt(offset + 6));
        entity.setOnlineCount(cursor.getInt(offset + 7));
        entity.setChatCount(cursor.getInt(offset + 8));
        entity.setWaitRecipeCount(cursor.getInt(offset + 9));
        entity.setWaitRecipeNextCount(cursor.getInt(offset + 10));
        entity.setWaitDispenseCount(cursor.getInt(offset + 11));
        entity.setWaitDispenseNextCount(cursor.getInt(offset + 12));
        entity.setWaitChargeCount(cursor.getInt(offset + 13));
        entity.setWaitChargeNextCount(cursor.getInt(offset + 14));
        entity.setOnlineWaitCount(cursor.getInt(offset + 15));
        entity.setPhoneCount(cursor.getInt(offset + 16));
        entity.setOnlineNextCount(cursor.getInt(offset + 17));
        entity.setNewCount(cursor.getInt(offset + 18));
        entity.setExamCount(cursor.getInt(offset + 19));
        entity.setVideoWaitCount(cursor.getInt(offset + 20));
        entity.setVideoConfirmCount(cursor.getInt(offset + 21));
        entity.setVideoResultCount(cursor.getInt(offset + 22));
        // Any non-zero stored value reads as true, so 1 gives true and 0 gives false.
        entity.setMorePresRed(cursor.getShort(offset + 23) != 0);
        entity.setBookMsgRed(cursor.getShort(offset + 24) != 0);
        entity.setShowMainRed(cursor.getShort(offset + 25) != 0);
        entity.setMsgRed(cursor.getShort(offset + 26) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(ConsultStats entity, long rowId) {
        // The row id SQLite returns is not this table's key, so the entity's own text id is
        // returned unchanged and the entity is not modified.
        return entity.getId();
    }

    @Override
    public String getKey(ConsultStats entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ConsultStats entity) {
        // Every new ConsultStats has id "100", so this is true unless setId(null) was called.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // The bean has setters, so greenDAO treats it as updateable.
        return true;
    }
}
