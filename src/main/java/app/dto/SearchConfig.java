/*
 * Lists search channels on top of BaseResponse2, each channel with an int code, a name, a search
 * URL, a suggestion URL and a version number.
 */
package app.dto;

import java.util.List;

public class SearchConfig extends BaseResponse2 {

    private List<SearchChannel> channels;

    public List<SearchChannel> getChannels() {
        return channels;
    }

    public void setChannels(List<SearchChannel> channels) {
        this.channels = channels;
    }

    /**
     * A static nested bean with no link to its SearchConfig; code and version default to 0 and the
     * strings to null.
     */
    public static class SearchChannel {
        private int code;
        private String name;
        /**
         * Both URLs are stored as given, and nothing here checks their format or supplies a
         * default.
         */
        private String searchApiUrl;
        private String suggestApiUrl;
        private int version;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSearchApiUrl() {
            return searchApiUrl;
        }

        public void setSearchApiUrl(String searchApiUrl) {
            this.searchApiUrl = searchApiUrl;
        }

        public String getSuggestApiUrl() {
            return suggestApiUrl;
        }

        public void setSuggestApiUrl(String suggestApiUrl) {
            this.suggestApiUrl = suggestApiUrl;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }
}
