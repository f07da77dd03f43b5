// Stand-in for the GDT (Tencent ads) SDK: a banner view holding a placeholder text.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    final String adId;
    final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String adId, UnifiedBannerADListener listener) {
        super(activity);
        this.adId = adId;
        this.listener = listener;
        setOnClickListener(v -> listener.onADClicked());
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Only an empty ad id fails in this stub, whereas the GDT SDK requests the banner over
            // the network.
            if (TextUtils.isEmpty(adId)) {
                listener.onNoAD(new AdError(5004, "no ad"));
                return;
            }
            TextView text = new TextView(getContext());
            text.setText("广点通横幅广告 " + adId);
            addView(text);
            listener.onADReceive();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onADExposure();
    }

    public void destroy() {
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
    }
}
