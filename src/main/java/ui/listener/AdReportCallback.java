/*
 * Abstract reporting hooks for shows and clicks, in two forms: for a TTNativeAd bound to an item
 * view, and for a plain list position.
 */
package ui.listener;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;

public abstract class AdReportCallback {
    public abstract void reportAdShow(View itemView, TTNativeAd ttNativeAd);
    public abstract void reportAdClick(View itemView, TTNativeAd ttNativeAd);
    public abstract void reportShow(View itemView, int position);
    public abstract void reportClick(View itemView, int position);

}
