// Stand-in for the Kuaishou ad SDK (not served by any registry): reward video play options.
package com.kwad.sdk.video;

public class VideoPlayConfig {
    boolean showLandscape;

    public static class Builder {
        private final VideoPlayConfig c = new VideoPlayConfig();

        public Builder showLandscape(boolean landscape) {
            c.showLandscape = landscape;
            return this;
        }

        public VideoPlayConfig build() {
            return c;
        }
    }
}
