/*
 * Maps DownloadVODEntity objects to rows of a SQLite table for greenDAO's AbstractDao, keyed by a
 * text id that the caller supplies. The Properties ordinals fix each column's position: bindValues
 * writes column n to parameter n+1, and readKey and readEntity read it at cursor offset+n. The
 * table DDL, Properties, binding and reading must therefore keep the same order. The boolean
 * isChecked is stored as an integer.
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

import com.lanrivel.watchbar.tv.bean.DownloadVODEntity;

/**
 * DAO for table "DOWNLOAD_VODENTITY".
 */
public class DownloadVODEntityDao extends AbstractDao<DownloadVODEntity, String> {

    public static final String TABLENAME = "DOWNLOAD_VODENTITY";

    /**
     * Properties of entity DownloadVODEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property PictureUrl = new Property(2, String.class, "pictureUrl", false, "PICTURE_URL");
        public final static Property IsChecked = new Property(3, boolean.class, "isChecked", false, "IS_CHECKED");
    }

    public DownloadVODEntityDao(DaoConfig config) {
        super(config);
    }
    
    public DownloadVODEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a repeat call leaves an existing table alone; with false, CREATE
        // TABLE fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_VODENTITY\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"PICTURE_URL\" TEXT ," + // 2: pictureUrl
                "\"IS_CHECKED\" INTEGER NOT NULL );"); // 3: isChecked
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_VODENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadVODEntity entity) {
        // The statement is reused across entities, so old bindings are cleared first and a null
        // field simply stays NULL. The id must be set before insert, because the ID column is NOT
        // NULL.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(3, pictureUrl);
        }
        // Written as 1 for true and 0 for false into the NOT NULL integer column.
        stmt.bindLong(4, entity.getIsChecked() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadVODEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so offset + 0 is ID; a NULL
        // there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public DownloadVODEntity readEntity(Cursor cursor, int offset) {
        DownloadVODEntity entity = new DownloadVODEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DownloadVODEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPictureUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // No null check is needed because the column is NOT NULL; any non-zero value reads as
        // true, for example 1 gives true and 0 gives false.
        entity.setIsChecked(cursor.getShort(offset + 3) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(DownloadVODEntity entity, long rowId) {
        // SQLite's rowId is ignored, because the text id set by the caller before insert is
        // already the key.
        return entity.getId();
    }
    
    @Override
    public String getKey(DownloadVODEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadVODEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refill an existing instance in place through the
        // three-argument readEntity.
        return true;
    }
    
}
