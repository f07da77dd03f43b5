/*
 * Keeps one manager per ad kind in a static map and serves as that kind's ad SDK listener.
 * nextProvider steps an index through AdConfigStore's ecpm-sorted providers, load builds and
 * starts the adapter chosen by kind and brand, and each result is forwarded to every registered
 * listener, such as InterstitialAd and BannerManager, which show the ad or ask for the next
 * provider.
 */
package core.base.ad.unit;

import android.content.Context;

import com.dorvalio.sdk.IAdInfo;
import com.dorvalio.sdk.IAdListener;
import com.dorvalio.sdk.IAdSdk;
import com.dorvalio.sdk.api.ApiAdInfo;
import com.dorvalio.sdk.baidu.InterstitialInfo;
import com.dorvalio.sdk.baidu.RewardAdInfo;
import com.dorvalio.sdk.gdt.BannerAdInfo;
import com.dorvalio.sdk.gdt.ExpressSdk;
import com.dorvalio.sdk.gdt.InitSdk;
import com.dorvalio.sdk.gdt.InterstitialAdInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

// The providers of one ad kind: hands them out in turn, creates their adapters and tells the listeners what loaded
public class ProviderManager implements IAdListener {
    /**
     * The first get for a kind creates its manager on the application context; later calls reuse
     * it whatever context they pass.
     */
    public static final Map<String, ProviderManager> managers = new HashMap<>();
    public final List<IAdListener> listeners = new ArrayList<>();
    public final Context context;
    public final String kind;
    /**
     * Position of the last provider handed out, shared by every user of this kind.
     */
    public int index;

    public ProviderManager(Context context, String kind) {
        this.context = context;
        this.kind = kind;
    }

    public static ProviderManager get(Context context, String kind) {
        ProviderManager manager = managers.get(kind);
        if (manager == null) {
            manager = new ProviderManager(context.getApplicationContext(), kind);
            managers.put(kind, manager);
        }
        return manager;
    }

    // The first provider (restart) or the one after the last; null when none is left
    public JSONObject nextProvider(boolean restart) {
        // Example with three providers: restart gives index 0, two false calls give 1 and 2, and a
        // fourth call gives 3 and returns null.
        index = restart ? 0 : index + 1;
        AdConfigStore store = AdConfigStore.get(context);
        List<JSONObject> list = store.getProviders(kind);
        if ("banner".equals(kind)) {
            // Api providers follow all banner ones regardless of ecpm: banner [gdt ecpm 30] plus
            // api [ecpm 90] puts gdt at 0 and api at 1.
            list.addAll(store.getProviders("api"));
        }
        return index < list.size() ? list.get(index) : null;
    }

    public void load(JSONObject p) {
        String brand = p.optString("brand");
        String appId = p.optString("app_id");
        String adId = p.optString("ad_id");
        IAdInfo info = null;
        IAdSdk sdk = null;
        switch (kind + "/" + brand) {
            case "inter/gdt":
                InitSdk.init(context, appId);
                InterstitialAdInfo inter = new InterstitialAdInfo(appId, adId, this);
                inter.loadAD();
                info = inter;
                break;
            case "inter/baidu":
                InterstitialInfo baiduInter = new InterstitialInfo(context, this, adId);
                baiduInter.load();
                info = baiduInter;
                break;
            case "reward/baidu":
                RewardAdInfo reward = new RewardAdInfo(context, this, adId);
                reward.load();
                info = reward;
                break;
            case "banner/gdt":
                InitSdk.init(context, appId);
                // Needs the activity that ActivityHelper.prepare registers through
                // IAdSdk.setActivity.
                BannerAdInfo banner = new BannerAdInfo(IAdSdk.getActivity(), adId, this);
                banner.load();
                info = banner;
                break;
            case "banner/gdt_express":
                sdk = new ExpressSdk();
                break;
            case "banner/gdt_native":
                sdk = new com.dorvalio.sdk.gdt.NativeSdk();
                break;
            case "banner/baidu_native":
                sdk = new com.dorvalio.sdk.baidu.NativeSdk();
                break;
            case "banner/api":
                // The provider JSON itself becomes the ad and is reported loaded synchronously,
                // skipping the setup below.
                onAdLoaded(new ApiAdInfo(p));
                return;
            default:
                // Any other pair, such as reward/gdt, reports an error carrying the brand, so
                // listeners move to the next provider.
                onAdError(brand);
                return;
        }
        // Native and express SDKs get brand, ecpm and listener before init and loadAd; direct
        // adapters get ecpm and brand after their load has started.
        if (sdk != null) {
            sdk.mBrand = brand;
            sdk.mEcpm = p.optInt("ecpm");
            sdk.mNativeAdListener = this;
            sdk.init(context, null, appId, adId);
            sdk.loadAd(1);
        } else {
            info.setPreEcpm(p.optInt("ecpm"));
            info.setSdkBrand(brand);
        }
    }

    @Override
    public void onAdLoaded(IAdInfo adInfo) {
        // Iterating a copy lets a listener register or unregister during the callback without a
        // ConcurrentModificationException.
        for (IAdListener l : new ArrayList<>(listeners)) {
            l.onAdLoaded(adInfo);
        }
    }

    @Override
    public void onAdError(String... msg) {
        for (IAdListener l : new ArrayList<>(listeners)) {
            l.onAdError(msg);
        }
    }
}
