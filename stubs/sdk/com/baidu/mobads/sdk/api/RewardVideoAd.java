// Stand-in for the Baidu mobads SDK: a reward video whose show() opens its screen, RewardVideoActivity.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class RewardVideoAd {
    static RewardVideoAd shown;
    final Context context;
    final String adId;
    final RewardVideoAdListener listener;
    final Handler handler = new Handler(Looper.getMainLooper());
    boolean loaded;

    public RewardVideoAd(Context context, String adId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this.context = context;
        this.adId = adId;
        this.listener = listener;
    }

    public void load() {
        handler.post(() -> {
            // A load succeeds whenever the ad id is non-empty; the SDK would request the video
            // over the network instead.
            loaded = !TextUtils.isEmpty(adId);
            if (loaded) listener.onAdLoaded();
            else listener.onAdFailed("no ad");
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        shown = this;
        context.startActivity(new Intent(context, RewardVideoActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public interface RewardVideoAdListener {
        void onAdShow();
        void onAdClick();
        void onAdClose(float playScale);
        void onVideoDownloadSuccess();
        void onVideoDownloadFailed();
        void playCompletion();
        void onAdFailed(String msg);
        void onRewardVerify(boolean verified);
        void onAdLoaded();
        void onAdSkip(float playScale);
    }
}
