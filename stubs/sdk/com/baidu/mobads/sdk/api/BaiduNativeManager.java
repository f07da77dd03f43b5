// Stand-in for the Baidu mobads SDK: the feed ad loader.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

public class BaiduNativeManager {
    final String adId;

    public BaiduNativeManager(Context context, String adId) {
        this.adId = adId;
    }

    /**
     * Fetches nothing and ignores the parameters, unlike the Baidu SDK, which requests ads online.
     */
    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adId)) listener.onNativeFail(-1, "no ad");
            else listener.onNativeLoad(Collections.singletonList(new NativeResponse(adId)));
        });
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);
        void onNativeFail(int code, String msg);
    }
}
