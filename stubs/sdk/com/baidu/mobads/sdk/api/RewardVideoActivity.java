// Stand-in for the ad SDK's video screen: once up, it plays the shown video to the end, rewards and closes.
package com.baidu.mobads.sdk.api;

import android.app.Activity;

public class RewardVideoActivity extends Activity {
    @Override
    protected void onResume() {
        super.onResume();
        RewardVideoAd.RewardVideoAdListener listener = RewardVideoAd.shown.listener;
        RewardVideoAd.shown = null;
        listener.onAdShow();
        listener.playCompletion();
        listener.onRewardVerify(true);
        listener.onAdClose(1f);
        finish();
    }
}
