// Stand-in for the Baidu mobads SDK: interstitial callbacks.
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    void onADLoaded();
    void onNoAd(int code, String msg);
    void onAdFailed(int code, String msg);
    void onAdCacheSuccess();
    void onAdCacheFailed();
    void onAdClick();
    void onAdClose();
    void onLpClosed();
    void onADExposed();
    void onADExposureFailed();
    void onVideoDownloadSuccess();
    void onVideoDownloadFailed();
}
