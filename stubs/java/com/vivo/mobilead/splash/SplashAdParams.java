/* Stand-in for the vivo ad SDK: splash request parameters. */
package com.vivo.mobilead.splash;

/**
 * Builder-made holder of the splash request settings. Each setter returns the builder for
 * chaining, and unset values stay 0 or null.
 */
public class SplashAdParams {

    final String posId;
    final int fetchTimeout;
    final String appTitle;
    final String appDesc;
    final int splashOrientation;

    private SplashAdParams(Builder builder) {
        this.posId = builder.posId;
        this.fetchTimeout = builder.fetchTimeout;
        this.appTitle = builder.appTitle;
        this.appDesc = builder.appDesc;
        this.splashOrientation = builder.splashOrientation;
    }

    public static class Builder {

        private final String posId;
        private int fetchTimeout;
        private String appTitle;
        private String appDesc;
        private int splashOrientation;

        public Builder(String posId) {
            this.posId = posId;
        }

        public Builder setFetchTimeout(int millis) {
            this.fetchTimeout = millis;
            return this;
        }

        public Builder setAppTitle(String title) {
            this.appTitle = title;
            return this;
        }

        public Builder setAppDesc(String desc) {
            this.appDesc = desc;
            return this;
        }

        public Builder setSplashOrientation(int orientation) {
            this.splashOrientation = orientation;
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams(this);
        }
    }
}
