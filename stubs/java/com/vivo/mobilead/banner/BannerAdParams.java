/* Stand-in for the vivo ad SDK: banner request parameters. */
package com.vivo.mobilead.banner;

import com.vivo.mobilead.model.BackUrlInfo;

/**
 * Builder-made holder of the position id, refresh interval and back link, where unset values stay
 * 0 or null.
 */
public class BannerAdParams {

    final String posId;
    final int refreshIntervalSeconds;
    final BackUrlInfo backUrlInfo;

    private BannerAdParams(Builder builder) {
        this.posId = builder.posId;
        this.refreshIntervalSeconds = builder.refreshIntervalSeconds;
        this.backUrlInfo = builder.backUrlInfo;
    }

    public static class Builder {

        private final String posId;
        private int refreshIntervalSeconds;
        private BackUrlInfo backUrlInfo;

        public Builder(String posId) {
            this.posId = posId;
        }

        public Builder setRefreshIntervalSeconds(int seconds) {
            this.refreshIntervalSeconds = seconds;
            return this;
        }

        public Builder setBackUrlInfo(BackUrlInfo info) {
            this.backUrlInfo = info;
            return this;
        }

        public BannerAdParams build() {
            return new BannerAdParams(this);
        }
    }
}
