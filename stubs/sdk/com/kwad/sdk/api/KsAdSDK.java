// Stand-in for the Kuaishou ad SDK: initialisation.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    public static SdkConfig config;

    // True when the config names an app
    public static boolean init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
        return sdkConfig.appId != null && !sdkConfig.appId.isEmpty();
    }
}
