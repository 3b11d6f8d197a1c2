// Stand-in for the GDT (Tencent) ad SDK (not served by any registry): native video preload result.
package com.qq.e.ads.nativ;

public interface VideoPreloadListener {
    void onVideoCached();

    void onVideoCacheFailed(int code, String msg);
}
