/*
 * Maps DownloadAppEntity objects to the DOWNLOAD_APP_ENTITY table through greenDAO, keyed by the
 * string downloadId rather than an SQLite row id. DaoMaster calls the static createTable and
 * dropTable. bindValues and the readEntity methods translate between entity fields and the
 * thirteen columns listed in Properties, in the same order. AbstractDao drives these hooks on
 * insert, update and query, and relies on getKey, hasKey and updateKeyAfterInsert to find each
 * entity's identity.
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

import com.lanrivel.watchbar.tv.bean.DownloadAppEntity;

/**
 * DAO for table "DOWNLOAD_APP_ENTITY".
 */
public class DownloadAppEntityDao extends AbstractDao<DownloadAppEntity, String> {

    public static final String TABLENAME = "DOWNLOAD_APP_ENTITY";

    /**
     * Properties of entity DownloadAppEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 12 and must match both the CREATE TABLE column order and the
         * offsets in readEntity; the boolean marks DOWNLOAD_ID as the primary key.
         */
        public final static Property DownloadId = new Property(0, String.class, "downloadId", true, "DOWNLOAD_ID");
        public final static Property ToolSize = new Property(1, long.class, "toolSize", false, "TOOL_SIZE");
        public final static Property CompletedSize = new Property(2, long.class, "completedSize", false, "COMPLETED_SIZE");
        public final static Property AppUrl = new Property(3, String.class, "appUrl", false, "APP_URL");
        public final static Property SaveDirPath = new Property(4, String.class, "saveDirPath", false, "SAVE_DIR_PATH");
        public final static Property FileName = new Property(5, String.class, "fileName", false, "FILE_NAME");
        /**
         * Primitive properties such as downloadStatus and versionCode map to NOT NULL INTEGER
         * columns.
         */
        public final static Property DownloadStatus = new Property(6, int.class, "downloadStatus", false, "DOWNLOAD_STATUS");
        public final static Property Name = new Property(7, String.class, "name", false, "NAME");
        public final static Property VersionName = new Property(8, String.class, "versionName", false, "VERSION_NAME");
        public final static Property VersionCode = new Property(9, int.class, "versionCode", false, "VERSION_CODE");
        public final static Property PackageName = new Property(10, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property Info = new Property(11, String.class, "info", false, "INFO");
        public final static Property Update_date = new Property(12, String.class, "update_date", false, "UPDATE_DATE");
    }

    public DownloadAppEntityDao(DaoConfig config) {
        super(config);
    }
    
    public DownloadAppEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS so repeated creation does no harm; DaoMaster's onCreate
        // passes false.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DOWNLOAD_ID is TEXT PRIMARY KEY NOT NULL, so inserting an entity whose downloadId is
        // null is rejected by the database.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_APP_ENTITY\" (" + //
                "\"DOWNLOAD_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: downloadId
                "\"TOOL_SIZE\" INTEGER NOT NULL ," + // 1: toolSize
                "\"COMPLETED_SIZE\" INTEGER NOT NULL ," + // 2: completedSize
                "\"APP_URL\" TEXT ," + // 3: appUrl
                "\"SAVE_DIR_PATH\" TEXT ," + // 4: saveDirPath
                "\"FILE_NAME\" TEXT ," + // 5: fileName
                "\"DOWNLOAD_STATUS\" INTEGER NOT NULL ," + // 6: downloadStatus
                "\"NAME\" TEXT ," + // 7: name
                "\"VERSION_NAME\" TEXT ," + // 8: versionName
                "\"VERSION_CODE\" INTEGER NOT NULL ," + // 9: versionCode
                "\"PACKAGE_NAME\" TEXT ," + // 10: packageName
                "\"INFO\" TEXT ," + // 11: info
                "\"UPDATE_DATE\" TEXT );"); // 12: update_date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that does not exist throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_APP_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadAppEntity entity) {
        // Without clearing, a String field that is null now would keep the value bound for the
        // previous entity, because null fields are skipped below.
        stmt.clearBindings();

        String downloadId = entity.getDownloadId();
        if (downloadId != null) {
            stmt.bindString(1, downloadId);
        }
        // Properties ordinal n binds to parameter n + 1, so toolSize (1) goes to 2 and update_date
        // (12) goes to 13.
        stmt.bindLong(2, entity.getToolSize());
        stmt.bindLong(3, entity.getCompletedSize());

        String appUrl = entity.getAppUrl();
        if (appUrl != null) {
            stmt.bindString(4, appUrl);
        }

        String saveDirPath = entity.getSaveDirPath();
        if (saveDirPath != null) {
            stmt.bindString(5, saveDirPath);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(6, fileName);
        }
        // Numeric fields are bound without a null check because their columns reject NULL.
        stmt.bindLong(7, entity.getDownloadStatus());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }

        String versionName = entity.getVersionName();
        if (versionName != null) {
            stmt.bindString(9, versionName);
        }
        stmt.bindLong(10, entity.getVersionCode());

        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(11, packageName);
        }

        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(12, info);
        }

        String update_date = entity.getUpdate_date();
        if (update_date != null) {
            stmt.bindString(13, update_date);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadAppEntity entity) {
        // Adapts the platform statement so one binding method serves both statement types.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the cursor, at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public DownloadAppEntity readEntity(Cursor cursor, int offset) {
        DownloadAppEntity entity = new DownloadAppEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DownloadAppEntity entity, int offset) {
        // Each read uses offset plus ordinal: versionCode is at offset + 9, so a row starting at
        // index 3 of a wider cursor reads it at index 12.
        entity.setDownloadId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setToolSize(cursor.getLong(offset + 1));
        entity.setCompletedSize(cursor.getLong(offset + 2));
        entity.setAppUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSaveDirPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDownloadStatus(cursor.getInt(offset + 6));
        entity.setName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVersionName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVersionCode(cursor.getInt(offset + 9));
        entity.setPackageName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setInfo(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // update_date is stored as TEXT and copied as a plain String, with no date parsing.
        entity.setUpdate_date(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    protected final String updateKeyAfterInsert(DownloadAppEntity entity, long rowId) {
        // The entity already carries its key, so the SQLite rowId from the insert is not used.
        return entity.getDownloadId();
    }
    
    @Override
    public String getKey(DownloadAppEntity entity) {
        // Returns null for a null entity; otherwise it returns downloadId, which may itself be
        // null before it is set.
        if(entity != null) {
            return entity.getDownloadId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadAppEntity entity) {
        // A null downloadId means greenDAO treats the entity as not yet having a key.
        return entity.getDownloadId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
