/*
 * Wraps a Baidu rewarded video for the ad pipeline. load() requests the video, and the result goes
 * to the IAdListener. show() records the show and plays the video. Completion, clicks and closes
 * update the IRewardAdInfo base, a verified reward calls mOnRewardListener.onReward(), and a skip
 * calls that listener's onClose().
 */
package com.dorvalio.sdk.baidu;

import android.content.Context;
import android.view.View;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.dorvalio.sdk.IAdListener;
import com.dorvalio.sdk.IRewardAdInfo;

public class RewardAdInfo extends IRewardAdInfo implements RewardVideoAd.RewardVideoAdListener {

  public IAdListener mAdListener;
  public RewardVideoAd mRewardVideoAd;

  public RewardAdInfo(Context context, IAdListener listener, String adId) {
    mAdListener = listener;
    // This object is the video's listener from construction on, so callbacks can arrive once
    // load() is called.
    mRewardVideoAd = new RewardVideoAd(context, adId, this, false);
  }

  public void load() {
    mRewardVideoAd.load();
  }

  @Override
  public void show(View view) {
    onShow();
    init(view);
    mRewardVideoAd.show();
  }

  @Override
  public void onAdShow() {

  }

  @Override
  public void onAdClick() {
    onClick();
  }

  @Override
  public void onAdClose(float playScale) {
    onClose();
  }

  @Override
  public void onVideoDownloadSuccess() {

  }

  @Override
  public void onVideoDownloadFailed() {

  }

  @Override
  public void playCompletion() {
    onComplete();
  }

  @Override
  public void onAdFailed(String msg) {
    // Errors are reported under mBrand, the base brand field.
    mAdListener.onAdError(mBrand, msg);
  }

  @Override
  public void onRewardVerify(boolean verified) {
    if (verified) {
      // Only a verified reward is granted; an unverified one is ignored.
      mOnRewardListener.onReward();
    }
  }

  @Override
  public void onAdLoaded() {
    mAdListener.onAdLoaded(this);
  }

  @Override
  public void onAdSkip(float playScale) {
    // A skip goes straight to the reward listener's onClose, not through the base onClose used for
    // a normal close.
    mOnRewardListener.onClose();
  }
}
