/*
 * Drives one ad placement from configuration to display. The constructor copies the configured ad
 * entities for a type, and attachAt picks one by index and asks an AdLoader to request it, falling
 * back to dispatchAd. dispatchAd routes the entity to a third-party loader chosen by its source's
 * alliance code. Every loader reports back through the one innerListener, which forwards events to
 * the caller's listener, renders shown ads, writes touch and timing data into the entity's request
 * extras, sends reports, and on errors tries another source before giving up. The container is
 * held weakly, and once onDestroy runs attachAt refuses to work until reset re-runs init.
 */
package ad.render;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.CallSuper;

import app.scheduler.DefaultScheduler;
import app.scheduler.ExecutorType;
import app.util.Logger;
import ad.report.AdReportBody;
import ad.report.AdReporter.EventType;
import app.ad.constants.AdReportKeys.AdType;
import ad.display.AdInteractionListener;
import ad.display.AdLoader;
import ad.loader.AdDispatcher;
import ad.loader.AdNativeLoader;
import ad.loader.SlotShower;
import ad.entity.AdConfigManager;
import ad.entity.AdEntity;
import ad.entity.AdSource;
import ad.report.event.AdReporter;
import com.draralio.sdk.ui.ad.ylad.view.AdTouchInfo;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * V is the container view type; subclasses supply rendering by overriding createRenderer and may
 * react to third-party views in onViewReady.
 */
public abstract class BaseAdEngine<V extends View> implements AdPresenter<V> {

    /**
     * Kept so reset can re-run init with the same type; also passed to every third-party loader.
     */
    protected AdType config;
    /**
     * Caller's listener, which may be null, so every forward in innerListener checks it first.
     */
    protected AdInteractionListener listener;
    /**
     * Created once and handed to the requester and all loaders, so their callbacks funnel through
     * the same logic.
     */
    AdInteractionListener innerListener;


    /**
     * A copy from AdConfigManager for config.value, indexed by attachAt and isValidIndex.
     */
    protected List<AdEntity> adList;
    /**
     * Null until attachAt or bindAd and again after onDestroy; the referent may also vanish, so
     * users check both.
     */
    protected WeakReference<V> viewRef;
    /**
     * Created lazily by renderAd and dropped by onDestroy so a later render builds a new one.
     */
    AdRenderer<V> renderer;
    /**
     * Set by onDestroy and cleared by init; only attachAt consults it.
     */
    private boolean destroyed = false;

    /**
     * Loaders are created lazily by their create methods and then cached for the engine's life.
     */
    private AdNativeLoader toutiaoLoader;//头条
    private SlotShower adlibLoader;//AdLib
    private AdDispatcher ksLoader;
    private AdLoader requester;


    public BaseAdEngine(AdType type) {
        init(type);
    }

    /**
     * Probes for a class by name and returns null when it is absent, so dispatchAd falls through
     * to 0; once a loader exists, later slotId and context arguments are ignored.
     */
    private SlotShower createAdlibLoader(String slotId, Context context) {
        try {
            Class<?> c = Class.forName("app.ad.gdt.GdtAds");
        } catch (ClassNotFoundException e) {
            Log.e("YLSdk:", "has no adlib sdk");
            return null;
        }
        if (adlibLoader == null)
            adlibLoader = new SlotShower(slotId, context);
        return adlibLoader;
    }

    /**
     * Because createListener returns early when innerListener exists, a reset keeps the same
     * listener instance.
     */
    private void init(AdType type) {
        viewRef = null;
        adList = AdConfigManager.getInstance().copyGroupAds(type.value);
        config = type;
        createListener();
        destroyed = false;
    }

    /**
     * Writes the view's getAdWith value into both adPosition and adType and getAdHeight into
     * adIndex and adId, then stamps the current time; the click path calls it before building its
     * report.
     */
    private void applyViewSize(AdEntity entity, AdTouchInfo view) {
        entity.getRequestExtras().adPosition = entity.getRequestExtras().adType = view.getAdWith();
        entity.getRequestExtras().adIndex = entity.getRequestExtras().adId = view.getAdHeight();
        entity.getRequestExtras().startTimeMillis = System.currentTimeMillis();
    }

    /**
     * Returns the index unchanged, so a negative or too large index reaches isValidIndex as given.
     */
    private int normalizeIndex(int index) {
        return index;
    }

