/*
 * Wraps a Baidu express interstitial ad so the ad pipeline can load, show and track it. The
 * constructor creates the ad and registers this object as its listener. load() requests an ad, and
 * its success or failure goes to the IAdListener, with failures under the tag "bd_i". show()
 * records the show before displaying the ad over the activity that IAdSdk supplies. Clicks and
 * closes are forwarded to the IAdInfo base, and a close also destroys the underlying ad.
 */
package com.dorvalio.sdk.baidu;

import android.content.Context;
import android.view.View;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.dorvalio.sdk.IAdInfo;
import com.dorvalio.sdk.IAdListener;
import com.dorvalio.sdk.IAdSdk;

public class InterstitialInfo extends IAdInfo implements ExpressInterstitialListener {

  public static final String TAG = "InterstitialInfo";

  public IAdListener mAdListener;
  public ExpressInterstitialAd mInterstitialAd;

  public InterstitialInfo(Context context, IAdListener adListener, String posId) {
    mAdListener = adListener;
    // The ad object gets the application context; the activity needed for display is fetched only
    // at show time.
    mInterstitialAd = new ExpressInterstitialAd(context.getApplicationContext(), posId);
    mInterstitialAd.setLoadListener(this);
  }

  public void destroy() {
    mInterstitialAd.destroy();
  }

  @Override
  public boolean removed() {
    return mRemoved;
  }

  public void load() {
    mInterstitialAd.load();
  }

  @Override
  public void show(View view) {
    onShow();
    init(view);
    // The show bookkeeping above has already run before any exception thrown here, and such an
    // exception is swallowed.
    try {
      mInterstitialAd.show(IAdSdk.getActivity());
    } catch (Exception e) {
    }
  }

  @Override
  public void onADLoaded() {
    mAdListener.onAdLoaded(this);
  }

  @Override
  public void onNoAd(int code, String msg) {
    mAdListener.onAdError("bd_i", msg);
  }

  @Override
  public void onAdFailed(int code, String msg) {
    mAdListener.onAdError("bd_i", msg);
  }

  @Override
  public void onAdCacheSuccess() {
  }

  @Override
  public void onAdCacheFailed() {
  }

  @Override
  public void onAdClick() {
    onClick();
  }

  @Override
  public void onAdClose() {
    onClose();
    // The ad is released right after the close is reported.
    destroy();
  }

  @Override
  public void onLpClosed() {

  }

  @Override
  public void onADExposed() {

  }

  @Override
  public void onADExposureFailed() {

  }

  @Override
  public void onVideoDownloadSuccess() {

  }

  @Override
  public void onVideoDownloadFailed() {

  }
}
