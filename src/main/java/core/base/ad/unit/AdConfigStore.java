/*
 * Keeps one store, built on the application context, for two jobs: reading the ad providers of one
 * kind from the ads object in UserManager's config, and int counters kept in the ad_config
 * preferences behind an in-memory cache. Providers are re-read from the config on every call.
 */
package core.base.ad.unit;

import android.content.Context;
import android.content.SharedPreferences;

import app.game.api.UserManager;
import core.base.util.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

// Ad providers from the server config ("ads") and the ad counters
public class AdConfigStore {
    public static AdConfigStore instance;
    public final Context context;
    /**
     * Holds values written through put; after clean, reads fall back to the preferences.
     */
    public final Map<String, Integer> cache = new HashMap<>();

    public AdConfigStore(Context context) {
        this.context = context;
    }

    public static AdConfigStore get(Context context) {
        if (instance == null) {
            instance = new AdConfigStore(context.getApplicationContext());
        }
        return instance;
    }

    public SharedPreferences getPreferences() {
        return context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
    }

    public void put(String key, int value) {
        cache.put(key, value);
        getPreferences().edit().putInt(key, value).apply();
    }

    public int getLaunchCount() {
        Integer value = cache.get("launch_count");
        // Example: with nothing stored it returns 0; after put("launch_count", 3) it returns 3
        // from the cache.
        return value != null ? value : getPreferences().getInt("launch_count", 0);
    }

    public void clean() {
        cache.clear();
    }

    // Providers of a kind (inter, reward, banner, api), highest ecpm first
    public List<JSONObject> getProviders(String kind) {
        List<JSONObject> list = new ArrayList<>();
        JSONObject ads = UserManager.getInstance(context).getConfig().optJSONObject("ads");
        // A missing ads object or kind array yields an empty list.
        JSONArray array = ads != null ? ads.optJSONArray(kind) : null;
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        // Descending by ecpm, a missing ecpm counting as 0: ecpms 50, 80, none become 80, 50,
        // none; List.sort keeps config order among equal values.
        list.sort((a, b) -> b.optInt("ecpm") - a.optInt("ecpm"));
        return list;
    }

    // The api providers' apps by package name
    public Map<String, AppInfo> getInstallApps() {
        // LinkedHashMap keeps the ecpm order; a repeated pkg keeps its first position but takes
        // the later AppInfo.
        Map<String, AppInfo> apps = new LinkedHashMap<>();
        for (JSONObject p : getProviders("api")) {
            apps.put(p.optString("pkg"), new AppInfo(p));
        }
        return apps;
    }
}
