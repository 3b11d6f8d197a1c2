// Stand-in for the GDT (Tencent) ad SDK (not served by any registry): an interstitial ad. The app only
// holds one and calls show(); it never builds one, so no loader is stood in.
package com.qq.e.ads.interstitial2;

public abstract class UnifiedInterstitialAD {
    public abstract void show();
}
