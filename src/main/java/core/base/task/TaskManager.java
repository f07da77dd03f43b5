/*
 * Walks the inter, reward and banner providers from AdConfigStore and initializes the gdt SDK or
 * the kuaishou SDK with each provider's app_id; other brands and the api kind are skipped. It
 * reads AppContext.instance, so that must be set before the call.
 */
package core.base.task;

import android.content.Context;

import core.app.context.AppContext;
import core.base.ad.unit.AdConfigStore;

import org.json.JSONObject;

public class TaskManager {
    // Sets the ad SDKs up with the providers' app ids
    public static void reinit() {
        Context context = AppContext.instance;
        AdConfigStore store = AdConfigStore.get(context);
        for (String kind : new String[]{"inter", "reward", "banner"}) {
            for (JSONObject p : store.getProviders(kind)) {
                String brand = p.optString("brand");
                // startsWith also matches gdt_express and gdt_native, so those brands initialize
                // the gdt SDK too.
                if (brand.startsWith("gdt")) {
                    com.dorvalio.sdk.gdt.InitSdk.init(context, p.optString("app_id"));
                } else if (brand.equals("kuaishou")) {
                    com.dorvalio.sdk.kuaishou.InitSdk.init(context, p.optString("app_id"));
                }
            }
        }
    }
}
