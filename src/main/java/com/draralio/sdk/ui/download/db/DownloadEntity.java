/*
 * Holds one download record as it is read from or written to the download table. Its string
 * getters replace a null field with "" before returning it, so they never return null.
 * DownloadDbHelper relies on this: an empty package name means no record was found.
 */
package com.draralio.sdk.ui.download.db;

public class DownloadEntity {
    public int progress;
    String url;
    String urlData; // 这个地址存储安装包的下载地址
    String appName; // app名称
    String packageName; // 包名
    int state; // 下载的状态
    String apkPath; // apk保存到本地的路径

    public String getUrl() {
        if (apkPath == null) apkPath = "";
        return apkPath;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setInstallTime(long installTime) {

    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public String getAppName() {
        if (appName == null) appName = "";
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * An unset package name reads as "", which saveEntity treats as "no existing row, insert".
     */
    public String getPackageName() {
        if (packageName == null) packageName = "";
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * The state is 0 when it has never been set.
     */
    public int getState() {
        return state;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getApkPath() {
        if (url == null) url = "";
        return url;
    }

    public void setUrlData(String urlData) {
        this.urlData = urlData;
    }

    public String getUrlData() {
        if (urlData == null) urlData = "";
        return urlData;
    }

    @Override
    public String toString() {
        return "DBEntity{" +
                ", url='" + url + '\'' +
                ", appName='" + appName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", state=" + state +
                ", apkPath='" + apkPath + '\'' +
                '}';
    }
}