    /**
     * Same probe-then-cache pattern as createAdlibLoader; the arguments are not used for
     * construction.
     */
    private AdDispatcher createKsLoader(String adLibAppId, Context context) {
        try {
            Class<?> c = Class.forName("app.ad.load.KsAdLoader");
        } catch (ClassNotFoundException e) {
            Log.e("YLSdk:", "has no ksadlib sdk");
            return null;
        }
        if (ksLoader == null)
            ksLoader = new AdDispatcher();
        return ksLoader;
    }

    /**
     * Copies the view's D and U screen and view coordinates and its down and up times into the
     * request extras, then stamps the current time.
     */
    private void recordTouchPositions(AdEntity entity, AdTouchInfo view) {
        entity.getRequestExtras().volumeLevel = view.getDScreenX();
        entity.getRequestExtras().brightnessLevel = view.getDScreenY();
        entity.getRequestExtras().startX = view.getDViewX();
        entity.getRequestExtras().startY = view.getDViewY();

        entity.getRequestExtras().endX = view.getUScreenX();
        entity.getRequestExtras().endY = view.getUScreenY();
        entity.getRequestExtras().touchX = view.getUViewX();
        entity.getRequestExtras().touchY = view.getUViewY();
        entity.getRequestExtras().playStartMillis = view.getDownTime();
        entity.getRequestExtras().playEndMillis = view.getUpTime();
        entity.getRequestExtras().startTimeMillis = System.currentTimeMillis();
    }

    /**
     * Same probe-then-cache pattern; only the first call's app id and context build the loader.
     */
    private AdNativeLoader createToutiaoLoader(String toutiaoAppId, Context context) {
        try {
            Class<?> c = Class.forName("com.bytedance.sdk.openadsdk.TTNativeExpressAd");
        } catch (ClassNotFoundException e) {
            Log.e("YLSdk:", "has no toutiao sdk");
            return null;
        }
        if (toutiaoLoader == null)
            toutiaoLoader = new AdNativeLoader(toutiaoAppId, context);
        return toutiaoLoader;
    }


