// Stand-in for the CSJ (Pangle) ad SDK (not served by any registry): a full-screen (draw) feed ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTDrawFeedAd extends TTFeedAd {
    TTDrawFeedAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    /** Nothing plays, so there is nothing to interrupt. */
    public void setCanInterruptVideoPlay(boolean can) {
    }
}
