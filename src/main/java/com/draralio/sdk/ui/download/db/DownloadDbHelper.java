/*
 * Stores download records in one SQLite table, where rows are looked up and updated by package
 * name. A single shared instance comes from getInstance. Every public data method first calls
 * ensureOpen, which opens the writable database on demand; if opening fails, the method returns
 * early or returns an empty entity. saveEntity looks a record up with queryByPackage and then
 * either inserts it or updates it through updateByColumn, so each package is meant to map to one
 * row. All public methods synchronize on the instance, so only one thread at a time touches the
 * shared database field.
 */
package com.draralio.sdk.ui.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.HashMap;

public class DownloadDbHelper extends SQLiteOpenHelper {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private volatile static DownloadDbHelper instance;
    /**
     * Upgrade statements keyed as "old|new" version pairs; onUpgrade runs the one whose key
     * matches.
     */
    private HashMap<String, String> upgradeSqls = new HashMap<>();
    private static int dbVersion = 1;
    private final String tableName = "downad"; // 表名
    /**
     * Cached writable handle, opened by ensureOpen and reopened there after close() has closed it.
     */
    private volatile SQLiteDatabase database;

    private DownloadDbHelper(@Nullable Context context) {
        super(context, "downloadDB", null, dbVersion);
    }

    /**
     * Only the first call's context builds the helper; later calls return the same instance
     * whatever context they pass.
     */
    public synchronized static DownloadDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadDbHelper(context);
        }
        return instance;
    }

    /**
     * 通过包名查询Entity
     *
     * @param packageName 需要匹配的包名
     * @return DownloadEntity
     */
    public synchronized DownloadEntity queryByPackage(String packageName) {
        // An empty entity rather than null means "not found", so callers test getPackageName() for
        // emptiness instead of testing for null.
        if (!ensureOpen()) {
            return new DownloadEntity();
        }
        Cursor cursor = null;
        DownloadEntity entity = new DownloadEntity();
        try {
            cursor = database.query(tableName, new String[]{
                            DbColumn.TABLE_URL.columnName,
                            DbColumn.TABLE_APP_NAME.columnName,
                            DbColumn.TABLE_INSTALL_TIME.columnName,
                            DbColumn.TABLE_PACKAGE.columnName,
                            DbColumn.TABLE_STATE.columnName,
                            DbColumn.TABLE_PATH.columnName,
                            DbColumn.TABLE_URL_DATA.columnName
                    },
                    DbColumn.TABLE_PACKAGE.columnName + "=?", new String[]{packageName}
                    , null, null, null);
            // Indexes are resolved by column name, so the order of the projection above does not
            // matter.
            int indexUrlData = cursor.getColumnIndex(DbColumn.TABLE_URL_DATA.columnName);
            int indexInstallTime = cursor.getColumnIndex(DbColumn.TABLE_INSTALL_TIME.columnName);
            int indexUrl = cursor.getColumnIndex(DbColumn.TABLE_URL.columnName);
            int indexappName = cursor.getColumnIndex(DbColumn.TABLE_APP_NAME.columnName);
            int indexPackage = cursor.getColumnIndex(DbColumn.TABLE_PACKAGE.columnName);
            int indexState = cursor.getColumnIndex(DbColumn.TABLE_STATE.columnName);
            int indexPath = cursor.getColumnIndex(DbColumn.TABLE_PATH.columnName);

            // Only the first matching row is read; if several rows share the package, the rest are
            // ignored.
            if (cursor.moveToNext()) {
                String url = cursor.getString(indexUrl);
                String urlData = cursor.getString(indexUrlData);
                long installTime = cursor.getLong(indexInstallTime);
                String appName = cursor.getString(indexappName);
                String pkg = cursor.getString(indexPackage);
                int state = cursor.getInt(indexState);
                String path = cursor.getString(indexPath);
                entity.setUrl(url);
                entity.setUrlData(urlData);
                entity.setInstallTime(installTime);
                entity.setAppName(appName);
                entity.setPackageName(pkg);
                entity.setState(state);
                entity.setApkPath(path);
            }
        } catch (Throwable e) {
            // A query failure is only logged, and the method returns the entity as filled so far,
            // usually still empty.
            e.printStackTrace();

        } finally {
            // The cursor is closed on success, on no match and after an exception.
            if (cursor != null) cursor.close();
        }
        return entity;
    }

    /**
     * 更新数据
     *
     * @param values   新插入的内容
     * @param whereKey 需要匹配的键
     */
    public synchronized void updateByColumn(ContentValues values, String whereKey) {
        if (!ensureOpen()) {
            return;
        }
        // The WHERE clause always compares the package column; whereKey only picks which entry of
        // values supplies the compared value, so values must contain whereKey, or get() returns
        // null and toString() throws.
        database.update(tableName, values, DbColumn.TABLE_PACKAGE.columnName + "=?", new String[]{values.get(whereKey).toString()});
    }

    /**
     * 保存数据
     *
     * @param entity DB对象
     */
    public synchronized void saveEntity(DownloadEntity entity) {
        if (!ensureOpen()) {
            return;
        }
        // This lookup decides between insert and update; calling it re-enters this object's
        // monitor, which synchronized methods allow.
        DownloadEntity entity1 = queryByPackage(entity.getPackageName());
        ContentValues values = new ContentValues();
        values.put(DbColumn.TABLE_APP_NAME.columnName, entity.getAppName());
        values.put(DbColumn.TABLE_URL.columnName, entity.getApkPath());
        // The install time column is set to the moment of saving, not taken from the entity.
        values.put(DbColumn.TABLE_INSTALL_TIME.columnName, System.currentTimeMillis());
        values.put(DbColumn.TABLE_PACKAGE.columnName, entity.getPackageName());
        values.put(DbColumn.TABLE_STATE.columnName, entity.getState());
        values.put(DbColumn.TABLE_URL_DATA.columnName, entity.getUrlData());
        values.put(DbColumn.TABLE_PATH.columnName, entity.getUrl());
        // A package with no row yet comes back as an empty entity whose getPackageName() is "", so
        // a new row is inserted; otherwise the existing row for that package is updated.
        if (TextUtils.isEmpty(entity1.getPackageName())) {
            database.insert(tableName, null, values);
        } else {
            updateByColumn(values, DbColumn.TABLE_PACKAGE.columnName);
        }
    }

    /**
     * 确保数据库已打开
     */
    public synchronized boolean ensureOpen() {
        // make sure one and only one db instance
        try {
            // Runs on first use and after close(); getWritableDatabase creates the table through
            // onCreate when the database is new.
            if (database == null || !database.isOpen()) {
                database = this.getWritableDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returning false lets each caller skip its work instead of using a null or closed
            // handle.
            return false;
        }
        return true;
    }

    /**
     * Unlike saveEntity, this never inserts and leaves the URL and install time columns unchanged;
     * if no row has the package, nothing changes.
     */
    public synchronized void updateEntity(DownloadEntity entity) {
        if (!ensureOpen()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(DbColumn.TABLE_APP_NAME.columnName, entity.getAppName());
        values.put(DbColumn.TABLE_PACKAGE.columnName, entity.getPackageName());
        values.put(DbColumn.TABLE_STATE.columnName, entity.getState());
        values.put(DbColumn.TABLE_PATH.columnName, entity.getUrl());
        values.put(DbColumn.TABLE_URL_DATA.columnName, entity.getUrlData());
        database.update(tableName, values, DbColumn.TABLE_PACKAGE.columnName + "=?", new String[]{entity.getPackageName()});
    }

    @Override
    public synchronized void close() {
        // Only the cached handle is closed; the singleton stays alive, and the next ensureOpen
        // call reopens the database.
        if (database != null && database.isOpen()) {
            database.close();
        }
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS keeps this harmless when the table is already there; id is an INTEGER
        // PRIMARY KEY, so SQLite assigns it on insert, since saveEntity never puts an id.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " ("
                + DbColumn.TABLE_ID.columnName + " INTEGER PRIMARY KEY,"
                + DbColumn.TABLE_URL.columnName + " TEXT,"
                + DbColumn.TABLE_APP_NAME.columnName + " TEXT,"
                + DbColumn.TABLE_PACKAGE.columnName + " TEXT,"
                + DbColumn.TABLE_STATE.columnName + " INTEGER,"
                + DbColumn.TABLE_URL_DATA.columnName + " TREXT,"
                + DbColumn.TABLE_INSTALL_TIME.columnName + " INTEGER,"
                + DbColumn.TABLE_PATH.columnName + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // For example, upgrading from version 1 to 2 looks up "1|2"; with no entry for that key,
        // nothing runs and the schema stays as it is.
        String sql = upgradeSqls.get(oldVersion + "|" + newVersion);
        if (!TextUtils.isEmpty(sql)) {
            db.execSQL(sql);
        }
    }
}
