/*
 * Wraps a GDT unified interstitial for the ad pipeline. The constructor builds it on the activity
 * from IAdSdk, with this object as listener. loadAD() requests it, and its arrival or failure goes
 * to the IAdListener. show() records the show before displaying the ad, and clicks and closes are
 * forwarded to the IAdInfo base.
 */
package com.dorvalio.sdk.gdt;

import android.view.View;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.dorvalio.sdk.IAdInfo;
import com.dorvalio.sdk.IAdListener;
import com.dorvalio.sdk.IAdSdk;

public class InterstitialAdInfo extends IAdInfo implements UnifiedInterstitialADListener {

  public IAdListener mAdListener;
  public UnifiedInterstitialAD mInterstitialAD;

  public InterstitialAdInfo(String appId, String adId, IAdListener adListener) {
    mAdListener = adListener;
    // The activity comes from IAdSdk at construction time, not when show() runs.
    mInterstitialAD = new UnifiedInterstitialAD(IAdSdk.getActivity(), adId, this, null);
  }

  @Override
  public boolean timeout() {
    // Counts as timed out once shown.
    return mHasShow;
  }

  @Override
  public void show(View view) {
    onShow();
    init(view);
    mInterstitialAD.show();
  }

  public void loadAD() {
    mInterstitialAD.loadAD();
  }

  @Override
  public void onADReceive() {
    mAdListener.onAdLoaded(this);
  }

  @Override
  public void onVideoCached() {
  }

  @Override
  public void onNoAD(AdError adError) {
    // Only the error message is passed on, with no brand tag.
    mAdListener.onAdError(adError.getErrorMsg());
  }

  @Override
  public void onADOpened() {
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
    onClose();
  }

  @Override
  public void onRenderSuccess() {
  }

  @Override
  public void onRenderFail() {
  }
}
