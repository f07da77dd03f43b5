/*
 * Registers on the shared inter ProviderManager and asks it to load each provider passed to load.
 * The first ad that arrives while a provider is set and no ad is held is shown at once and
 * reported with the manager's index; an error moves on through nextProvider(false) until it
 * returns null. reset clears both fields for a new round.
 */
package core.base.ad.unit;

import android.content.Context;

import com.dorvalio.sdk.IAdInfo;
import com.dorvalio.sdk.IAdListener;

import org.json.JSONObject;

// An interstitial shown as soon as one of the inter providers has one
public class InterstitialAd implements IAdListener {
    public static final String throttleKey = "inter";
    public final ProviderManager manager;
    public JSONObject provider;
    public IAdInfo ad;
    public AdEventListener listener;

    public InterstitialAd(Context context, String spot) {
        manager = ProviderManager.get(context, "inter");
        manager.listeners.add(this);
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void reset() {
        provider = null;
        ad = null;
    }

    public void load(JSONObject provider) {
        this.provider = provider;
        if (provider != null) {
            manager.load(provider);
        }
    }

    @Override
    public void onAdLoaded(IAdInfo adInfo) {
        // The manager informs every registered listener, so this check stops one instance from
        // showing more than one ad per round.
        if (provider != null && ad == null) {
            ad = adInfo;
            adInfo.show(null);
            if (listener != null) {
                listener.showInterstitial(adInfo.mEcpm, manager.index);
            }
        }
    }

    @Override
    public void onAdError(String... msg) {
        if (provider != null && ad == null) {
            load(manager.nextProvider(false));
        }
    }
}