    private void createListener() {
        if (innerListener != null)
            return;

        innerListener = new AdInteractionListener() {
            @Override
            public void onAdError(final int where, final AdEntity adSource, final String msg) {
                // 202 is the code attachAt uses for an invalid index; a nonzero dispatchAd result
                // (1 dispatched, -1 container gone) ends handling here.
                if (where == 202) {
                    if (dispatchAd(adSource) != 0)
                        return;
                    // A candidate is used only if it differs from both the current and the
                    // assigned source, so the same source is not dispatched again in a loop.
                    AdSource next = adSource.pickAdSource();
                    if (next != null && next != adSource.getCurrentSource() && next != adSource.getAdSource()) {
                        adSource.setAdSource(next);
                        dispatchAd(adSource);
                        return;
                    }
                    // With no caller listener this branch returns before onDestroy, leaving the
                    // engine usable.
                    if (listener == null)
                        return;
                    listener.onAdError(where, adSource, "没有集成对应的sdk，第三方广告请求失败");
                } else {
                    AdSource next = adSource.pickAdSource();
                    if (next != null && next != adSource.getCurrentSource() && next != adSource.getAdSource()){
                        adSource.setAdSource(next);
                        dispatchAd(adSource);
                        return;
                    }else if (listener != null)
                        listener.onAdError(where, adSource, msg);
                }
                // Reached after the error is forwarded on either branch; afterwards attachAt is
                // refused until reset.
                onDestroy();
            }

            @Override
            public void onAdShown(int where, boolean ylad, View adView, AdEntity adSource) {
                if (listener != null)
                    listener.onAdShown(where, ylad, adView, adSource);
                // Third-party views go to the onViewReady hook; otherwise the entity is drawn
                // through the renderer.
                if (!ylad)
                    onViewReady(adView);
                else {
                    renderAd(adSource);
                }
            }

            @Override
            public void onAdClicked(final int where, final boolean ylad, final AdEntity entity) {
                if (listener != null)
                    listener.onAdClicked(where, ylad, entity);
                // Runs later on the main scheduler, so the container may be gone by then and is
                // checked again inside.
                DefaultScheduler.instance.schedule(ExecutorType.MAIN, new Runnable() {
                    @Override
                    public void run() {
                        if (viewRef == null || viewRef.get() == null)
                            return;
                        if (viewRef.get() instanceof AdTouchInfo){
                            // The view size is written into the extras before the report body is
                            // built.
                            applyViewSize(entity, (AdTouchInfo) viewRef.get());
                            AdReportBody body = new AdReportBody();
                            body.setAdId(entity.getAdSlotId());
                            body.setAdSource(String.valueOf(where));
                            body.setAdType(entity.getPlacementId());
                            body.setPos(entity.getPosition());
                            body.setBuffer(1);
                            body.setReqId(entity.getRequestId());
                            ad.report.AdReporter.getInstance().report(EventType.AD_SHOW, body);
                            AdReporter.getInstance().reportShow(entity);
                        }
                    }
                });

            }

            @Override
            public void onAdClosed(int where, boolean ylad, AdEntity adSource) {
                if (listener != null)
                    listener.onAdClosed(where, ylad, adSource);
            }

            @Override
            public void onAdRewarded(int where, boolean ylad, AdEntity entity) {
                // Touch data is captured before forwarding and reporting so both see it.
                if (viewRef != null && viewRef.get() != null ){
                    if (viewRef.get() instanceof AdTouchInfo) {
                        recordTouchPositions(entity, (AdTouchInfo) viewRef.get());
                    }
                }

                if (listener != null)
                    listener.onAdRewarded(where, ylad, entity);

                // Both reporters receive the same entity fields, with buffer fixed to 1.
                AdReportBody body = new AdReportBody();
                body.setAdId(entity.getAdSlotId());
                body.setAdSource(String.valueOf(where));
                body.setAdType(entity.getPlacementId());
                body.setPos(entity.getPosition());
                body.setBuffer(1);
                body.setReqId(entity.getRequestId());
                ad.report.AdReporter.getInstance().report(EventType.AD_CLICK, body);
                AdReporter.getInstance().reportClick(entity, false);
            }

            @Override
            public void onAdSkipped(int where, boolean ylad, AdEntity entity) {
                if (listener != null)
                    listener.onAdSkipped(where, ylad, entity);
                // Only entities with a control config get the timestamp, touch data and close
                // report.
                if (entity.getAdConfig() != null && entity.getAdConfig().getControlConfig() != null) {
                    entity.getRequestExtras().startTimeMillis = System.currentTimeMillis();
                    if (viewRef != null && viewRef.get() != null) {
                        if (viewRef.get() instanceof AdTouchInfo) {
                            recordTouchPositions(entity, (AdTouchInfo) viewRef.get());
                        }

                    }
                    AdReporter.getInstance().reportClose(entity, false);
                }
            }

            @Override
            public void onAdCompleted(int where, boolean ylad, AdEntity entity) {
                if (listener != null)
                    listener.onAdCompleted(where, ylad, entity);

                // As in onAdSkipped, reporting happens only when a control config is present.
                if (entity.getAdConfig() != null && entity.getAdConfig().getControlConfig() != null) {
                    entity.getRequestExtras().startTimeMillis = System.currentTimeMillis();
                    AdReporter.getInstance().reportSkip(entity, false);
                }
            }

            @Override
            public void onAdPlayStarted(int where, boolean ylad, AdEntity entity) {
                if (listener != null)
                    listener.onAdPlayStarted(where, ylad, entity);
            }
        };
    }

    /**
     * 创建Renderer
     */
    public AdRenderer<V> createRenderer() {
        // The base returns null, so renderAd draws nothing unless a subclass overrides this.
        return null;
    }

    /**
     * 将广告和ViewGroup绑定
     */
    @Override
    public final void attachView(V container) {
        // Always binds the first entity.
        attachAt(container, 0);
    }

    public final void attachAt(V container, int idx) {

        if (destroyed) {
            Logger.log("ADENGINE", "this engine is destroy,please create a new one or reset it");
            return;
        }

        // Stored before validation so that the 202 error path can fall back to dispatchAd, which
        // needs the container's context.
        this.viewRef = new WeakReference<>(container);
        int _position = normalizeIndex(idx);

        // An invalid index reports an error with code 202, on the entity at that index or on an
        // empty entity when the index is out of range. onAdError then tries a fallback and
        // destroys the engine if none is dispatched.
        if (!isValidIndex(_position)) {
            // With three entities, index 1 with an empty slot id reports entity 1, while index 5
            // reports a fresh AdEntity.
            AdEntity invalid = (adList != null && _position >= 0 && _position < adList.size()) ? adList.get(_position) : new AdEntity();
            innerListener.onAdError(202, invalid, "invalid ad index");
            return;
        }

        AdEntity entity = adList.get(_position);
        // When requestAd declines, the entity goes straight to a third-party loader.
        boolean sended = requestAd(entity);
        if (!sended) {
            dispatchAd(entity);
        }
    }

