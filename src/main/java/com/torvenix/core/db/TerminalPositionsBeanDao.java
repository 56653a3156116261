/*
 * Maps TerminalPositionsBean to the TERMINAL_POSITIONS_BEAN table for greenDAO. Property ordinals
 * 0 to 4 follow the column order in createTable. bindValues uses 1-based statement indices
 * (ordinal + 1), while readEntity and readKey read at cursor offset + ordinal. The primary key is
 * _id at ordinal 1, not the first column, so readKey reads offset + 1 and updateKeyAfterInsert
 * writes the new row id into the entity's id. Reordering the columns means updating the
 * Properties, createTable, both bindValues methods and both readEntity methods together.
 */
package com.torvenix.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torvenix.sdk.http.bean.MessageCenter.TerminalPositionsBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TERMINAL_POSITIONS_BEAN".
*/
public class TerminalPositionsBeanDao extends AbstractDao<TerminalPositionsBean, Long> {

    public static final String TABLENAME = "TERMINAL_POSITIONS_BEAN";

    /**
     * Properties of entity TerminalPositionsBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Ordinal 0 and nullable; the false argument marks it as not the primary key.
         */
        public final static Property terminalPositionsId = new Property(0, Long.class, "terminalPositionsId", false, "TERMINAL_POSITIONS_ID");
        /**
         * The only property flagged as primary key (true), stored in the "_id" column at ordinal
         * 1.
         */
        public final static Property id = new Property(1, Long.class, "id", true, "_id");
        public final static Property code = new Property(2, String.class, "code", false, "CODE");
        public final static Property name = new Property(3, String.class, "name", false, "NAME");
        /**
         * A primitive long, which is why the column is NOT NULL and is always bound and read with
         * no null check.
         */
        public final static Property terminalId = new Property(4, long.class, "terminalId", false, "TERMINAL_ID");
    };


    public TerminalPositionsBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant used when the DAO is registered with a DaoSession.
     */
    public TerminalPositionsBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, creating an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TERMINAL_POSITIONS_BEAN\" (" +
                "\"TERMINAL_POSITIONS_ID\" INTEGER," + // 0: terminalPositionsId
                "\"_id\" INTEGER PRIMARY KEY ," + // 1: id
                "\"CODE\" TEXT," + // 2: code
                "\"NAME\" TEXT," + // 3: name
                "\"TERMINAL_ID\" INTEGER NOT NULL );"); // 4: terminalId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TERMINAL_POSITIONS_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TerminalPositionsBean entity) {
        // Null fields are skipped rather than bound, so clearing first stops a reused statement
        // from keeping the previous entity's value; a slot left unbound is written as SQL NULL.
        stmt.clearBindings();
 
        Long terminalPositionsId = entity.getTerminalPositionsId();
        if (terminalPositionsId != null) {
            stmt.bindLong(1, terminalPositionsId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        // Index 5 is always bound because terminalId is primitive and cannot be null.
        stmt.bindLong(5, entity.getTerminalId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TerminalPositionsBean entity) {
        stmt.clearBindings();
 
        Long terminalPositionsId = entity.getTerminalPositionsId();
        if (terminalPositionsId != null) {
            stmt.bindLong(1, terminalPositionsId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getTerminalId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key lives in the second column, so it is read at offset + 1; a NULL there gives a
        // null key.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public TerminalPositionsBean readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow ordinals 0 to 4 in order; only terminalId is read without a
        // null check.
        TerminalPositionsBean entity = new TerminalPositionsBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // terminalPositionsId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // code
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.getLong(offset + 4) // terminalId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TerminalPositionsBean entity, int offset) {
        // Refills an existing entity in place, using the same column layout as the constructing
        // readEntity.
        entity.setTerminalPositionsId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTerminalId(cursor.getLong(offset + 4));
    }
    
    @Override
    protected final Long updateKeyAfterInsert(TerminalPositionsBean entity, long rowId) {
        // rowId is the value SQLite assigned on insert. For example, inserting with a null id when
        // the next rowid is 12 sets the entity's id to 12 and returns 12.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TerminalPositionsBean entity) {
        // Returns null both for a null entity and for an entity that has not been inserted yet.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(TerminalPositionsBean entity) {
        // Unlike getKey, this requires a non-null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
