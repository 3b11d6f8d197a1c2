/*
 * Carries a list of AppVersion entries and a separate versionCount, in addition to the
 * BaseResponse fields. Each AppVersion is a plain bean of channel, md5, fileSize, version number,
 * canSkip flag, summary and url, filled through setters.
 */
package app.dto;

import java.util.List;

public class AppVersionResponse extends BaseResponse {
    private List<AppVersion> versions;
    /**
     * Set on its own by setVersionCount and never tied to versions.size(), so the two values need
     * not match.
     */
    private int versionCount;

    public int getVersionCount() {
        return versionCount;
    }

    public List<AppVersion> getVersions() {
        return versions;
    }

    public void setVersionCount(int versionCount) {
        this.versionCount = versionCount;
    }

    public void setVersions(List<AppVersion> versions) {
        this.versions = versions;
    }

    /**
     * Static nested, so it can be built without an outer response instance; its primitive fields
     * default to 0 or false when never set.
     */
    public static class AppVersion {
        private String channel;
        private String md5;
        /**
         * Held as a long, so sizes above 2^31-1 bytes fit.
         */
        private long fileSize;
        private int version;
        private boolean canSkip;
        private String summary;
        private String url;

        public String getChannel() {
            return channel;
        }

        public long getFileSize() {
            return fileSize;
        }

        public String getMd5() {
            return md5;
        }

        public String getSummary() {
            return summary;
        }

        public String getUrl() {
            return url;
        }

        public int getVersion() {
            return version;
        }

        public boolean isCanSkip() {
            return canSkip;
        }

        public void setCanSkip(boolean canSkip) {
            this.canSkip = canSkip;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }
}
