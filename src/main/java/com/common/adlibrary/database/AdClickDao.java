/*
 * Maps AdClick entities to rows of the AD_CLICK SQLite table for greenDAO. Properties, the CREATE
 * TABLE statement, the bind methods and the cursor readers all share one column order: position 0
 * is the _id key and positions 1 to 10 hold the remaining fields, with statement parameters at
 * that position plus one. Writing goes through bindValues into a reused insert or update
 * statement, reading goes through readEntity or readKey from a cursor offset, and after an insert
 * updateKeyAfterInsert copies SQLite's row id back into the entity so later updates and deletes
 * can find the row.
 */
package com.common.adlibrary.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "AD_CLICK".
*/
public class AdClickDao extends AbstractDao<AdClick, Long> {

    /**
     * Must stay equal to the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "AD_CLICK";

    /**
     * Properties of entity AdClick.
    */
    public static class Properties {
        /**
         * Ordinals here are the cursor column offsets used by readEntity and readKey; only Id is a
         * primary key, and it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Adid = new Property(1, String.class, "adid", false, "ADID");
        public final static Property Position = new Property(2, String.class, "position", false, "POSITION");
        public final static Property Adnetwork = new Property(3, String.class, "adnetwork", false, "ADNETWORK");
        public final static Property Adtype = new Property(4, String.class, "adtype", false, "ADTYPE");
        /**
         * Held as a java.util.Date in the entity but stored as an INTEGER of epoch milliseconds,
         * converted in bindValues and readEntity.
         */
        public final static Property Time = new Property(5, Date.class, "time", false, "TIME");
        public final static Property Redundancyone = new Property(6, String.class, "redundancyone", false, "REDUNDANCYONE");
        public final static Property Redundancytwo = new Property(7, String.class, "redundancytwo", false, "REDUNDANCYTWO");
        public final static Property Redundancythree = new Property(8, String.class, "redundancythree", false, "REDUNDANCYTHREE");
        public final static Property Redundancyfour = new Property(9, String.class, "redundancyfour", false, "REDUNDANCYFOUR");
        public final static Property Redundancyfive = new Property(10, String.class, "redundancyfive", false, "REDUNDANCYFIVE");
    }


    public AdClickDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used when the DAO belongs to a DaoSession, which is handed to the base class alongside the
     * config.
     */
    public AdClickDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing database does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY makes the column SQLite's rowid alias, so inserting with a null
        // id lets SQLite assign one.
        db.execSQL("CREATE TABLE " + constraint + "\"AD_CLICK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ADID\" TEXT," + // 1: adid
                "\"POSITION\" TEXT," + // 2: position
                "\"ADNETWORK\" TEXT," + // 3: adnetwork
                "\"ADTYPE\" TEXT," + // 4: adtype
                "\"TIME\" INTEGER," + // 5: time
                "\"REDUNDANCYONE\" TEXT," + // 6: redundancyone
                "\"REDUNDANCYTWO\" TEXT," + // 7: redundancytwo
                "\"REDUNDANCYTHREE\" TEXT," + // 8: redundancythree
                "\"REDUNDANCYFOUR\" TEXT," + // 9: redundancyfour
                "\"REDUNDANCYFIVE\" TEXT);"); // 10: redundancyfive
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table fails with an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_CLICK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdClick entity) {
        // Bindings are cleared first because the statement is reused; a null field is then left
        // unbound, which SQLite stores as NULL, so a previous entity's value cannot carry into
        // this row.
        stmt.clearBindings();
        
        Long id = entity.getId();
        if (id != null) {
            // Bind index is the Properties ordinal plus one because SQLite parameters are 1-based:
            // id binds at 1 and redundancyfive at 11.
            stmt.bindLong(1, id);
        }
 
        String adid = entity.getAdid();
        if (adid != null) {
            stmt.bindString(2, adid);
        }
 
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(3, position);
        }
 
        String adnetwork = entity.getAdnetwork();
        if (adnetwork != null) {
            stmt.bindString(4, adnetwork);
        }
 
        String adtype = entity.getAdtype();
        if (adtype != null) {
            stmt.bindString(5, adtype);
        }
 
        Date time = entity.getTime();
        if (time != null) {
            // A Date whose getTime() is 1000 binds as 1000 and reads back as new Date(1000).
            stmt.bindLong(6, time.getTime());
        }
 
        String redundancyone = entity.getRedundancyone();
        if (redundancyone != null) {
            stmt.bindString(7, redundancyone);
        }
 
        String redundancytwo = entity.getRedundancytwo();
        if (redundancytwo != null) {
            stmt.bindString(8, redundancytwo);
        }
 
        String redundancythree = entity.getRedundancythree();
        if (redundancythree != null) {
            stmt.bindString(9, redundancythree);
        }
 
        String redundancyfour = entity.getRedundancyfour();
        if (redundancyfour != null) {
            stmt.bindString(10, redundancyfour);
        }
 
        String redundancyfive = entity.getRedundancyfive();
        if (redundancyfive != null) {
            stmt.bindString(11, redundancyfive);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdClick entity) {
        stmt.clearBindings();
        
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String adid = entity.getAdid();
        if (adid != null) {
            stmt.bindString(2, adid);
        }
 
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(3, position);
        }
 
        String adnetwork = entity.getAdnetwork();
        if (adnetwork != null) {
            stmt.bindString(4, adnetwork);
        }
 
        String adtype = entity.getAdtype();
        if (adtype != null) {
            stmt.bindString(5, adtype);
        }
 
        Date time = entity.getTime();
        if (time != null) {
            stmt.bindLong(6, time.getTime());
        }
 
        String redundancyone = entity.getRedundancyone();
        if (redundancyone != null) {
            stmt.bindString(7, redundancyone);
        }
 
        String redundancytwo = entity.getRedundancytwo();
        if (redundancytwo != null) {
            stmt.bindString(8, redundancytwo);
        }
 
        String redundancythree = entity.getRedundancythree();
        if (redundancythree != null) {
            stmt.bindString(9, redundancythree);
        }
 
        String redundancyfour = entity.getRedundancyfour();
        if (redundancyfour != null) {
            stmt.bindString(10, redundancyfour);
        }
 
        String redundancyfive = entity.getRedundancyfive();
        if (redundancyfive != null) {
            stmt.bindString(11, redundancyfive);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row; a NULL _id yields a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AdClick readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first because getLong returns 0 for NULL, so a NULL id
        // or TIME would otherwise become 0 or the epoch instead of null.
        AdClick entity = new AdClick( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // adid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // position
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // adnetwork
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // adtype
            cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)), // time
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // redundancyone
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // redundancytwo
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // redundancythree
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // redundancyfour
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // redundancyfive
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AdClick entity, int offset) {
        // Refreshes an existing entity in place with the same offsets as the constructor form,
        // overwriting every field, including fields whose column is now NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAdid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPosition(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAdnetwork(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAdtype(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
        entity.setRedundancyone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRedundancytwo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRedundancythree(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRedundancyfour(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRedundancyfive(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AdClick entity, long rowId) {
        // The row id equals _id because _id is the rowid alias, so the entity now has the key used
        // by later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AdClick entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AdClick entity) {
        // An entity with no id is treated as not yet inserted.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO issue UPDATE statements for this table, matched by the _id
        // key.
        return true;
    }
    
}
