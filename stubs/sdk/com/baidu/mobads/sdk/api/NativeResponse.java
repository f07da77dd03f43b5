// Stand-in for the Baidu mobads SDK: a native (feed) ad built from its ad id.
package com.baidu.mobads.sdk.api;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class NativeResponse {
    final String adId;

    public NativeResponse(String adId) {
        this.adId = adId;
    }

    public String getIconUrl() { return null; }
    public String getImageUrl() { return null; }
    public String getTitle() { return "百度广告 " + adId; }
    public String getDesc() { return "广告位 " + adId; }
    public String getAppPackage() { return null; }
    public boolean isNeedDownloadApp() { return false; }

    /**
     * Empty in this stub, whereas the SDK reports the impression to its ad server.
     */
    public void recordImpression(View view) {
    }

    public void registerViewForInteraction(View view, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
        for (View v : clickViews) v.setOnClickListener(x -> listener.onAdClick());
        new Handler(Looper.getMainLooper()).post(listener::onADExposed);
    }

    public interface AdInteractionListener {
        void onADExposed();
        void onAdUnionClick();
        void onAdClick();
        void onADStatusChanged();
        void onADExposureFailed(int code);
    }
}
