/*
 * Models a configuration reply. It holds a status code and message, and a payload of named rule
 * groups with primary, fallback and backup results and two string-to-integer maps. It also holds a
 * flat set of ad fields: materials, cover and image URLs, and a settings JSON string. No field has
 * a setter or constructor parameter, so values arrive only through reflective field access such as
 * JSON mapping. Any absent field stays null or zero.
 */
package ad.config;

import ad.entity.AdEntity;
import ad.entity.AdResult;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unused","ConstantConditions"})
public class AdConfigResponse  {
    // retCode and retMsg have no getters; they surface only through toString.
    private String retCode;
    private String retMsg;
    private AdConfigPayload data;
    // The ad response fields: ad_type 4 ads with their materials, cover images and the
    // ad's cloud settings as JSON.
    private List<AdEntity.Material> ads;
    private int adType;
    private String configId;
    private String coverUrl;
    private List<String> imageUrls;
    private List<String> sourceUrls;
    private String settingsJson;

    public List<AdEntity.Material> getAds() {
        return ads;
    }

    public int getAdType() {
        return adType;
    }

    public String getConfigId() {
        return configId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public List<String> getSourceUrls() {
        return sourceUrls;
    }

    public String getSettingsJson() {
        return settingsJson;
    }


    public AdConfigPayload getData() {
        return data;
    }

    // Prints only the status fields and the payload, leaving out the ad list, URL and settings
    // fields.
    @Override
    public String toString() {
        return "MTAdConfig{" +
                "retcode='" + retCode + '\'' +
                ", retmsg='" + retMsg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * The ad config: the slot groups by name (feed, banner, pre_player...), the primary,
     * fallback and backup groups, the use cap per alliance and the retry limit per tag.
     */
    public static class AdConfigPayload {
        /**
         * strategy starts at 1, so it reads 1 unless a value is written into it.
         */
        private int strategy = 1;
        /**
         * A LinkedHashMap keeps the groups in insertion order, so iterating getRuleGroups visits
         * them in the order they were put in.
         */
        private LinkedHashMap<String, AdResult> ruleGroups;
        private AdResult primary;
        private AdResult fallback;
        private AdResult backup;
        private Map<String, Integer> priceByType;
        private Map<String, Integer> retryLimits;

        public int getStrategy() {
            return strategy;
        }

        public LinkedHashMap<String, AdResult> getRuleGroups() {
            return ruleGroups;
        }

        public AdResult getPrimary() {
            return primary;
        }

        public AdResult getFallback() {
            return fallback;
        }

        public AdResult getBackup() {
            return backup;
        }

        public Map<String, Integer> getPriceByType() {
            return priceByType;
        }

        public Map<String, Integer> getRetryLimits() {
            return retryLimits;
        }
    }

}
