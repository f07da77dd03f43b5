// Stand-in for the Kuaishou ad SDK: initialisation.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    // True when the config names an app
    public static boolean init(Context context, SdkConfig sdkConfig) {
        return sdkConfig.appId != null && !sdkConfig.appId.isEmpty();
    }
}
