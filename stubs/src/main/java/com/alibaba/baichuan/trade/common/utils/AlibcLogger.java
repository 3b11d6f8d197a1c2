// Stand-in (not served by any registry) for the Alibaba Baichuan trade SDK
// (com.alibaba.baichuan.trade.common.utils.AlibcLogger): logs through android.util.Log.
package com.alibaba.baichuan.trade.common.utils;

import android.util.Log;

public class AlibcLogger {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
