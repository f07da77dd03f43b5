// Stand-in for the Kuaishou ad SDK: the init configuration.
package com.kwad.sdk.api;

public class SdkConfig {
    public final String appId;

    SdkConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public SdkConfig build() { return new SdkConfig(appId); }
    }
}
