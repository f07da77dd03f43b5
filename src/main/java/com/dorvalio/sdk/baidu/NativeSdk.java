/*
 * Baidu feed ad wrapper. init creates a BaiduNativeManager for the ad id, and loadAd requests feed
 * ads with default parameters. Each response is wrapped as a NativeAdInfo, stamped with this
 * wrapper's ecpm and brand, and passed to mNativeAdListener.
 */
package com.dorvalio.sdk.baidu;

import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.dorvalio.sdk.IAdInfo;
import com.dorvalio.sdk.IAdSdk;

import java.util.List;

public class NativeSdk extends IAdSdk implements BaiduNativeManager.FeedAdListener {

  public BaiduNativeManager mNativeManager;

  @Override
  public void init(Context context, String confirmType, String appId, String adId) {
    mNativeManager = new BaiduNativeManager(context.getApplicationContext(), adId);
  }

  @Override
  public void loadAd(int count) {
    // The request uses default RequestParameters, and count plays no part in it.
    mNativeManager.loadFeedAd(new RequestParameters.Builder().build(), this);
  }

  @Override
  public void onNativeLoad(List<NativeResponse> list) {
    // Each response gets its own onAdLoaded, so three ads give three callbacks and an empty list
    // gives none.
    for (NativeResponse response : list) {
      IAdInfo adInfo = new NativeAdInfo(response);
      adInfo.setPreEcpm(mEcpm);
      adInfo.setSdkBrand(mBrand);
      mNativeAdListener.onAdLoaded(adInfo);
    }
  }

  @Override
  public void onNativeFail(int code, String msg) {
    // The brand is sent first, then the message, and the numeric code is not passed on.
    mNativeAdListener.onAdError(mBrand, msg);
  }
}
