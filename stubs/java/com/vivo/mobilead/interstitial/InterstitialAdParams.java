/* Stand-in for the vivo ad SDK: interstitial request parameters. */
package com.vivo.mobilead.interstitial;

import com.vivo.mobilead.model.BackUrlInfo;

/**
 * Builder-made holder of the position id and back link, where an unset link stays null.
 */
public class InterstitialAdParams {

    final String posId;
    final BackUrlInfo backUrlInfo;

    private InterstitialAdParams(Builder builder) {
        this.posId = builder.posId;
        this.backUrlInfo = builder.backUrlInfo;
    }

    public static class Builder {

        private final String posId;
        private BackUrlInfo backUrlInfo;

        public Builder(String posId) {
            this.posId = posId;
        }

        public Builder setBackUrlInfo(BackUrlInfo info) {
            this.backUrlInfo = info;
            return this;
        }

        public InterstitialAdParams build() {
            return new InterstitialAdParams(this);
        }
    }
}
