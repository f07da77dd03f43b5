/*
 * Registers with the reward ProviderManager and loads providers one after another. An error moves
 * on to the next provider, a loaded ad is shown with this as its reward listener, and running out
 * of providers ends with the "noad" command. The loading flag allows one attempt at a time and
 * makes late callbacks do nothing.
 */
package com.dorvalio.sdk.reward;

import com.dorvalio.sdk.IAdInfo;
import com.dorvalio.sdk.IAdListener;
import com.dorvalio.sdk.IRewardAdInfo;

import core.app.page.command.CommandHandler;
import core.base.ad.unit.ProviderManager;

import net.caltano.conf.user.RewardBaseInfo;

import org.json.JSONObject;

// Plays reward videos for a fragment, trying the reward providers in turn
public class VideoContainer implements IAdListener, IRewardAdInfo.OnRewardListener {

  public final RewardBaseFragment fragment;
  public ProviderManager manager;
  public IRewardAdInfo ad;
  public boolean loading;

  public VideoContainer(RewardBaseFragment fragment) {
    this.fragment = fragment;
  }

  public void playVideo() {
    if (loading) {
      return;
    }
    manager = ProviderManager.get(fragment.getContext(), "reward");
    // The registration outlives a play, so this check keeps the container from being added twice
    // and getting every callback twice.
    if (!manager.listeners.contains(this)) {
      manager.listeners.add(this);
    }
    loading = true;
    load(manager.nextProvider(true));
  }

  public void dropAd() {
    ad = null;
    loading = false;
    if (manager != null) {
      manager.listeners.remove(this);
    }
  }

  public void load(JSONObject provider) {
    if (provider != null) {
      manager.load(provider);
    } else {
      loading = false;
      CommandHandler.execute(fragment.getContext(), "noad");
    }
  }

  @Override
  public void onAdLoaded(IAdInfo adInfo) {
    // An ad that arrives when no play is pending, such as a late answer from another provider, is
    // ignored.
    if (loading) {
      loading = false;
      ad = (IRewardAdInfo) adInfo;
      ad.mOnRewardListener = this;
      ad.show(null);
    }
  }

  @Override
  public void onAdError(String... msg) {
    if (loading) {
      load(manager.nextProvider(false));
    }
  }

  @Override
  public void onReward() {
    if (ad == null) {
      return; // the page was destroyed during the video
    }
    // Copies the ad's price and click flag into the task before the fragment reports them.
    RewardBaseInfo task = fragment.mRewardTask;
    task.setPlay(true);
    task.setEcpm(ad.mEcpm);
    task.setClicked(ad.mClicked);
    fragment.onReward();
  }

  @Override
  public void onClose() {
  }
}
