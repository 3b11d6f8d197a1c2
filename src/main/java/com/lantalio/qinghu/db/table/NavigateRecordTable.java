/*
 * Names the navigate_record table and its columns, and holds the SQL that creates it; each ID_
 * constant is the zero-based position of its column in that statement.
 */
package com.lantalio.qinghu.db.table;

public class NavigateRecordTable {
    public static final String TABLENAME = "navigate_record";
    public static final String ID = "id";
    public static final int ID_ID = 0;
    public static final String URL = "url";
    public static final int ID_URL = 1;
    public static final String TIME = "time";
    public static final int ID_TIME = 2;
    public static final String TYPE = "type";
    public static final int ID_TYPE = 3;
    /**
     * The two values defined for the type column: 1 for TYPE_GOODS and 2 for TYPE_NEWS.
     */
    public static final int TYPE_GOODS = 1;
    public static final int TYPE_NEWS = 2;

    public static final String TITLE = "title";
    public static final int ID_TITLE = 4;

    public static final String IMG = "img";
    public static final int ID_IMG = 5;

    /**
     * The if not exists clause lets this statement run again without error when the table is
     * already there.
     */
    public static final String CREATE_TABLE =
            "create table if not exists " + TABLENAME +
                    "(" +
                    ID + " int auto_increment primary key" + ", " +
                    URL + " text " + ", " +
                    TIME + " text " + ", " +
                    TYPE + " int " + ", " +
                    TITLE + " text " + ", " +
                    IMG + " text" + ") ";
}
