/*
 * Keeps search keywords in search_history, ordered by recency through the orderNum column. add
 * pushes every stored keyword one step back and inserts the new one at 0, and queryAllKeyword
 * reads them lowest orderNum first. The constructor takes the handle from
 * DatabaseHelper.getDatabase.
 */
package com.lantalio.qinghu.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lantalio.qinghu.db.DatabaseHelper;
import com.lantalio.qinghu.db.table.SearchHistoryTable;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDao {

    private SQLiteDatabase db;

    public SearchHistoryDao() {
        db = DatabaseHelper.getDatabase();
    }
    /**
     * @description 添加搜索词
     */
    public boolean add(String keyword){
        // Example: rows a=0 and b=1 become a=1 and b=2, then the new keyword takes 0 and leads the
        // list.
        db.execSQL("update search_history " +
                " set orderNum=orderNum+1");
        ContentValues values = new ContentValues();
        values.put("keyword", keyword);
        values .put("orderNum", 0);
        long id = db.insert("search_history", null, values);
        return id!=-1;
    }

    public boolean delete(String keyword){
        // The other rows keep their orderNum, so a removed keyword leaves a gap that the numeric
        // sort still orders correctly.
        int flag=db.delete("search_history","keyword=?",new String[]{keyword});
        return flag!=-1;
    }

    public boolean deleteAll(){
        int flag=db.delete("search_history",null,null);
        return flag!=-1;
    }

    public List<String> queryAllKeyword(){
        // orderNum 列为 text 类型，按数值排序
        Cursor cursor = db.query("search_history", null, null, null, null, null, "cast(orderNum as integer)");
        List<String> list=new ArrayList<>();
        while(cursor.moveToNext()){
            // The result runs from the newest search to the oldest; an empty table gives an empty
            // list.
            list.add(cursor.getString(SearchHistoryTable.ID_KEYWORD));

        }
        cursor.close();
        return list;
    }


    /**
     * @description 关键字查询是否已存在
     */
    public boolean queryisExist(String keyword){
        Cursor cursor = db.query("search_history", null, "keyword=?", new String[]{keyword}, null, null, null);
        boolean moveToNext = cursor.moveToNext();
        cursor.close();
        if(moveToNext){
            return true;
        }
        return false;
    }

}
