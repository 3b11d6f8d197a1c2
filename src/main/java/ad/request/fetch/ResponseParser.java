/*
 * Converts a server ad response into a new AdEntity, or returns null when the response has no ads
 * or is not the supported ad type. parseResponse runs three helpers in turn: cover images, the
 * playlist, then cloud settings and materials. Each writes URL groups into the entity's extra
 * info, and only after all three does it bind the entity to that extra info.
 */
package ad.request.fetch;

import android.text.TextUtils;

import ad.config.AdConfigResponse;
import ad.config.AdSettings;
import ad.entity.AdEntity;
import ad.tracking.AdTrackList;
import ad.tracking.AdUrlGroup;

import java.util.ArrayList;
import java.util.List;

public class ResponseParser {
    /**
     * 解析广告响应
     */
    public static AdEntity parseResponse(String slotId, AdConfigResponse adConfigResponse) {
        if (adConfigResponse.getAds() == null || adConfigResponse.getAds().size() <= 0) {
            return null;
        }
        // 仅解析 ad_type=4 的广告信息
        if (4 != adConfigResponse.getAdType()) {
            return null;
        }

        AdEntity entity = new AdEntity();
        // The slot id is taken from the response's config id, turned into text.
        entity.setAdSlotId(String.valueOf(adConfigResponse.getConfigId()));
        // 解析图片
        applyUrlList(adConfigResponse, entity);
        // 解析播单链接
        applyPlaylist(adConfigResponse, entity);
        // 解析广告物料
        applyAdList(adConfigResponse, entity);
        // 绑定到extra
        entity.getExtraInfo().bindEntity(entity);
        return entity;
    }

    /**
     * 解析播单广告信息
     */
    private static void applyPlaylist(AdConfigResponse adConfigResponse, AdEntity entity) {
        List<String> playlist = adConfigResponse.getSourceUrls();
        // An empty or missing playlist leaves both the playlist group and the image list
        // untouched.
        if (playlist == null || playlist.size() <= 0) {
            return;
        }
        // Each playlist URL is kept in a URL group and also becomes one image entry, in the same
        // order; setImageList replaces any earlier image list.
        entity.getExtraInfo().setPlaylistGroup(new AdUrlGroup());
        entity.getExtraInfo().getPlaylistGroup().setUrls(playlist);
        entity.getExtraInfo().getPlaylistGroup().setType(0);
        // 设置图片列表
        List<AdEntity.MaterialImage> covers = new ArrayList<>();
        for (String cover : playlist) {
            AdEntity.MaterialImage coverImg = new AdEntity.MaterialImage();
            coverImg.setUrl(cover);
            covers.add(coverImg);
        }
        entity.setImageList(covers);
    }

