// Stand-in for the GDT (Tencent ads) SDK: an interstitial shown as a dialog with a placeholder text.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * In this stub, loadAD succeeds or fails only on whether the ad id is empty, and show() opens a
 * plain text dialog, unlike the GDT SDK, which requests ads from its server.
 */
public class UnifiedInterstitialAD {
    final Activity activity;
    final String adId;
    final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String adId, UnifiedInterstitialADListener listener, Map<String, String> tags) {
        this.activity = activity;
        this.adId = adId;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adId)) listener.onNoAD(new AdError(5004, "no ad"));
            else listener.onADReceive();
        });
    }

    public void show() {
        TextView view = new TextView(activity);
        view.setText("广点通插屏广告 " + adId);
        view.setOnClickListener(v -> listener.onADClicked());
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> listener.onADClosed());
        dialog.show();
        listener.onADOpened();
        listener.onADExposure();
    }
}
