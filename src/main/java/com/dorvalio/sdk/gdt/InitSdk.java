/*
 * Initializes the GDT ad SDK with the application context and the app id.
 */
package com.dorvalio.sdk.gdt;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;

public class InitSdk {
  public static void init(Context context, String appId) {
    GDTAdSdk.init(context.getApplicationContext(), appId);
  }
}
