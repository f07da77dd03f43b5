/*
 * Reward-video ad that first marks itself removed on close, then forwards the close to its
 * OnRewardListener if one is set.
 */
package com.dorvalio.sdk;

public abstract class IRewardAdInfo extends IAdInfo {

  public OnRewardListener mOnRewardListener;

  // The video played to its end
  public void onComplete() {
  }

  @Override
  public void onClose() {
    super.onClose();
    if (mOnRewardListener != null) {
      mOnRewardListener.onClose();
    }
  }

  public interface OnRewardListener {
    void onReward();

    void onClose();
  }
}
