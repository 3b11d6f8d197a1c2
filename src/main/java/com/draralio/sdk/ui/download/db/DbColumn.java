/*
 * Maps each column of the download table to its SQL column name, which DownloadDbHelper uses to
 * build the schema, queries and value sets.
 */
package com.draralio.sdk.ui.download.db;

public enum DbColumn {
    TABLE_ID("id"),
    TABLE_URL("downurl"),
    TABLE_APP_NAME("appname"),
    TABLE_PACKAGE("package"),
    TABLE_INSTALL_TIME("installTime"),
    TABLE_STATE("state"),
    TABLE_URL_DATA("urlData"),
    TABLE_PATH("apkpath");

    public String columnName;

    DbColumn(String name) {
        this.columnName = name;
    }
}
