/*
 * Wraps a Tencent GDT unified banner view as an IAdInfo whose layout is the banner view itself.
 * The Activity constructor builds a banner with this object as listener, so that load() reports
 * results to the IAdListener. The other constructor wraps an existing banner, sets the source
 * label and has no listener. Every no-ad result and every close destroys the banner.
 */
package com.dorvalio.sdk.gdt;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.dorvalio.sdk.IAdInfo;
import com.dorvalio.sdk.IAdListener;

public class BannerAdInfo extends IAdInfo implements UnifiedBannerADListener {

  public static final String TAG = "GdtBannerAdInfo";
  public UnifiedBannerView mADItem;
  public IAdListener mAdListener;

  public BannerAdInfo(Activity activity, String adId, IAdListener listener) {
    mAdListener = listener;
    mADItem = new UnifiedBannerView(activity, adId, this);
  }

  public BannerAdInfo(UnifiedBannerView adItem) {
    mSource = "广点通";
    mADItem = adItem;
  }

  @Override
  public String getPackageName() {
    return mPkgName;
  }

  @Override
  public boolean timeout() {
    // Counts as timed out once the ad has been shown.
    return mHasShow;
  }

  @Override
  public ViewGroup getAdLayout() {
    return mADItem;
  }

  public void load() {
    mADItem.loadAD();
  }

  @Override
  public void show(View view) {
    onShow();
    init(view);
  }

  @Override
  public void onRemove() {
    mADItem.destroy();
  }

  @Override
  public void onADReceive() {
    // The listener is null when the info was built from an existing banner view.
    if (mAdListener != null) {
      mAdListener.onAdLoaded(this);
    }
  }

  @Override
  public void onNoAD(AdError adError) {
    if (mAdListener != null) {
      mAdListener.onAdError("gdt", adError.getErrorMsg());
    }
    mADItem.destroy();
  }

  @Override
  public void onADExposure() {

  }

  @Override
  public void onADClicked() {
    onClick();
  }

  @Override
  public void onADLeftApplication() {
  }

  @Override
  public void onADClosed() {
    // A close removes the ad, which destroys the banner view.
    onRemove();
    mADItem.destroy();
  }


}
