// Stand-in for the GDT (Tencent) ad SDK (not served by any registry): video playback options, recorded
// as given (the stand-in ads are images, so nothing plays).
package com.qq.e.ads.cfg;

public class VideoOption {
    boolean autoPlayMuted;
    int autoPlayPolicy;
    boolean enableUserControl;
    boolean detailPageMuted;
    boolean needCoverImage;
    boolean enableDetailPage;

    public static class Builder {
        private final VideoOption o = new VideoOption();

        public Builder setAutoPlayMuted(boolean muted) {
            o.autoPlayMuted = muted;
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            o.autoPlayPolicy = policy;
            return this;
        }

        public Builder setEnableUserControl(boolean enable) {
            o.enableUserControl = enable;
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            o.detailPageMuted = muted;
            return this;
        }

        public Builder setNeedCoverImage(boolean need) {
            o.needCoverImage = need;
            return this;
        }

        public Builder setEnableDetailPage(boolean enable) {
            o.enableDetailPage = enable;
            return this;
        }

        public VideoOption build() {
            return o;
        }
    }
}
