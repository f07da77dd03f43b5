// Stand-in for the GDT (Tencent ads) SDK: the self-rendered native ad loader.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Here loadData gives count items for any non-empty id without a network request, unlike the GDT
 * SDK.
 */
public class NativeUnifiedAD {
    final String adId;
    final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String adId, NativeADUnifiedListener listener) {
        this.adId = adId;
        this.listener = listener;
    }

    public void loadData(int count) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adId)) {
                listener.onNoAD(new AdError(5004, "no ad"));
                return;
            }
            List<NativeUnifiedADData> list = new ArrayList<>();
            for (int i = 0; i < count; i++) list.add(new NativeUnifiedADData(adId));
            listener.onADLoaded(list);
        });
    }
}
