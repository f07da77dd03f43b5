// Stand-in for the GDT (Tencent ads) SDK: the express (template) ad loader.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Here loadAD ignores the ad size and gives exactly count views for any non-empty id, unlike the
 * GDT SDK, which fetches ads from its server.
 */
public class NativeExpressAD {
    final Context context;
    final String adId;
    final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String adId, NativeExpressADListener listener) {
        this.context = context;
        this.adId = adId;
        this.listener = listener;
    }

    public void loadAD(int count) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adId)) {
                listener.onNoAD(new AdError(5004, "no ad"));
                return;
            }
            List<NativeExpressADView> list = new ArrayList<>();
            for (int i = 0; i < count; i++) list.add(new NativeExpressADView(context, adId, listener));
            listener.onADLoaded(list);
        });
    }

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> list);
        void onRenderSuccess(NativeExpressADView view);
        void onRenderFail(NativeExpressADView view);
        void onADExposure(NativeExpressADView view);
        void onADClicked(NativeExpressADView view);
        void onADClosed(NativeExpressADView view);
        void onADLeftApplication(NativeExpressADView view);
        void onNoAD(AdError error);
    }
}
