/*
 * Loads GDT native express ads and turns each returned view into an ExpressAdInfo. init(...)
 * stores the application context and ids, initialises the GDT SDK through InitSdk and builds the
 * NativeExpressAD at the size given by getWidth() and getHeight(); loadAd then requests ads. Each
 * loaded view carries its ExpressAdInfo as its tag, which the render, click and close callbacks
 * read back to route events to the right info object. Failures are reported to mNativeAdListener
 * under "gdt.ex".
 */
package com.dorvalio.sdk.gdt;

import android.content.Context;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.dorvalio.sdk.IAdInfo;
import com.dorvalio.sdk.IAdSdk;

import java.util.List;

public class ExpressSdk extends IAdSdk implements NativeExpressAD.NativeExpressADListener {

  public String mAdId;
  public String mConfirmType;
  public Context mContext;
  public NativeExpressAD mNativeAD;

  @Override
  public void init(Context context, String confirmType, String appId, String adId) {
    mContext = context.getApplicationContext();
    mConfirmType = confirmType;
    mAdId = adId;
    InitSdk.init(context, appId);
    // The ad object is built only after InitSdk, from the stored context and ad id.
    init();
  }

  public void init() {
    mNativeAD = new NativeExpressAD(mContext, new ADSize(getWidth(), getHeight()), mAdId, this);
  }

  @Override
  public void loadAd(int count) {
    // No request is queued here, unlike NativeSdk, so init must have built mNativeAD first.
    mNativeAD.loadAD(count);
  }

  @Override
  public void onADLoaded(List<NativeExpressADView> list) {
    if (mNativeAdListener != null) {
      // Nothing is wrapped when no listener is set.
      for (int i = 0; i < list.size(); i++) {
        NativeExpressADView ad = list.get(i);
        IAdInfo adInfo = new ExpressAdInfo(ad);
        // The tag links the view back to its info for the later per-view callbacks.
        ad.setTag(adInfo);
        // Each info takes this SDK's expected eCPM and brand.
        adInfo.setPreEcpm(mEcpm);
        adInfo.setSdkBrand(mBrand);
        mNativeAdListener.onAdLoaded(adInfo);
      }
    }
  }

  @Override
  public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
    ExpressAdInfo adInfo = (ExpressAdInfo) nativeExpressADView.getTag();
    if (adInfo != null) {
      // Render success is the point where the bound ad data is read into the info.
      adInfo.initParams();
    }
  }

  @Override
  public void onRenderFail(NativeExpressADView nativeExpressADView) {
    mNativeAdListener.onAdError("gdt.ex");
  }

  @Override
  public void onADExposure(NativeExpressADView nativeExpressADView) {
  }

  @Override
  public void onADClicked(NativeExpressADView nativeExpressADView) {
    ExpressAdInfo adInfo = (ExpressAdInfo) nativeExpressADView.getTag();
    if (adInfo != null) {
      adInfo.onClick();
    }
  }

  @Override
  public void onADClosed(NativeExpressADView nativeExpressADView) {
    ExpressAdInfo adInfo = (ExpressAdInfo) nativeExpressADView.getTag();
    if (adInfo != null) {
      // Closing destroys the view through ExpressAdInfo.onRemove.
      adInfo.onRemove();
    }
  }

  @Override
  public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
  }

  @Override
  public void onNoAD(AdError adError) {
    if(mNativeAdListener != null) {
      mNativeAdListener.onAdError("gdt.ex");
    }
  }

}
