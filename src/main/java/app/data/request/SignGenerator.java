/*
 * Signs a parameter map: it sorts the entries with StringUtils.toSortedMap, joins them into a
 * query string, appends a salt parameter and returns the MD5 hash of the result.
 */
package app.data.request;

import app.util.Md5Utils;
import app.util.StringUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * 接口签名生成器
 */
public class SignGenerator {

    public static String sign(Map<String, String> params) {

        Map<String, String> treeMap = StringUtils.toSortedMap(params);
        String str = StringUtils.buildQueryString(treeMap);
        str += "&salt=";
        str += "SIGN_SALT_PLACEHOLDER";
        str = Md5Utils.md5(str);

        return str;
    }
}
