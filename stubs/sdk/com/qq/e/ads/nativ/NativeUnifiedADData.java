// Stand-in for the GDT (Tencent ads) SDK: a native ad built from its ad id.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

/**
 * Here icon and image URLs are null, and the title and description come from the ad id, unlike the
 * GDT SDK, which takes them from the fetched ad.
 */
public class NativeUnifiedADData {
    final String adId;
    NativeADEventListener listener;

    public NativeUnifiedADData(String adId) {
        this.adId = adId;
    }

    public String getIconUrl() { return null; }
    public String getImgUrl() { return null; }
    public String getTitle() { return "广点通广告 " + adId; }
    public String getDesc() { return "广告位 " + adId; }
    public boolean isAppAd() { return false; }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews) {
        for (View v : clickViews) v.setOnClickListener(x -> listener.onADClicked());
        new Handler(Looper.getMainLooper()).post(listener::onADExposed);
    }
}