    /**
     * 将广告设置到指定的ViewGroup中
     */
    protected void renderAd(AdEntity entity) {
        if (viewRef == null) {
            return;
        }
        final V adView = viewRef.get();
        // Built at most once per engine life; a null result keeps rendering a no-op.
        if (renderer == null)
            renderer = createRenderer();

        if (renderer != null && adView != null) {
            // The renderer is given this engine before showAd so it can call back during display.
            renderer.attachSlot(this);
            renderer.showAd(adView, entity);
        }

    }

    /**
     * 将广告和ViewGroup绑定
     */
    @Override
    public void bindAd(AdEntity entity, V container) {

        // The entity must report getDownloadEnabled, which is taken to mean it was requested
        // first.
        if (entity == null || !entity.getDownloadEnabled()) {
            Logger.log("YLSdk:", "please request first");
            return;
        }

        this.viewRef = new WeakReference<V>(container);
        renderAd(entity);
    }

    @Override
    public void setEventListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public boolean isValidIndex(int index) {
        // Requires a non-empty list, an index in range and a non-empty slot id; with three
        // entities, index 3 or -1 returns false.
        return adList != null && !adList.isEmpty() && index >= 0 && index < (adList != null ? adList.size() : 0) && !TextUtils.isEmpty((adList != null ? adList.get(index).getAdSlotId() : null));
    }

    /**
     * One AdLoader per engine, created on first request.
     */
    AdLoader getRequester() {
        if (requester == null)
            requester = new AdLoader();

        return requester;
    }

    protected void onViewReady(View view) {
    }

    protected boolean requestAd(AdEntity entity) {
        // An empty slot id returns false so attachAt falls back to dispatchAd.
        if (TextUtils.isEmpty(entity.getAdSlotId())) {
            return false;
        }

        getRequester().loadAd(entity, innerListener);
        return true;
    }


    /**
     * 分发广告
     *
     * @return 0失败，1成功 -1容器失效
     */
    protected int dispatchAd(AdEntity entity) {
        // The container check comes first, so a lost view yields -1 even when the source is valid.
        if (viewRef == null || viewRef.get() == null)
            return -1;

        AdSource adSource = entity.getAdSource();
        if (adSource == null || TextUtils.isEmpty(adSource.getSlotId())) {
            return 0;
        }

        // Codes 21 and 22 go to SlotShower, 20 to AdNativeLoader and 23 to AdDispatcher; any other
        // code, or a loader class that is absent, yields 0.
        switch (adSource.getAlliance()) {
            case 21:
            case 22:
                SlotShower adlibLoader = createAdlibLoader(adSource.getAppId(), viewRef.get().getContext());
                if (adlibLoader != null) {
                    adlibLoader.showAd(innerListener, entity, config);
                    return 1;
                }
                break;
            case 20:
                AdNativeLoader nativeLoader = createToutiaoLoader(adSource.getAppId(), viewRef.get().getContext());
                if (nativeLoader != null) {
                    nativeLoader.loadAd(innerListener, entity, config);
                    return 1;
                }
                break;
            case 23:
                AdDispatcher ksLoader =  createKsLoader(adSource.getAppId(), viewRef.get().getContext());
                if (ksLoader != null){
                    ksLoader.loadAd(innerListener,entity, config, viewRef.get().getContext());
                    return 1;
                }
                break;
        }

        return 0;

    }

    /**
     * Only checks whether the first entity could be attached.
     */
    public boolean hasAd() {
        return isValidIndex(0);
    }

    /**
     * if you override this method,please invoke method super.onDestroy
     */
    @CallSuper
    @Override
    public void onDestroy() {
        // The renderer is detached and nulled so that renderAd will create a new one.
        if (renderer != null) {
            renderer.detach();
            renderer = null;
        }
        viewRef = null;
        destroyed = true;
    }

    @Override
    public void onPause() {
        // Pause and resume act only when a renderer exists, that is, after an ad was rendered.
        if (renderer != null) {
            renderer.onDetach();
        }
    }

    @Override
    public void onResume() {
        if (renderer != null) {
            renderer.onHide();
        }
    }

    @Override
    public void reset() {
        // Destroys first, then init clears destroyed, re-copies the ad list and keeps the existing
        // innerListener.
        onDestroy();
        init(config);
    }
}
