package ad.config;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ad control settings built from JSON. Most sub-configs are created empty on first access.
 * controlConfig, ruleGroups and eventConfig can still be null.
 */
@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class AdSettings {
    private int status;

    public void setStatus(int status) {
        this.status = status;
    }

    // Fields are filled by the serializer from the JSON, so there are setters only for the values
    // set in code.
    public static AdSettings fromJson(String json) {
        Gson serializer = new Gson();
        return serializer.fromJson(json, AdSettings.class);
    }

    private AdDisplayConfig displayConfig;

    // Created on first access, so display settings are never null and read as their defaults: 0,
    // "" or 0f.
    public AdDisplayConfig getDisplayConfig() {
        if (displayConfig == null) {
            displayConfig = new AdDisplayConfig();
        }
        return displayConfig;
    }

    // Unlike the other sub-configs, this one is not created lazily and may be null.
    public AdControlConfig getControlConfig() {
        return controlConfig;
    }

    public void setControlConfig(AdControlConfig controlConfig) {
        this.controlConfig = controlConfig;
    }

    private AdControlConfig controlConfig;

    public void setTrackingEnabled(boolean value) {
    }

    public List<AdRuleGroup> getRuleGroups() {
        return ruleGroups;
    }

    private List<AdRuleGroup> ruleGroups;


    public int getStatus() {
        return status;
    }


    // Populated only through deserialization; there are no setters.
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
    }

    public AdEventConfig getEventConfig() {
        return eventConfig;
    }

    // Created on first access. Its block and allow lists can still be null.
    public AdBlockConfig getBlockConfig() {
        if (blockConfig == null) {
            blockConfig = new AdBlockConfig();
        }
        return blockConfig;
    }

    // Created on first access, so the preload config itself is never null.
    public AdPreloadConfig getPreloadConfig() {
        if (preloadConfig == null) {
            preloadConfig = new AdPreloadConfig();
        }
        return preloadConfig;
    }

    private AdPreloadConfig preloadConfig;
    private AdBlockConfig blockConfig;
    private AdEventConfig eventConfig;

    public static class AdEventConfig {

        public List<String> getEventUrls() {
            throw null;
        }
    }

    public static class AdBlockConfig {
        public List<String> getAllowList() {
            return allowList;
        }

        public List<String> getBlockList() {
            return blockList;
        }

        private List<String> blockList;
        private List<String> allowList;


    }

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
         * A null label reads back as "" and is stored.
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
    }

    public static class AdPreloadConfig implements Serializable {
        private List<String> pendingUrls;

        public List<String> getLoadedUrls() {
            return loadedUrls;
        }

        private List<String> loadedUrls;

        public List<String> getFailedUrls() {
            return failedUrls;
        }

        private List<String> failedUrls;

        /**
         * Only the pending list is created lazily. The loaded and failed lists may be null.
         */
        public List<String> getPendingUrls() {
            if (pendingUrls == null) {
                pendingUrls = new ArrayList<>();
            }
            return pendingUrls;
        }
    }

    // Serializable so it can be carried inside AdEntity.Material as its style.
    public static class AdControlConfig implements Serializable {
        private String name = "";
        private boolean flagOne = false;
        private boolean flagTwo = false;
        private boolean flagThree = false;
        private boolean flagFour = false;
        private boolean flagFive = false;
        private List<String> listOne;
        private List<String> listTwo;
        private List<String> listThree;
        private List<String> listFour;
        private List<String> listFive;
        private Map<String, String> params;

        public List<String> getListFour() {
            return listFour;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParams(Map<String, String> params) {
            this.params = params;
        }

        public void setFlagThree(boolean flagThree) {
            this.flagThree = flagThree;
        }

        public List<String> getListOne() {
            return listOne;
        }

        public void setFlagOne(boolean flagOne) {
            this.flagOne = flagOne;
        }

        public List<String> getListTwo() {
            return listTwo;
        }

        public void setFlagTwo(boolean flagTwo) {
            this.flagTwo = flagTwo;
        }

        /**
         * The map is created on first access, so params can be added without a null check.
         */
        public Map<String, String> getParams() {
            if (params == null) {
                params = new HashMap<>();
            }
            return params;
        }

        public void setFlagFour(boolean flagFour) {
            this.flagFour = flagFour;
        }

        public List<String> getListThree() {
            return listThree;
        }

        public void setFlagFive(boolean flagFive) {
            this.flagFive = flagFive;
        }

        public String getName() {
            return name;
        }

        public List<String> getListFive() {
            return listFive;
        }

        public boolean getFlagThree() {
            return flagThree;
        }

        public boolean getFlagOne() {
            return flagOne;
        }

        public boolean getFlagTwo() {
            return flagTwo;
        }

        public boolean getFlagFour() {
            return flagFour;
        }

        public boolean getFlagFive() {
            return flagFive;
        }
    }

}
