/*
 * Holds one ad's settings, decoded from JSON by fromJson: a status, display texts, control and
 * reporting state, rule groups, event names, block and preload URL lists, and creative, advertiser
 * and goods images. Each nested static class models one JSON object, and the default Gson instance
 * matches field names, not getter names, to JSON keys. The display, block and preload getters
 * create an empty object on first call and keep it, so callers can use them without null checks.
 * getControlConfig, getEventConfig, getRuleGroups, getGoodsInfo, getCreative and getAdvertiser
 * return null unless the JSON supplied them. AdControlConfig has setters for its reported flags
 * and download state, so it can change after parsing.
 */
package ad.config;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class AdSettings {
    private int status;

    public void setStatus(int status) {
        this.status = status;
    }

    // A new Gson instance is built on every call. Gson returns null for a null or empty string and
    // throws JsonSyntaxException on malformed input, so the caller has to handle both. JSON keys
    // without a matching field are ignored.
    public static AdSettings fromJson(String json) {
        Gson serializer = new Gson();
        return serializer.fromJson(json, AdSettings.class);
    }

    private AdDisplayConfig displayConfig;

    // Created on first call and cached in the field, so repeated calls return the same instance
    // and changes made through it, such as setTitle, stay in these settings.
    public AdDisplayConfig getDisplayConfig() {
        if (displayConfig == null) {
            displayConfig = new AdDisplayConfig();
        }
        return displayConfig;
    }

    // Unlike the display config, this can return null; setControlConfig replaces the whole object.
    public AdControlConfig getControlConfig() {
        return controlConfig;
    }

    public void setControlConfig(AdControlConfig controlConfig) {
        this.controlConfig = controlConfig;
    }

    private AdControlConfig controlConfig;

    public void setTrackingEnabled(boolean value) {
    }

    // Returns the stored list itself, which is null when the JSON had no rule groups.
    public List<AdRuleGroup> getRuleGroups() {
        return ruleGroups;
    }

    private List<AdRuleGroup> ruleGroups;


    public int getStatus() {
        return status;
    }


    // One rule group: an enabled flag and a priority that default to false and 0 when absent, an
    // id, and rule and URL lists that may be null.
    public static class AdRuleGroup {
        private boolean enabled;
        private int priority;
        private List<String> rules;

        public int getPriority() {
            return priority;
        }

        public List<String> getRules() {
            return rules;
        }

        public boolean isEnabled() {
            return enabled;
        }

        private int id;
        private List<String> urls;

        public int getId() {
            return id;
        }

        public List<String> getUrls() {
            return urls;
        }
    }

    public AdEventConfig getEventConfig() {
        return eventConfig;
    }

    // Same lazy pattern as getDisplayConfig, but a fresh AdBlockConfig still has null play and
    // click lists, so callers check those lists.
    public AdBlockConfig getBlockConfig() {
        if (blockConfig == null) {
            blockConfig = new AdBlockConfig();
        }
        return blockConfig;
    }

    // Same lazy pattern; in a fresh AdPreloadConfig only the preload and skip lists are non-null,
    // and only once they are accessed.
    public AdPreloadConfig getPreloadConfig() {
        if (preloadConfig == null) {
            preloadConfig = new AdPreloadConfig();
        }
        return preloadConfig;
    }

    private AdPreloadConfig preloadConfig;
    private AdBlockConfig blockConfig;
    private AdEventConfig eventConfig;

    // Holds a list of event names that may be null; AdSettings gives no lazy default for this
    // object, so getEventConfig itself may be null.
    public static class AdEventConfig {
        private List<String> events;

        public List<String> getEvents() {
            return events;
        }
    }

    public static class AdBlockConfig {
        public List<String> getPlayUrls() {
            return playUrls;
        }

        public List<String> getClickUrls() {
            return clickUrls;
        }

        private List<String> playUrls;
        private List<String> clickUrls;


    }

    // Display texts and timings. mode, count, delay and ratio default to zero, and the strings
    // from hint to tip start empty, so their getters return an empty string unless a null is
    // stored. badge, color, caption, footer, actionText, taskId, urlHash, hexUrlHash and webUrl
    // start as null.
    public static class AdDisplayConfig {
        int mode = 0;
        int count = 0;
        String hint = "";
        String iconUrl = "";
        String title = "";
        String subtitle = "";
        String label = "";
        float ratio = 0;
        String tip="";
        int delay=0;

        public float getRatio() {
            return ratio;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * This is the only getter in the class that repairs a null: it stores the empty string
         * back, so later reads skip the check.
         */
        public String getLabel() {
            if (label == null) {
                label = "";
            }
            return label;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }

        public int getMode() {
            return mode;
        }

        public String getBadge() {
            return badge;
        }

        String badge;
        String color;
        String caption;
        String footer;

        public int getDelay() {
            return delay;
        }

        public String getColor() {
            return color;
        }

        public String getCaption() {
            return caption;
        }

        public String getFooter() {
            return footer;
        }

        public String getTip() {
            return tip;
        }

        public int getCount() {
            return count;
        }

        // Seconds a pre/post player ad shows, and after how many seconds it can be skipped.
        int showTime;
        int skipTime;
        // App store rating (1 to 5) shown in the download dialog; 0 for none.
        float rating;
        String actionText;
        String taskId;
        String urlHash;
        String hexUrlHash;
        String webUrl;

        public int getShowTime() {
            return showTime;
        }

        public int getSkipTime() {
            return skipTime;
        }

        public float getRating() {
            return rating;
        }

        public String getActionText() {
            return actionText;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getTaskId() {
            return taskId;
        }

        public String getUrlHash() {
            return urlHash;
        }

        public String getHexUrlHash() {
            return hexUrlHash;
        }

        public String getWebUrl() {
            return webUrl;
        }
    }

    // creative and advertiser share the AdCreative type; goodsInfo uses its subclass, which adds
    // the goods card texts to the same three image URLs.
    private AdGoodsInfo goodsInfo;
    private AdCreative creative;
    private AdCreative advertiser;

    public AdGoodsInfo getGoodsInfo() {
        return goodsInfo;
    }

    public AdCreative getCreative() {
        return creative;
    }

    public AdCreative getAdvertiser() {
        return advertiser;
    }

    /** Icon and image of an ad's creative or advertiser. */
    public static class AdCreative implements Serializable {
        String iconUrl;
        String imageUrl;
        String logoUrl;

        public String getIconUrl() {
            return iconUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLogoUrl() {
            return logoUrl;
        }
    }

    /** The goods card of a magic card ad: its texts and after how many seconds it slides in. */
    public static class AdGoodsInfo extends AdCreative {
        /**
         * Inherits iconUrl, imageUrl, logoUrl and Serializable from AdCreative; delaySeconds is 0
         * when not set.
         */
        int delaySeconds;
        String priceText;
        String numText;
        String goLookText;

        public int getDelaySeconds() {
            return delaySeconds;
        }

        public String getPriceText() {
            return priceText;
        }

        public String getNumText() {
            return numText;
        }

        public String getGoLookText() {
            return goLookText;
        }
    }

    public static class AdPreloadConfig implements Serializable {
        private List<String> urls;
        private List<String> videoUrls;
        private List<String> imageUrls;
        private List<String> preloadUrls;
        private List<String> skipUrls;

        public List<String> getUrls() {
            return urls;
        }

        public List<String> getVideoUrls() {
            return videoUrls;
        }

        public List<String> getImageUrls() {
            return imageUrls;
        }

        /**
         * The preload and skip lists are created lazily. The other lists may be null.
         */
        public List<String> getPreloadUrls() {
            if (preloadUrls == null) {
                preloadUrls = new ArrayList<>();
            }
            return preloadUrls;
        }

        /**
         * Returns the stored list itself, so entries a caller adds stay in this config and show up
         * on the next call.
         */
        public List<String> getSkipUrls() {
            if (skipUrls == null) {
                skipUrls = new ArrayList<>();
            }
            return skipUrls;
        }
    }

    // Serializable so it can be carried inside AdEntity.Material as its style. Holds the report
    // urls of one ad, what is already reported, and the download state of its app.
    public static class AdControlConfig implements Serializable {
        /**
         * name starts empty and every reported flag starts false, so a fresh config reads as not
         * reported for each event.
         */
        private String name = "";
        private boolean showReported = false;
        private boolean startReported = false;
        private boolean finishReported = false;
        private boolean installReported = false;
        private boolean reported = false;
        /**
         * The URL lists have no lazy getter and stay null unless filled, so callers check them
         * before iterating.
         */
        private List<String> showUrls;
        private List<String> exposeUrls;
        private List<String> downloadUrls;
        private List<String> clickUrls;
        private List<String> closeUrls;
        private List<String> startUrls;
        private List<String> finishUrls;
        private List<String> installUrls;
        private Map<String, String> params;
        private String materialId;
        private String reportUrl;
        private String placementKey;
        private boolean installed;
        private boolean launchable;
        private boolean downloaded;
        private boolean downloading;
        private boolean hideText;
        private boolean hideAdText;
        private boolean clearText;
        private boolean skipText;
        /**
         * downloadState, downloadProgress, statusText, downloadId and filePath have setters and
         * can be updated after parsing; installed, launchable, downloaded and downloading have
         * only getters.
         */
        private int downloadState;
        private int downloadProgress;
        private String statusText;
        private int downloadId;
        private String filePath;

        public List<String> getDownloadUrls() {
            return downloadUrls;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParams(Map<String, String> params) {
            this.params = params;
        }

        public void setFinishReported(boolean finishReported) {
            this.finishReported = finishReported;
        }

        public List<String> getShowUrls() {
            return showUrls;
        }

        public void setShowReported(boolean showReported) {
            this.showReported = showReported;
        }

        public List<String> getExposeUrls() {
            return exposeUrls;
        }

        public void setStartReported(boolean startReported) {
            this.startReported = startReported;
        }

        /**
         * Creates an empty HashMap on first access and returns that same map, so added entries
         * persist. setParams can replace the map, and after setParams(null) the next call starts a
         * new empty map.
         */
        public Map<String, String> getReportParams() {
            if (params == null) {
                params = new HashMap<>();
            }
            return params;
        }

        public void setInstallReported(boolean installReported) {
            this.installReported = installReported;
        }

        public List<String> getClickUrls() {
            return clickUrls;
        }

        public void setReported(boolean reported) {
            this.reported = reported;
        }

        public String getName() {
            return name;
        }

        public List<String> getCloseUrls() {
            return closeUrls;
        }

        public boolean isFinishReported() {
            return finishReported;
        }

        public boolean isShowReported() {
            return showReported;
        }

        public boolean isStartReported() {
            return startReported;
        }

        public boolean isInstallReported() {
            return installReported;
        }

        public boolean isReported() {
            return reported;
        }

        public List<String> getStartUrls() {
            return startUrls;
        }

        public List<String> getFinishUrls() {
            return finishUrls;
        }

        public List<String> getInstallUrls() {
            return installUrls;
        }

        public String getMaterialId() {
            return materialId;
        }

        public void setMaterialId(String materialId) {
            this.materialId = materialId;
        }

        public String getReportUrl() {
            return reportUrl;
        }

        public String getPlacementKey() {
            return placementKey;
        }

        public boolean isInstalled() {
            return installed;
        }

        public boolean isLaunchable() {
            return launchable;
        }

        public boolean isDownloaded() {
            return downloaded;
        }

        public boolean isDownloading() {
            return downloading;
        }

        public boolean isHideText() {
            return hideText;
        }

        public boolean isHideAdText() {
            return hideAdText;
        }

        public boolean isClearText() {
            return clearText;
        }

        public boolean isSkipText() {
            return skipText;
        }

        public int getDownloadState() {
            return downloadState;
        }

        public void setDownloadState(int downloadState) {
            this.downloadState = downloadState;
        }

        public int getDownloadProgress() {
            return downloadProgress;
        }

        public void setDownloadProgress(int downloadProgress) {
            this.downloadProgress = downloadProgress;
        }

        public String getStatusText() {
            return statusText;
        }

        public void setStatusText(String statusText) {
            this.statusText = statusText;
        }

        public int getDownloadId() {
            return downloadId;
        }

        public void setDownloadId(int downloadId) {
            this.downloadId = downloadId;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }
    }

}
