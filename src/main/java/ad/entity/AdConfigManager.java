/*
 * Holds the server-sent ad configuration as one shared instance and turns it into fresh,
 * per-request AdEntity lists. requestConfig allows at most one fetch per 20 seconds and passes the
 * parsed response to handleConfig. handleConfig replaces the rule groups, the primary, fallback
 * and backup groups, the prices by type and the retry limits, bumps cacheVersion, and caches the
 * response JSON in preferences. fetchAds, fetchFallbackAds and fetchBackupAds all go through
 * buildAdList, each with its own map of the last entity handed out per tag, so the next call
 * continues from there. Until a config has been handled, the groups are null or empty and the
 * fetch and copy methods return null or empty lists.
 */
package ad.entity;

import android.text.TextUtils;

import ad.config.AdConfigResponse;
import ad.request.fetch.VideoConfigLoader;
import app.net.JsonCallback;
import app.util.Logger;
import app.util.PrefItem;
import app.util.PrefsManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AdConfigManager {

    /**
     * Last response accepted by handleConfig; loadConfigGroup reads the rule groups from it to put
     * a tag's configured group back.
     */
    private AdConfigResponse configLoader;
    /**
     * Copied from the payload on each accepted config; stays 1 until then.
     */
    private int strategy = 1;
    /**
     * Wall-clock millis when the last fetch started; a failed fetch resets it to 0 so the next
     * requestConfig is not held back.
     */
    private long lastFetchTime;

    /**
     * Entity list of each rule group, keyed by group name; it is null until the first config,
     * which makes copyGroupAds return null.
     */
    private Map<String, List<AdEntity>> groupAdsByKey;

    /**
     * The primary group drives isPrimaryEnabled and the copyPrimary methods; fallback and backup
     * each feed their own fetch method.
     */
    private AdResult primaryGroup, fallbackGroup, backupGroup;
    /**
     * Rule groups in payload order; fetchAds uses the first entry as the default when a tag has no
     * usable group, so insertion order matters.
     */
    private LinkedHashMap<String, AdResult> groupsByName = new LinkedHashMap<>();


    // 记录每个singleton展示的最新广告，类型默认
    private Map<String, AdEntity> shownPrimaryAds = new HashMap<>();
    /**
     * Last entity built per tag for the fallback and backup groups, kept apart from the primary
     * map so each rotation advances on its own.
     */
    private Map<String, AdEntity> shownFallbackAds = new HashMap<>(), shownBackupAds = new HashMap<>();

    private static AdConfigManager instance;
    /**
     * Keyed by the ad type as a decimal string; a config that carries this map replaces it whole.
     */
    public Map<String, Integer> priceByType = new HashMap<>();
    /**
     * Filled only through setPriceByKey; handleConfig never touches it.
     */
    public Map<String, Integer> priceByKey = new HashMap<>();
    private boolean initialized = false;
    /**
     * Incremented on every accepted config, so a caller can compare it with a saved value to tell
     * whether a new config has arrived.
     */
    private int cacheVersion = 1;

    /**
     * Retry count per tag from the config; getRetryLimit gives 2 for any tag not listed.
     */
    private Map<String, Integer> retryLimits = new HashMap<>();

    private AdConfigManager() {
    }

    /**
     * Applies a freshly parsed config unless it matches the one already cached; any exception
     * clears the cached JSON, so the next response cannot be skipped as unchanged.
     */
    private void handleConfig(AdConfigResponse resp) {
        try {
            String cached = PrefsManager.getInstance().getString(PrefItem.adConfigItem);
            // The skip needs both an earlier successful load in this process and an identical JSON
            // serialization; after a restart initialized is false, so the cached copy alone never
            // blocks the first load.
            if (initialized && !TextUtils.isEmpty(cached) &&
                    cached.equals(new Gson().toJson(resp))) {
                Logger.debug("AdConfig", "配置未发生变化~");
                return;
            }
            Logger.debug("AdConfig", "配置初始化中!");

            // A null response or payload keeps the previous config, cacheVersion and cached JSON.
            if (resp == null || resp.getData() == null) {
                return; //config 为空
            }

            AdConfigResponse.AdConfigPayload data = resp.getData();
            strategy = data.getStrategy();
            // A missing rule-group map becomes empty instead of keeping the old groups, so
            // fetchAds then finds no default and returns null.
            groupsByName = data.getRuleGroups() != null ? data.getRuleGroups() : new LinkedHashMap<String, AdResult>();
            groupAdsByKey = new HashMap<>();
            for (Map.Entry<String, AdResult> group : groupsByName.entrySet()) {
                // A group whose entity list is null is stored as null, which copyGroupAds treats
                // as an empty group.
                groupAdsByKey.put(group.getKey(), group.getValue().getEntities());
            }
            primaryGroup = data.getPrimary();
            fallbackGroup = data.getFallback();
            backupGroup = data.getBackup();
            // Prices and retry limits keep their previous maps when the payload omits them, unlike
            // the three groups above, which are replaced even with null.
            if (data.getPriceByType() != null) priceByType = data.getPriceByType();
            if (data.getRetryLimits() != null) retryLimits = data.getRetryLimits();
            configLoader = resp;
            initialized = true;
            cacheVersion++;
            // Written last, so the cached JSON matches only a config whose fields were all
            // applied; on failure the catch block clears it instead.
            PrefsManager.getInstance().putString(PrefItem.adConfigItem, new Gson().toJson(resp));
        } catch (Exception e) {
            e.printStackTrace();
            PrefsManager.getInstance().putString(PrefItem.adConfigItem, "");
        }
    }


    /**
     * Builds initialCount fresh entities for tag, starting after the index of the last entity
     * recorded in adMap for that tag, and records each new one there. A count of zero or less
     * becomes 2, and first restarts at index 0 with 4 entities. With a null adMap a local map is
     * used, so the position is not kept. Returns null only for a null group.
     */
    private List<AdEntity> buildAdList(AdResult grpLoad, Map<String, AdEntity> adMap, String tag, boolean first, int initialCount) {
        if (grpLoad == null) {
            return null;
        }
        List<AdEntity> primaryAds = grpLoad.getEntities();
        AdEntity defaultAd = grpLoad.getEntity();
        if (adMap == null) {
            adMap = new HashMap<>();
        }
        AdEntity lastShown = adMap.get(tag);
        // Example: if the last entity handed out for this tag had index 5, this call starts at 6.
        int currentIndex = lastShown != null ? lastShown.getIndex() + 1 : 0;
        List<AdEntity> resultAds = new ArrayList<>();
        if (initialCount <= 0) {
            initialCount = 2;
        }
        if (first) {
            currentIndex = 0;
            initialCount = 4;
        }
        // Code "1" cycles through the entities modulo their count; any other code uses each
        // position once and then falls back to the group's default entity.
        if ("1".equals(grpLoad.getCode())) {
            for (int i = currentIndex; i < initialCount + currentIndex; i++) {
                if (primaryAds != null && primaryAds.size() >= 1) {
                    // Example: 3 entities, currentIndex 4, count 2: i = 4 and 5 pick positions 1
                    // and 2, while setIndex keeps the unwrapped 4 and 5, so the next call starts
                    // at 6.
                    int index = i % primaryAds.size();
                    AdEntity ad = null;
                    if (primaryAds.get(index) != null) {
                        // 如果请求广告为第一页的第一个广告则使用配置的次数顺序播放
                        // 否则设置为一直请求广告
                        ad = new AdEntity();
                        AdEntity rec = primaryAds.get(index);
                        ad.setAdSlotId(rec.getAdSlotId());
                        ad.setIdx(rec.getIdx());
                        ad.setIndex(i);
                        ad.setAdSources(rec.getAdSources());
                        ad.setPlacementId(rec.getPlacementId());
                        ad.setRequestId(UUID.randomUUID().toString());
                        // The replacement comes from getRetryLimit, so it is 2 unless retryLimits
                        // lists this tag.
                        if (!first || i != 0) {
                            ad.setIdx(AdConfigManager.getInstance().getRetryLimit(tag));
                        }
                    }
                    if (ad != null) {
                        ad.setExtraParam(tag);
                        resultAds.add(ad);
                        // Each new entity overwrites the previous one, so the last one decides
                        // where the next call resumes.
                        adMap.put(tag, ad);
                    }
                }
            }
        } else {
            for (int i = currentIndex; i < initialCount + currentIndex; i++) {
                // 获取单例配置
                AdEntity ad = null;
                if (primaryAds != null && !primaryAds.isEmpty()) {
                    // Positions past the end are not wrapped and fall to the default entity below.
                    // Example: 2 entities, start 0, count 4 gives copies of entities 0 and 1, then
                    // two default copies with index 2 and 3.
                    if (i < primaryAds.size()) {
                        if (primaryAds.get(i) != null) {
                            AdEntity rec = primaryAds.get(i);
                            ad = new AdEntity();
                            ad.setAdSlotId(rec.getAdSlotId());
                            ad.setIdx(rec.getIdx());
                            ad.setIndex(i);
                            ad.setAdSources(rec.getAdSources());
                            ad.setPlacementId(rec.getPlacementId());
                            ad.setRequestId(UUID.randomUUID().toString());
                        }
                    }
                }
                if (ad == null) {
                    // The default is used only if it has a slot ID; otherwise the position is
                    // skipped and the list comes back shorter than initialCount. The default copy
                    // gets no placement ID.
                    if (defaultAd != null && !TextUtils.isEmpty(defaultAd.getAdSlotId())) {
                        ad = new AdEntity();
                        ad.setAdSlotId(defaultAd.getAdSlotId());
                        ad.setIdx(defaultAd.getIdx());
                        ad.setIndex(i);
                        ad.setAdSources(defaultAd.getAdSources());
                        ad.setRequestId(UUID.randomUUID().toString());
                    }
                }
                if (ad != null) {
                    resultAds.add(ad);
                    //重要 存储extraParam信息
                    ad.setExtraParam(tag);
                    adMap.put(tag, ad);
                }
            }
        }
        return resultAds;
    }

    /**
     * True only when a primary group exists and its code is "1"; before any config it is false.
     */
    public boolean isPrimaryEnabled() {
        if (primaryGroup != null) {
            return "1".equals(primaryGroup.getCode());
        } else {
            return false;
        }
    }

    public int getStrategy() {
        return strategy;
    }

    /**
     * Ignores a null or empty tag. It does nothing before a config with rule groups has been
     * loaded, or when the tag is not among those groups.
     */
    public void loadConfigGroup(String tag) {
        if (tag != null && tag.length() >= 1) {
            AdConfigResponse loader = this.configLoader;
            if (loader != null && loader.getData() != null && loader.getData().getRuleGroups() != null) {
                // Puts the tag's configured group back in place, with its rotation restarted.
                AdResult group = loader.getData().getRuleGroups().get(tag);
                if (group != null) {
                    groupsByName.put(tag, group);
                    shownPrimaryAds.remove(tag);
                }
            }
        }
    }

    /**
     * Starts an asynchronous fetch. Any call within 20 seconds of the previous start is dropped,
     * including one made while a fetch is still in flight.
     */
    public void requestConfig() {
        long timeMs = System.currentTimeMillis();
        if (timeMs - lastFetchTime < 20 * 1000) {
            return; // refresh config at most once every 20 seconds
        }
        lastFetchTime = System.currentTimeMillis();
        new VideoConfigLoader().loadVideoConfig(new JsonCallback<AdConfigResponse>() {
            @Override
            public void onParsed(AdConfigResponse adConfigResponse) {
                super.onParsed(adConfigResponse);
                // The parsed response may be null; handleConfig then keeps the current config.
                handleConfig(adConfigResponse);
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                // Clearing the timestamp lets the next requestConfig retry at once instead of
                // waiting out the 20 seconds.
                lastFetchTime = 0;
            }
        });
    }



    public int getCacheVersion() {
        return cacheVersion;
    }

    /**
     * Creates the single shared instance on first use, taking the lock only while it is still
     * null.
     */
    public static AdConfigManager getInstance() {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Looks up the type as a decimal string: type 3 reads key "3". A missing map or entry gives 0.
     */
    public int getPriceByType(int adType) {
        if (priceByType != null) {
            Integer price = priceByType.get(String.valueOf(adType));
            if (price != null) {
                return price;
            }
        }
        return 0;
    }
    /**
     * Returns 0 for any key never set through setPriceByKey.
     */
    public int getPriceByKey(String id) {
        Integer price = priceByKey.get(id);
        if (price != null)
            return price;
        else
            return 0;
    }

    public void setPriceByKey(String key, int price) {
        priceByKey.put(key, price);
    }

    public int getRetryLimit(String adType) {
        Integer ret = retryLimits.get(adType);
        if (ret != null) {
            return ret;
        }
        return 2;
    }

    /**
     * Uses the tag's own rule group when it has entities, otherwise the first group in payload
     * order; the position is still kept under the tag.
     */
    public List<AdEntity> fetchAds(String tag, boolean first, int initialCount) {
        AdResult grpLoad = groupsByName.get(tag);
        if (grpLoad == null || grpLoad.getEntities() == null || grpLoad.getEntities().isEmpty()) {
            // 使用第一个分组作为默认
            for (Map.Entry<String, AdResult> load : groupsByName.entrySet()) {
                grpLoad = load.getValue();
                break;
            }
        }
        return buildAdList(grpLoad, shownPrimaryAds, tag, first, initialCount);
    }

    /**
     * The one fallback group serves every tag, but each tag keeps its own position in
     * shownFallbackAds.
     */
    public List<AdEntity> fetchFallbackAds(String tag, boolean first, int initialCount) {
        return buildAdList(fallbackGroup, shownFallbackAds, tag, first, initialCount);
    }


    /**
     * Same as the fallback path, with the backup group and its own map of positions.
     */
    public List<AdEntity> fetchBackupAds(String tag, boolean first, int initialCount) {
        return buildAdList(backupGroup, shownBackupAds, tag, first, initialCount);
    }


    /**
     * Returns a fresh copy of the primary group's default entity with index 0, a new request ID
     * and the group's code as slot type; null when there is no primary group or no default.
     */
    public AdEntity copyPrimaryDefaultAd() {
        if (primaryGroup != null) {
            AdEntity rec = primaryGroup.getEntity();
            AdEntity ten = new AdEntity();
            if (rec != null) {
                ten.setAdSlotId(rec.getAdSlotId());
                ten.setIdx(rec.getIdx());
                ten.setIndex(0);
                ten.setShowTimes(rec.getShowTimes());
                ten.setSlotType(primaryGroup.getCode());
                ten.setAdSources(rec.getAdSources());
                ten.setPlacementId(rec.getPlacementId());
                ten.setRequestId(UUID.randomUUID().toString());
                return ten;
            }
        }
        return null;
    }

    /**
     * Copies each primary entity with a new request ID and the group's code as slot type. An
     * entity whose idx is 0 makes the whole call return null, even after earlier ones were copied;
     * a missing or empty list gives an empty list.
     */
    public List<AdEntity> copyPrimaryAds() {
        if (primaryGroup != null) {
            List<AdEntity> adRecs = new ArrayList<>();
            if (primaryGroup.getEntities() != null && !primaryGroup.getEntities().isEmpty()) {
                for (AdEntity rec : primaryGroup.getEntities()) {
                    AdEntity ten = new AdEntity();
                    ten.setAdSlotId(rec.getAdSlotId());
                    ten.setIdx(rec.getIdx());
                    ten.setIndex(0);
                    ten.setShowTimes(rec.getShowTimes());
                    ten.setSlotType(primaryGroup.getCode());
                    ten.setAdSources(rec.getAdSources());
                    ten.setPlacementId(rec.getPlacementId());
                    ten.setRequestId(UUID.randomUUID().toString());
                    adRecs.add(ten);
                    if (ten.getIdx() == 0) {
                        return null;
                    }
                }
            }
            return adRecs;
        }
        return null;
    }

    /**
     * Copies the named group's entities with new request IDs and index 0 but no slot type or show
     * count. An unknown name gives an empty list, while no config at all gives null.
     */
    public List<AdEntity> copyGroupAds(String id) {
        if (groupAdsByKey == null) {
            return null;
        }
        List<AdEntity> res = groupAdsByKey.get(id);
        List<AdEntity> result = new ArrayList<>();
        if (res != null && !res.isEmpty()) {
            for (AdEntity rec : res) {
                AdEntity ten = new AdEntity();
                ten.setAdSlotId(rec.getAdSlotId());
                ten.setIdx(rec.getIdx());
                ten.setIndex(0);
                // 生成新的请求Id，重新构建一个对象
                ten.setAdSources(rec.getAdSources());
                ten.setPlacementId(rec.getPlacementId());
                ten.setRequestId(UUID.randomUUID().toString());
                result.add(ten);
            }
        }
        return result;
    }


}
