/*
 * Maps ADEntity objects to rows of the ADENTITY SQLite table through greenDAO, keyed by the string
 * id. createTable and dropTable manage the schema. bindValues copies fields into a statement's
 * parameters, and the readEntity methods copy a cursor row back, both in the column order fixed by
 * Properties. greenDAO's AbstractDao calls these hooks for inserts, updates and loads, and uses
 * getKey, hasKey and updateKeyAfterInsert to track identity, so the column order must stay
 * identical across all of them.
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

import com.lanrivel.watchbar.tv.bean.ADEntity;

/**
 * DAO for table "ADENTITY".
 */
public class ADEntityDao extends AbstractDao<ADEntity, String> {

    public static final String TABLENAME = "ADENTITY";

    /**
     * Properties of entity ADEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the 0-based column ordinal, used as the cursor offset in
         * readEntity; bindValues uses the same position plus one.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property ShowTime = new Property(1, int.class, "showTime", false, "SHOW_TIME");
        public final static Property Sort = new Property(2, int.class, "sort", false, "SORT");
        public final static Property SrcUrl = new Property(3, String.class, "srcUrl", false, "SRC_URL");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Create_time = new Property(5, long.class, "create_time", false, "CREATE_TIME");
        public final static Property FileName = new Property(6, String.class, "fileName", false, "FILE_NAME");
        public final static Property SaveDirPath = new Property(7, String.class, "saveDirPath", false, "SAVE_DIR_PATH");
        public final static Property CompletedSize = new Property(8, long.class, "completedSize", false, "COMPLETED_SIZE");
        public final static Property ToolSize = new Property(9, long.class, "toolSize", false, "TOOL_SIZE");
        public final static Property DownloadStatus = new Property(10, int.class, "downloadStatus", false, "DOWNLOAD_STATUS");
    }

    public ADEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ADEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so it can run
        // on an existing database without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns, while String fields may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ADENTITY\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"SHOW_TIME\" INTEGER NOT NULL ," + // 1: showTime
                "\"SORT\" INTEGER NOT NULL ," + // 2: sort
                "\"SRC_URL\" TEXT ," + // 3: srcUrl
                "\"NAME\" TEXT ," + // 4: name
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 5: create_time
                "\"FILE_NAME\" TEXT ," + // 6: fileName
                "\"SAVE_DIR_PATH\" TEXT ," + // 7: saveDirPath
                "\"COMPLETED_SIZE\" INTEGER NOT NULL ," + // 8: completedSize
                "\"TOOL_SIZE\" INTEGER NOT NULL ," + // 9: toolSize
                "\"DOWNLOAD_STATUS\" INTEGER NOT NULL );"); // 10: downloadStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ADEntity entity) {
        // Clearing comes first because statements are reused: a null String field is simply not
        // bound, and only a cleared slot then inserts NULL instead of the previous row's value.
        stmt.clearBindings();

        // Parameter indices are 1-based, so id at column 0 binds to 1 and downloadStatus at column
        // 10 binds to 11.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        // int and long fields are always bound, with no null check, because their columns are NOT
        // NULL.
        stmt.bindLong(2, entity.getShowTime());
        stmt.bindLong(3, entity.getSort());

        String srcUrl = entity.getSrcUrl();
        if (srcUrl != null) {
            stmt.bindString(4, srcUrl);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        stmt.bindLong(6, entity.getCreate_time());

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(7, fileName);
        }

        String saveDirPath = entity.getSaveDirPath();
        if (saveDirPath != null) {
            stmt.bindString(8, saveDirPath);
        }
        stmt.bindLong(9, entity.getCompletedSize());
        stmt.bindLong(10, entity.getToolSize());
        stmt.bindLong(11, entity.getDownloadStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ADEntity entity) {
        // Adapts the platform SQLiteStatement and sends it through the same binding code, so both
        // paths bind identically.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, and the key sits at offset +
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ADEntity readEntity(Cursor cursor, int offset) {
        ADEntity entity = new ADEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ADEntity entity, int offset) {
        // Only String columns check isNull; numeric columns are read directly and rely on their
        // NOT NULL constraint.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setShowTime(cursor.getInt(offset + 1));
        entity.setSort(cursor.getInt(offset + 2));
        entity.setSrcUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreate_time(cursor.getLong(offset + 5));
        entity.setFileName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSaveDirPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCompletedSize(cursor.getLong(offset + 8));
        entity.setToolSize(cursor.getLong(offset + 9));
        entity.setDownloadStatus(cursor.getInt(offset + 10));
     }
    
    @Override
    protected final String updateKeyAfterInsert(ADEntity entity, long rowId) {
        // The key is the entity's own id, not the SQLite rowId, so nothing is assigned after the
        // insert.
        return entity.getId();
    }
    
    @Override
    public String getKey(ADEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ADEntity entity) {
        // An entity whose id is null counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