    /**
     * 解析广告物料
     */
    private static void applyAdList(AdConfigResponse adConfigResponse, AdEntity entity) {
        // Settings are parsed only when the JSON text is non-empty. The parsed result is stored
        // even when fromJson returns null, and each URL group below is created only when its
        // section exists.
        List<AdEntity.Material> adList = new ArrayList<>();
        String configJson = adConfigResponse.getSettingsJson();
        if (!TextUtils.isEmpty(configJson)) {
            // 解析广告云控配置
            AdSettings adSettings = AdSettings.fromJson(configJson);
            entity.setAdConfig(adSettings);
            if (adSettings != null) {
                // Block and click groups come from one section, so either both exist or neither
                // does; their URL lists are passed on as given and may be null.
                AdSettings.AdBlockConfig blockConfig = adSettings.getBlockConfig();
                if (blockConfig != null) {
                    entity.getExtraInfo().setBlockGroup(new AdUrlGroup());
                    entity.getExtraInfo().getBlockGroup().setUrls(blockConfig.getPlayUrls());
                    entity.getExtraInfo().getBlockGroup().setType(0);

                    entity.getExtraInfo().setClickGroup(new AdUrlGroup());
                    entity.getExtraInfo().getClickGroup().setUrls(blockConfig.getClickUrls());
                    entity.getExtraInfo().getClickGroup().setType(0);
                }
                // 事件上报组
                AdSettings.AdEventConfig eventConfig = adSettings.getEventConfig();
                if (eventConfig != null) {
                    entity.getExtraInfo().setEventGroup(new AdUrlGroup());
                    entity.getExtraInfo().getEventGroup().setUrls(eventConfig.getEvents());
                }
                List<AdSettings.AdRuleGroup> strategies = adSettings.getRuleGroups();
                // One track is made per non-null rule group, each starting with status 0; null
                // entries are skipped, so the track list can be shorter than the rule list.
                if (strategies != null && !strategies.isEmpty()) {
                    entity.getExtraInfo().setTrackList(new AdTrackList());
                    for (AdSettings.AdRuleGroup g : strategies) {
                        if (g != null) {
                            AdTrackList.AdTrack track = new AdTrackList.AdTrack();
                            track.setStatus(0);
                            track.setId(g.getId());
                            track.setUrls(g.getUrls());
                            entity.getExtraInfo().getTrackList().getItems().add(track);
                        }
                    }
                }
                // The preload section yields three groups at once: preload, video and image URLs.
                AdSettings.AdPreloadConfig preloadConfig = adSettings.getPreloadConfig();
                if (preloadConfig != null) {
                    entity.getExtraInfo().setPreloadGroup(new AdUrlGroup());
                    entity.getExtraInfo().getPreloadGroup().setUrls(preloadConfig.getUrls());
                    entity.getExtraInfo().getPreloadGroup().setType(0);

                    entity.getExtraInfo().setVideoGroup(new AdUrlGroup());
                    entity.getExtraInfo().getVideoGroup().setUrls(preloadConfig.getVideoUrls());
                    entity.getExtraInfo().getVideoGroup().setType(0);

                    entity.getExtraInfo().setImageGroup(new AdUrlGroup());
                    entity.getExtraInfo().getImageGroup().setUrls(preloadConfig.getImageUrls());
                    entity.getExtraInfo().getImageGroup().setType(0);
                }

            }
        }

        // One material per response ad, in response order, carrying over only the fields listed;
        // parseResponse has already checked that the ad list is non-empty.
        for (int i = 0; i < adConfigResponse.getAds().size(); ++i) {
            AdEntity.Material adItem = adConfigResponse.getAds().get(i);
            AdEntity.Material material = new AdEntity.Material();
            material.setTitle(adItem.getTitle());
            String adTag = adItem.getDescription();
            // An empty description falls back to the tag: an empty description with the tag Sale
            // gives Sale.
            if (TextUtils.isEmpty(adTag)) {
                adTag = adItem.getTag();
            }
            material.setDescription(adTag);
            material.setPreviewUrl(adItem.getPreviewUrl());
            material.setAppName(adItem.getAppName());
            material.setVideoUrl(adItem.getVideoUrl());
            material.setActionText(adItem.getActionText());
            material.setStyle(adItem.getStyle());
            adList.add(material);
        }
        entity.setMaterials(adList);
    }

    /**
     * 解析URL链接列表
     */
    private static void applyUrlList(AdConfigResponse adConfigResponse, AdEntity entity) {
        // The cover list starts with the single cover URL when it is non-null, even if it is an
        // empty string, then adds the extra image URLs in reverse: cover C with images A, B gives
        // C, B, A.
        List<AdEntity.MaterialImage> covers = new ArrayList<>();
        // 解析封面图
        if (adConfigResponse.getCoverUrl() != null) {
            AdEntity.MaterialImage cover = new AdEntity.MaterialImage();
            cover.setUrl(adConfigResponse.getCoverUrl());
            covers.add(cover);
        }
        // 添加其它图片到封面图
        List<String> coverImages = adConfigResponse.getImageUrls();
        // The cover group is created on every call and holds the image list in its original order,
        // or null when the response has none.
        entity.getExtraInfo().setCoverGroup(new AdUrlGroup());
        entity.getExtraInfo().getCoverGroup().setUrls(coverImages);
        entity.getExtraInfo().getCoverGroup().setType(0);

        if (coverImages != null) {
            for (int i = coverImages.size() - 1; i >= 0; --i) {
                String coverUrl = coverImages.get(i);
                AdEntity.MaterialImage cover = new AdEntity.MaterialImage();
                cover.setUrl(coverUrl);
                covers.add(cover);
            }
        }
        entity.setCoverList(covers);
    }
}
