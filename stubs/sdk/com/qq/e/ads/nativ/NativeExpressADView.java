// Stand-in for the GDT (Tencent ads) SDK: an express ad view holding a placeholder text.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Here render() only adds a text label, unlike the GDT SDK, which renders the fetched template.
 */
public class NativeExpressADView extends FrameLayout {
    final String adId;
    final NativeExpressAD.NativeExpressADListener listener;

    public NativeExpressADView(Context context, String adId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.adId = adId;
        this.listener = listener;
        setOnClickListener(v -> listener.onADClicked(this));
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            TextView text = new TextView(getContext());
            text.setText("广点通模板广告 " + adId);
            addView(text);
            listener.onRenderSuccess(this);
            listener.onADExposure(this);
        });
    }

    public void destroy() {
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
    }
}
