// Stand-in for the GDT (Tencent) ad SDK (not served by any registry): an express ad size in dp (-1 full
// width, -2 automatic height).
package com.qq.e.ads.nativ;

public class ADSize {
    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
