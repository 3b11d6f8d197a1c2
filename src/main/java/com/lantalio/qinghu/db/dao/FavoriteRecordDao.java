/*
 * Stores, lists, checks and removes favorite records in favorite_record, using the shared handle
 * the constructor takes from DatabaseHelper.getDatabase. add and update both stamp the time column
 * with the current timestamp, and queryAll sorts on that column in descending order. The existence
 * checks open a cursor, look only at whether a first row exists, and close it before returning.
 */
package com.lantalio.qinghu.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lantalio.qinghu.db.DatabaseHelper;
import com.lantalio.qinghu.db.table.FavoriteRecordDO;
import com.lantalio.qinghu.db.table.FavoriteRecordTable;
import com.lantalio.qinghu.util.TimestampUtil;

import java.util.ArrayList;
import java.util.List;

public class FavoriteRecordDao {
    private SQLiteDatabase db;

    public FavoriteRecordDao() {
        db = DatabaseHelper.getDatabase();
    }
    /**
     * @description 添加收藏记录
     */
    public boolean add(String url,int type,String img,String title){
        ContentValues values = new ContentValues();
        values.put("url", url);//网址
        values .put("time", TimestampUtil.getCurrentTimestamp());//时间戳
        values .put("type", type);//类型
        values .put("img", img);//缩略图地址
        values .put("title", title);//标题
        // insert reports failure by returning -1 rather than throwing, and add turns that into
        // false.
        long id = db.insert("favorite_record", null, values);
        return id!=-1;
    }

    public boolean delete(int id){
        int flag=db.delete("favorite_record","id=?",new String[]{id+""});
        return flag!=-1;
    }

    /**
     * @description 删除指定title和url的记录
     */
    public boolean delete(String title,String url){
        // Removes every row matching both values, so a favorite saved twice with the same title
        // and url is removed in one call.
        int flag=db.delete("favorite_record","title=? and url=? ",new String[]{title,url});
        return flag!=-1;
    }
    public boolean deleteAll(){
        int flag=db.delete("favorite_record",null,null);
        return flag!=-1;
    }
    public List<FavoriteRecordDO> queryAll(){
        // A null projection fetches all columns, so the FavoriteRecordTable position constants
        // must follow the column order created in DatabaseHelper.onCreate: id, url, time, type,
        // title, img.
        Cursor cursor = db.query("favorite_record", null, null, null, null, null, "time desc");
        List<FavoriteRecordDO> list=new ArrayList<>();
        // An empty table skips the loop and returns an empty list, not null.
        while(cursor.moveToNext()){
            FavoriteRecordDO frdo=new FavoriteRecordDO();
            frdo.setUrl(cursor.getString(FavoriteRecordTable.ID_URL));
            frdo.setTime(cursor.getString(FavoriteRecordTable.ID_TIME));
            frdo.setType(cursor.getInt(FavoriteRecordTable.ID_TYPE));
            frdo.setId(cursor.getInt(FavoriteRecordTable.ID_ID));
            frdo.setTitle(cursor.getString(FavoriteRecordTable.ID_TITLE));
            frdo.setImg(cursor.getString(FavoriteRecordTable.ID_IMG));
            list.add(frdo);
        }
        cursor.close();
        return list;
    }

    /**
     * @description 根据标题查询是否已存在
     */
    public boolean queryisExist(String title){
        Cursor cursor = db.query("favorite_record", null, "title=?", new String[]{title}, null, null, null);
        boolean moveToNext = cursor.moveToNext();
        cursor.close();
        if(moveToNext){
            return true;
        }
        return false;
    }
    /**
     * @description 根据标题、网址，查是否存在
     */
    public boolean queryisExist(String title,String url){
        // Both values must match exactly; a favorite with this title under another url gives false
        // here but true from the one-argument check.
        Cursor cursor = db.query("favorite_record", null, "title=? and url=? ", new String[]{title,url}, null, null, null);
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
        // Rewrites every column of the row with this id, and the fresh time moves it to the front
        // of queryAll.
        int flag=db.update("favorite_record",values,"id=?",new String[]{id+""});
        return flag!=-1;
    }

}
