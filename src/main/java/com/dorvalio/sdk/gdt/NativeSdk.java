/*
 * Loads GDT unified native ads and wraps each one as a NativeAdInfo carrying this SDK's eCPM and
 * brand. init(...) stores the application context and ids, initialises the SDK through InitSdk and
 * builds the NativeUnifiedAD. loadAd requests ads at once when that object exists; otherwise it
 * keeps the count, which init() then loads. Results go to mNativeAdListener.
 */
package com.dorvalio.sdk.gdt;

import android.content.Context;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.dorvalio.sdk.IAdInfo;
import com.dorvalio.sdk.IAdSdk;

import java.util.List;

public class NativeSdk extends IAdSdk implements NativeADUnifiedListener {

  public String mAppId;
  public String mAdId;
  public String mConfirmType;
  public Context mContext;
  /**
   * Size of the pending request; 0 means no load is waiting.
   */
  public int mCount = 0;
  public NativeUnifiedAD mNativeAD;

  @Override
  public void init(Context context, String confirmType, String appId, String adId) {
    mContext = context.getApplicationContext();
    mConfirmType = confirmType;
    mAppId = appId;
    mAdId = adId;
    InitSdk.init(context, appId);
    init();
  }

  public void init() {
    mNativeAD = new NativeUnifiedAD(mContext, mAdId, this);
    // Load a request that arrived before the ad object existed
    if (mCount > 0) {
      mNativeAD.loadData(mCount);
    }
  }

  @Override
  public void loadAd(int count) {
    if (mNativeAD != null) {
      mNativeAD.loadData(count);
    } else {
      // Only the latest count is kept, overwriting any earlier pending request.
      mCount = count;
    }
  }

  @Override
  public void onADLoaded(List<NativeUnifiedADData> list) {
    if (mNativeAdListener != null) {
      for (int i = 0; i < list.size(); i++) {
        IAdInfo adInfo = new NativeAdInfo(list.get(i));
        adInfo.setPreEcpm(mEcpm);
        adInfo.setSdkBrand(mBrand);
        mNativeAdListener.onAdLoaded(adInfo);
      }
    }
  }

  @Override
  public void onNoAD(AdError adError) {
    // Errors are reported under mBrand.
    mNativeAdListener.onAdError(mBrand);
  }
}
