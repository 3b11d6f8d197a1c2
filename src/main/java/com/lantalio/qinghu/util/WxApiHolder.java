/*
 * Public static slot for one shared IWXAPI; it is null until some code assigns it.
 */
package com.lantalio.qinghu.util;

import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WxApiHolder {
    public static IWXAPI wxApi;
}
