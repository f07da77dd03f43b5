/*
 * Base screen for a reward task. The task is restored from saved state or arguments, and
 * VideoContainer plays the video and calls onReward. reward lets the task handle the reward itself
 * and otherwise reports it to the server once. reset clears the reported and close flags for
 * another round, and destroying the screen drops the container's ad.
 */
package com.dorvalio.sdk.reward;

import android.os.Bundle;

import app.game.api.ServerApi;
import app.game.core.DataLoadListener;

import net.caltano.conf.user.RewardBaseInfo;
import net.caltano.ui.BaseFragment;

public abstract class RewardBaseFragment<T extends RewardBaseInfo> extends BaseFragment implements DataLoadListener {

  public T mRewardTask;
  public String mSpotName;
  public boolean mHasReported;
  public boolean mCloseOnResume;
  public VideoContainer mVideoContainer = new VideoContainer(this);

  public abstract T restoreRewardInfo(Bundle bundle);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without a bundle the task the constructor built stays
    Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();
    if (bundle != null) {
      mRewardTask = restoreRewardInfo(bundle);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // mRewardTask must be non-null here, set either at construction or in onCreate.
    mRewardTask.save(outState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Dropping the ad makes VideoContainer ignore a reward that arrives after destroy.
    mVideoContainer.dropAd();
  }

  public void reward() {
    // The server call runs only when the task's onReward returns false and no report has gone out
    // yet. A second reward then does nothing until reset.
    if (!mRewardTask.onReward(this, mRewardTask) && !mHasReported) {
      mHasReported = true;
      new ServerApi(getContext(), this).reward(mSpotName, mRewardTask.getEcpm(), mRewardTask.isClicked());
    }
  }

  // The video rewarded
  public void onReward() {
    reward();
  }

  // Back closes a reward screen, as it does the other screens over the farm
  @Override
  public boolean onBackPressed() {
    return close();
  }

  /**
   * Call this before another video so that the next reward can be reported again.
   */
  public void reset() {
    mHasReported = false;
    mCloseOnResume = false;
  }

  @Override
  public void onDataLoaded(int tag) {
  }
}
