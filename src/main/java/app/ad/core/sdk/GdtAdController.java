/*
 * Sends ad loading, showing, view registration and show reporting through ad.gdt.GdtAdBridge, so
 * that a missing library ends as a logged error rather than a crash. requestAd adapts the bridge's
 * callback onto the listener stored by load. The static methods need no controller instance or
 * prior load call.
 */
package app.ad.core.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import ad.entity.AdEntity;
import ad.request.AdRequestCallback;
import app.ad.core.AdBase;
import app.ad.core.BaseAdController;
import app.util.Logger;

import java.util.List;

/**
 * Wrapper around ad.gdt.GdtAdBridge; each call first checks that the class exists.
 */
public class GdtAdController extends BaseAdController {

    public GdtAdController(AdBase adBase) {
        super(adBase);
    }

    @Override
    public void release() {

    }

    @Override
    protected void requestAd() {
        try {
            // Only ClassNotFoundException is caught here. Anything thrown by loadAd itself goes up
            // to BaseAdController.load, which catches Throwable.
            Class.forName("ad.gdt.GdtAdBridge");
            ad.gdt.GdtAdBridge.loadAd(activity, adInfo, new AdRequestCallback() {
                @Override
                public void onAdLoaded(AdEntity adEntity) {
                    if (listener != null) listener.onAdLoaded(adEntity);
                }

                @Override
                public void onAdFailed(String key, String message) {
                    // The callback's key is dropped, and the message reaches the listener with a
                    // GDT prefix.
                    if (listener != null)
                        listener.onNoAD("request gdt ad cause error: " + message);
                }
            });
        } catch (ClassNotFoundException e) {
            Logger.error("GDTAdRequestUtil", "没有ad sdk");
        }
    }

    public static void reportShow(AdEntity adEntity) {
        try {
            // The report is sent only when the GDT bridge class is present. Because Throwable is
            // caught, a failure inside reportShow is logged with the same missing-SDK text.
            Class.forName("ad.gdt.GdtAdBridge");
            ad.report.event.AdReporter.getInstance().reportShow(adEntity);
        } catch (Throwable e) {
            Logger.error("GDTAdRequestUtil", "没有ad sdk");
        }
    }


    public static void showAd(Context context, AdEntity adInfo, ViewGroup container, List<View> clickViews) {
        try {
            Class.forName("ad.gdt.GdtAdBridge");
            // Any error thrown while showing is also caught and logged as a missing SDK.
            ad.gdt.GdtAdBridge.showAd(context, adInfo, container, clickViews);
        } catch (Throwable e) {
            Logger.error("GDTAdRequestUtil", "没有ad sdk");
        }
    }

    public static void registerViews(Context context, AdEntity adInfo, ViewGroup container, List<View> clickViews) {
        try {
            Class.forName("ad.gdt.GdtAdBridge");
            // registerViews delegates to the bridge's resumeAd.
            ad.gdt.GdtAdBridge.resumeAd(context, adInfo, container, clickViews);
        } catch (Throwable e) {
            Logger.error("GDTAdRequestUtil", "没有ad sdk");
        }
    }

}
