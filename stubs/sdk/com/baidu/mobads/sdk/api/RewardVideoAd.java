// Stand-in for the Baidu mobads SDK: a reward video that "plays" to the end at once.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class RewardVideoAd {
    final String adId;
    final RewardVideoAdListener listener;
    final Handler handler = new Handler(Looper.getMainLooper());
    boolean loaded;

    public RewardVideoAd(Context context, String adId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this.adId = adId;
        this.listener = listener;
    }

    public void load() {
        handler.post(() -> {
            loaded = !TextUtils.isEmpty(adId);
            if (loaded) listener.onAdLoaded();
            else listener.onAdFailed("no ad");
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        handler.post(listener::onAdShow);
        handler.post(listener::playCompletion);
        handler.post(() -> listener.onRewardVerify(true));
        handler.post(() -> listener.onAdClose(1f));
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
