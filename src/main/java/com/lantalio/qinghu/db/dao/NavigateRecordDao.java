/*
 * Keeps navigation records in navigate_record, with the same shape and behaviour as the favorites
 * DAO but without a delete by title and url. The constructor takes the shared handle from
 * DatabaseHelper.getDatabase. add and update stamp the current timestamp into time, and queryAll
 * lists rows with the newest time first. The existence checks read only whether a first matching
 * row exists.
 */
package com.lantalio.qinghu.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lantalio.qinghu.db.DatabaseHelper;
import com.lantalio.qinghu.db.table.NavigateRecordDO;
import com.lantalio.qinghu.db.table.NavigateRecordTable;
import com.lantalio.qinghu.util.TimestampUtil;

import java.util.ArrayList;
import java.util.List;

public class NavigateRecordDao {

    /**
     * Must match the table name created in DatabaseHelper.onCreate; every query here goes through
     * it.
     */
    private  final static String TABLE_NAME="navigate_record";
    private SQLiteDatabase db;

    public NavigateRecordDao() {
        db = DatabaseHelper.getDatabase();
    }
    public boolean add(String url,int type,String img,String title){
        ContentValues values = new ContentValues();
        values.put("url", url);//网址
        values .put("time", TimestampUtil.getCurrentTimestamp());//时间戳
        values .put("type", type);//类型
        values .put("img", img);//缩略图地址
        values .put("title", title);//标题
        // A -1 row id from insert means the insert failed, which add returns as false.
        long id = db.insert(TABLE_NAME, null, values);
        return id!=-1;
    }

    public boolean delete(int id){
        int flag=db.delete(TABLE_NAME,"id=?",new String[]{id+""});
        return flag!=-1;
    }
    public boolean deleteAll(){
        // A null where-clause and null arguments delete every navigation row.
        int flag=db.delete(TABLE_NAME,null,null);
        return flag!=-1;
    }
    public List<NavigateRecordDO> queryAll(){
        // All columns are fetched, so the NavigateRecordTable position constants must match the
        // onCreate column order: id, url, time, type, title, img.
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, "time desc");
        List<NavigateRecordDO> list=new ArrayList<>();
        while(cursor.moveToNext()){
            NavigateRecordDO nrdo=new NavigateRecordDO();
            nrdo.setUrl(cursor.getString(NavigateRecordTable.ID_URL));
            nrdo.setTime(cursor.getString(NavigateRecordTable.ID_TIME));
            nrdo.setType(cursor.getInt(NavigateRecordTable.ID_TYPE));
            nrdo.setId(cursor.getInt(NavigateRecordTable.ID_ID));
            nrdo.setTitle(cursor.getString(NavigateRecordTable.ID_TITLE));
            nrdo.setImg(cursor.getString(NavigateRecordTable.ID_IMG));
            list.add(nrdo);
        }
        cursor.close();
        return list;
    }
    public boolean queryisExist(String title){
        Cursor cursor = db.query(TABLE_NAME, null, "title=?", new String[]{title}, null, null, null);
        // Only the first match is needed, so one moveToNext settles the answer before the cursor
        // is closed.
        boolean moveToNext = cursor.moveToNext();
        cursor.close();
        if(moveToNext){
            return true;
        }
        return false;
    }
    public boolean queryisExist(String title,String url){
        Cursor cursor = db.query(TABLE_NAME, null, "title=? and url=? ", new String[]{title,url}, null, null, null);
        boolean moveToNext = cursor.moveToNext();
        cursor.close();
        if(moveToNext){
            return true;
        }
        return false;
    }
    public boolean  update(String url,int type,String img,String title,int id){
        ContentValues values = new ContentValues();
        values.put("url", url);//网址
        values .put("time", TimestampUtil.getCurrentTimestamp());//时间戳
        values .put("type", type);//类型
        values .put("img", img);//缩略图地址
        values .put("title", title);//标题
        // Matches on id alone and rewrites all other columns along with the time, so the row moves
        // to the top of queryAll.
        int flag=db.update(TABLE_NAME,values,"id=?",new String[]{id+""});
        return flag!=-1;
    }
}
