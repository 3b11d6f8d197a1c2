/*
 * Holds the app's channel, version name and package name as mutable static strings that start out
 * empty.
 */
package app.util;

/**
 * 存放配置文件的信息
 */
public class AppConfigStrings {

    public static String appChannel = "";

    public static String appVersionName = "";

    public static String appPackageName = "";

}
