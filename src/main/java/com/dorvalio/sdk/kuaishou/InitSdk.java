/*
 * Initializes the Kuaishou ad SDK once. sInited keeps the init result, so a failed init is tried
 * again on the next call.
 */
package com.dorvalio.sdk.kuaishou;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

public class InitSdk {
  public static boolean sInited;

  public static void init(Context context, String appId) {
    if (!sInited) {
      sInited = KsAdSDK.init(context.getApplicationContext(), new SdkConfig.Builder().appId(appId).build());
    }
  }
}
