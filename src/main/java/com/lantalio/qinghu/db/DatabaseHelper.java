/*
 * Opens the app's SQLite database and keeps one helper and one writable handle in static fields,
 * shared by every caller. getDatabase builds the helper on first use through getInstance, with the
 * application context from AppApplication, then caches the writable handle. closeDatabase releases
 * that handle, so the next getDatabase call reopens it. onCreate builds the three tables on a
 * fresh install, and onUpgrade adds search_history when moving from version 6. Each DAO below
 * takes its handle from getDatabase when it is constructed.
 */
package com.lantalio.qinghu.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import com.lantalio.qinghu.activity.AppApplication;

/**
 * description：创建封装数据库相关操作的类
 * <br/>
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static DatabaseHelper instance;
    /**
     * Null until the first getDatabase call and again after closeDatabase; all access goes through
     * synchronized static methods.
     */
    private static SQLiteDatabase db;
    /**
     * Raising this makes the next open call onUpgrade with the stored and new version numbers.
     */
    private static final int DB_VERSION = 7;// 版本号
    private static final String DB_NAME = "qinghu";// 数据库名称

    public DatabaseHelper(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * After close the static field is cleared, so getDatabase opens a new handle on its next call.
     */
    public static synchronized void closeDatabase() {
        if (db != null) {
            db.close();
            db = null;
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (db == null) {
            // getWritableDatabase is where onCreate or onUpgrade runs, when the file is missing or
            // its stored version differs from DB_VERSION.
            db = getInstance().getWritableDatabase();
        }
        return db;
    }

    private synchronized static DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper(AppApplication.getInstance().getApplicationContext(), DB_NAME, null, DB_VERSION);
        }
        return instance;
    }




    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建收藏表
        db.execSQL("create table if not exists favorite_record(" +
                "id int auto_increment primary key, " +
                "url text , " +
                "time text , " +
                "type int , " +
                "title text , " +
                "img text) ");
        //创建导航记录表
        db.execSQL("create table if not exists navigate_record(" +
                "id int auto_increment primary key, " +
                "url text , " +
                "time text , " +
                "type int , " +
                "title text , " +
                "img text) ");
        //创建搜索历史表

        db.execSQL("create table if not exists search_history(" +
                "id int auto_increment primary key, " +
                "orderNum text , " +
                "keyword text)  ");
    }

    /**
     * Only the 6-to-7 step runs anything; if not exists makes it harmless when the table is
     * already there.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // 从老版本6升级到新版本7，则创建搜索历史表
        if(oldVersion==6 && newVersion>=7) {
            db.execSQL("create table if not exists search_history(" +
                    "id int auto_increment primary key, " +
                    "orderNum text , " +
                    "keyword text)  ");
        }
    }
}
