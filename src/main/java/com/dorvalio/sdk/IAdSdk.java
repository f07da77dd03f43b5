/*
 * Base for an ad SDK wrapper. init sets it up with its ids, and loadAd requests ads that are
 * delivered to mNativeAdListener. The static activity slot is shared by all wrappers.
 */
package com.dorvalio.sdk;

import android.app.Activity;
import android.content.Context;

public abstract class IAdSdk {

  public static Activity sActivity;
  public IAdListener mNativeAdListener;
  public String mBrand;
  public int mEcpm;

  public static void setActivity(Activity activity) {
    sActivity = activity;
  }

  public static Activity getActivity() {
    return sActivity;
  }

  public abstract void init(Context context, String confirmType, String appId, String adId);

  public abstract void loadAd(int count);

  // Banner size in dp
  public int getWidth() {
    return 320;
  }

  public int getHeight() {
    return 50;
  }
}
