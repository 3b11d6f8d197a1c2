/*
 * Names the search_history table and its three columns, and holds the SQL that creates it; ID_ID,
 * ID_ORDER_NUM and ID_KEYWORD are the zero-based positions of those columns in that statement.
 */
package com.lantalio.qinghu.db.table;

/**
 * 持久化搜索历史
 */
public class SearchHistoryTable {
    public static final String TABLENAME = "search_history";
    public static final String ID = "id";
    public static final int ID_ID = 0;
    public static final String ORDER_NUM = "orderNum";
    public static final int ID_ORDER_NUM = 1;
    public static final String KEYWORD = "keyword";
    public static final int ID_KEYWORD = 2;

    /**
     * Runs again without error if the table already exists; orderNum is declared as text.
     */
    public static final String CREATE_TABLE =
            "create table if not exists " + TABLENAME +
                    "(" +
                    ID + " int auto_increment primary key" + ", " +
                    ORDER_NUM + " text " + ", " +
                    KEYWORD + " text" + ")  ";
}
