// Stand-in for the Baidu mobads SDK: an interstitial shown as a dialog with a placeholder text.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

public class ExpressInterstitialAd {
    final String adId;
    ExpressInterstitialListener listener;
    Dialog dialog;

    public ExpressInterstitialAd(Context context, String adId) {
        this.adId = adId;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Unlike the Baidu SDK, which requests an ad over the network, this stub fails only
            // when the ad id is empty.
            if (TextUtils.isEmpty(adId)) listener.onNoAd(-1, "no ad");
            else listener.onADLoaded();
        });
    }

    public void show(Activity activity) {
        TextView view = new TextView(activity);
        view.setText("百度插屏广告 " + adId);
        view.setOnClickListener(v -> listener.onAdClick());
        dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> listener.onAdClose());
        dialog.show();
        listener.onADExposed();
    }

    public void destroy() {
        if (dialog != null) dialog.dismiss();
    }
}
