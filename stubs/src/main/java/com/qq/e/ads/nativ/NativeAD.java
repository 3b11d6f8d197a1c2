// Stand-in for the GDT (Tencent) ad SDK (not served by any registry): the app only looks this class up by
// name (Class.forName) to tell that the SDK is present.
package com.qq.e.ads.nativ;

public class NativeAD {
}
