/* Stand-in for the vivo ad SDK: rewarded-video request parameters. */
package com.vivo.mobilead.video;

/**
 * Builder-made holder of only the position id.
 */
public class VideoAdParams {

    final String posId;

    private VideoAdParams(Builder builder) {
        this.posId = builder.posId;
    }

    public static class Builder {

        private final String posId;

        public Builder(String posId) {
            this.posId = posId;
        }

        public VideoAdParams build() {
            return new VideoAdParams(this);
        }
    }
}
