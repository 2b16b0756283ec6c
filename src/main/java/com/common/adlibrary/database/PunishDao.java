/*
 * Maps Punish entities to the PUNISH table for greenDAO. Properties fixes each column's ordinal,
 * Java type and column name; bindValues writes an entity into a statement in that order, and
 * readEntity builds one from a cursor row at the same offsets. The id is the only key and may be
 * null: an insert then leaves _id unbound so SQLite assigns the row id, and updateKeyAfterInsert
 * copies that id back into the entity. Rows are written and read whole; refreshing an existing
 * entity from a cursor throws.
 */
package com.common.adlibrary.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "PUNISH", in the form of AdClickDao. */
public class PunishDao extends AbstractDao<Punish, Long> {

    public static final String TABLENAME = "PUNISH";

    public static class Properties {
        /**
         * Ordinal 0 is both the cursor offset readKey uses and bind index 1, so the ordinals, the
         * bind indexes and readEntity's offsets must stay in the same order as the columns in
         * createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Punish_time = new Property(1, int.class, "punish_time", false, "PUNISH_TIME");
        public final static Property Punish_type = new Property(2, String.class, "punish_type", false, "PUNISH_TYPE");
        public final static Property Keep_time = new Property(3, int.class, "keep_time", false, "KEEP_TIME");
        public final static Property Resume_time = new Property(4, long.class, "resume_time", false, "RESUME_TIME");
    }

    public PunishDao(DaoConfig config) {
        super(config);
    }

    public PunishDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating over an existing table is a no-op instead of an SQL
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PUNISH\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"PUNISH_TIME\" INTEGER NOT NULL ," +
                "\"PUNISH_TYPE\" TEXT," +
                "\"KEEP_TIME\" INTEGER NOT NULL ," +
                "\"RESUME_TIME\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUNISH\"");
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Punish entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Punish entity) {
        stmt.clearBindings();
        // A null id is left unbound, so the INTEGER PRIMARY KEY column receives a row id chosen by
        // SQLite.
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getPunish_time());
        // A null type stays unbound and is stored as NULL in the TEXT column; readEntity turns it
        // back into null.
        if (entity.getPunish_type() != null) stmt.bindString(3, entity.getPunish_type());
        stmt.bindLong(4, entity.getKeep_time());
        stmt.bindLong(5, entity.getResume_time());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives a null key rather than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Punish readEntity(Cursor cursor, int offset) {
        // Offsets 1 to 4 follow Properties ordinals 1 to 4: start seconds, type, length, end
        // milliseconds.
        return new Punish(readKey(cursor, offset), cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.getInt(offset + 3), cursor.getLong(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, Punish entity, int offset) {
        // Only whole new entities come from rows; this in-place form always throws.
        throw new UnsupportedOperationException("Punish rows are never refreshed");
    }

    @Override
    protected final Long updateKeyAfterInsert(Punish entity, long rowId) {
        // Writes the row id SQLite assigned into the entity, so getKey and hasKey see it after
        // insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Punish entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Punish entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return false;
    }
}
