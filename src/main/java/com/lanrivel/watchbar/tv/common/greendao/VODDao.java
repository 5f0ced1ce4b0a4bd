/*
 * Maps VOD objects to rows of a SQLite table whose Long key comes from an AUTOINCREMENT _id
 * column. A new entity with a null id is inserted with _id left unbound, so SQLite assigns the row
 * id. updateKeyAfterInsert then copies that id back into the entity. Columns keep the Properties
 * order, bound as ordinal+1 and read at offset+ordinal.
 */
package com.lanrivel.watchbar.tv.common.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.lanrivel.watchbar.tv.bean.VOD;

/**
 * DAO for table "VOD".
 */
public class VODDao extends AbstractDao<VOD, Long> {

    public static final String TABLENAME = "VOD";

    /**
     * Properties of entity VOD.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Vod_id = new Property(1, String.class, "vod_id", false, "VOD_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property PictureUrl = new Property(3, String.class, "pictureUrl", false, "PICTURE_URL");
        public final static Property UserId = new Property(4, String.class, "userId", false, "USER_ID");
        public final static Property Watch_time = new Property(5, long.class, "watch_time", false, "WATCH_TIME");
    }

    public VODDao(DaoConfig config) {
        super(config);
    }
    
    public VODDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Only with ifNotExists true is a repeat call harmless; otherwise CREATE TABLE fails on an
        // existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VOD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VOD_ID\" TEXT ," + // 1: vod_id
                "\"NAME\" TEXT ," + // 2: name
                "\"PICTURE_URL\" TEXT ," + // 3: pictureUrl
                "\"USER_ID\" TEXT ," + // 4: userId
                "\"WATCH_TIME\" INTEGER NOT NULL );"); // 5: watch_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VOD entity) {
        // The reused statement must be cleared, or values from the previous entity would stay
        // bound. A null id stays unbound, so SQLite picks a new _id larger than any used before.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A non-null id is bound as is, so insert writes that exact key; an id already present
            // makes a plain insert fail on the primary key.
            stmt.bindLong(1, id);
        }

        String vod_id = entity.getVod_id();
        if (vod_id != null) {
            stmt.bindString(2, vod_id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(4, pictureUrl);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }
        // Always bound, since WATCH_TIME is NOT NULL and has no null branch.
        stmt.bindLong(6, entity.getWatch_time());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VOD entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset + 0 is _id; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VOD readEntity(Cursor cursor, int offset) {
        VOD entity = new VOD();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VOD entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVod_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPictureUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Read without a null check because the column is NOT NULL.
        entity.setWatch_time(cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(VOD entity, long rowId) {
        // Stores the SQLite-assigned row id in the entity, so later updates and deletes find the
        // row; for example, rowId 8 sets id 8.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(VOD entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VOD entity) {
        // A null id means there is no key to update or delete by.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
