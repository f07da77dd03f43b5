/*
 * Keeps one manager on the shared banner ProviderManager. helpers lists the registered slots and
 * waiting is a queue of slots wanting an ad; only a request that makes the queue non-empty starts
 * loading. Each loaded ad goes to the head of the queue, then the next slot starts again from the
 * top provider; errors step to the next provider.
 */
package core.common.ads;

import android.content.Context;

import com.dorvalio.sdk.IAdInfo;
import com.dorvalio.sdk.IAdListener;

import core.base.ad.unit.ProviderManager;
import core.common.banner.BannerHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

// Loads banners for the helpers of the shown pages, one request at a time
public class BannerManager implements IAdListener {
    public static BannerManager instance;
    public final List<BannerHelper> helpers = new ArrayList<>();
    public final List<BannerHelper> waiting = new ArrayList<>();
    public final ProviderManager providers;

    public BannerManager(Context context) {
        providers = ProviderManager.get(context, "banner");
        providers.listeners.add(this);
    }

    public static BannerManager get(Context context) {
        if (instance == null) {
            instance = new BannerManager(context);
        }
        return instance;
    }

    public void request(BannerHelper helper) {
        // Only slots that registered through the BannerHelper constructor are queued; a slot
        // already waiting is queued again.
        if (helpers.contains(helper)) {
            waiting.add(helper);
            // A size of 1 means no load was running, so this starts one; later requests wait their
            // turn.
            if (waiting.size() == 1) {
                load(providers.nextProvider(true));
            }
        }
    }

    public void load(JSONObject provider) {
        if (provider != null) {
            providers.load(provider);
        } else {
            // With no provider left, every waiting slot is dropped and must request again.
            waiting.clear();
        }
    }

    @Override
    public void onAdLoaded(IAdInfo adInfo) {
        if (waiting.isEmpty()) {
            return;
        }
        BannerHelper helper = waiting.remove(0);
        // A slot dropped from helpers meanwhile gets nothing, yet its ad is still used up.
        if (helpers.contains(helper)) {
            helper.show(adInfo);
        }
        if (!waiting.isEmpty()) {
            load(providers.nextProvider(true));
        }
    }

    @Override
    public void onAdError(String... msg) {
        if (!waiting.isEmpty()) {
            load(providers.nextProvider(false));
        }
    }
}
