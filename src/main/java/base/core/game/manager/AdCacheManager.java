/*
 * Singleton cache of the farm state as last received. The JsonProperty setters rebuild lands,
 * seeds and orders from JSON arrays, binding each land and order object through ServerApi.bind,
 * and the getters hand out the current containers. Each setter builds a new container and swaps it
 * in at the end, and reset empties everything. The static tables map a crop or plant index 0 to 5
 * to its drawable.
 */
package base.core.game.manager;

import android.content.Context;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import app.game.api.ServerApi;
import app.game.ui.land.LandItem;
import d.a.f.g.OrderInfo;
import net.caltano.garden.R;
import net.caltano.json.JsonProperty;

/**
 * 农场数据: lands, seeds and orders as the server last sent them.
 */
public class AdCacheManager {
    public static AdCacheManager instance;
    public static int[] cropIcons = {R.mipmap.crop_0, R.mipmap.crop_1, R.mipmap.crop_2,
            R.mipmap.crop_3, R.mipmap.crop_4, R.mipmap.crop_5};
    public static int[] plantIcons = {R.mipmap.plant_0, R.mipmap.plant_1, R.mipmap.plant_2,
            R.mipmap.plant_3, R.mipmap.plant_4, R.mipmap.plant_5};
    public LandItem[] lands = new LandItem[0];
    public String[] seeds = new String[0];
    public int unlockedSeeds;
    public List<OrderInfo> orders = new ArrayList<>();

    /**
     * The context is not used, because the instance is built without it.
     */
    public static synchronized AdCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdCacheManager();
        }
        return instance;
    }

    public LandItem[] getLands() {
        return lands;
    }

    @JsonProperty("lands")
    public void setLands(JSONArray array) {
        LandItem[] items = new LandItem[array.length()];
        for (int i = 0; i < items.length; i++) {
            // Each land starts from the LandItem defaults, with seed -1, and then takes whatever
            // keys its entry carries.
            items[i] = new LandItem();
            ServerApi.bind(items[i], array.optJSONObject(i));
        }
        // Assigned only after every item is built, so the lands field never holds a partly filled
        // array.
        lands = items;
    }

    public String[] getSeeds() {
        return seeds;
    }

    @JsonProperty("seeds")
    public void setSeeds(JSONArray array) {
        String[] names = new String[array.length()];
        for (int i = 0; i < names.length; i++) {
            // optString turns a non-string element into its text rather than failing.
            names[i] = array.optString(i);
        }
        seeds = names;
    }

    @JsonProperty("unlocked_seeds")
    public void setUnlockedSeeds(int count) {
        unlockedSeeds = count;
    }

    /**
     * At least as many seeds are open as the player's level, capped by the seed count. With 6
     * seeds, unlockedSeeds 2 and level 4, this gives min(6, max(2, 4)) = 4.
     */
    public int getUnlockedSeeds(int level) {
        return Math.min(seeds.length, Math.max(unlockedSeeds, level));
    }

    public List<OrderInfo> getOrders() {
        return orders;
    }

    @JsonProperty("orders")
    public void setOrders(JSONArray array) {
        List<OrderInfo> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            OrderInfo order = new OrderInfo();
            ServerApi.bind(order, array.optJSONObject(i));
            list.add(order);
        }
        // As with lands, the list is swapped in whole, so a list handed out earlier keeps its old
        // orders.
        orders = list;
    }

    // the farm data needs nothing on pause and resume
    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Puts in new empty containers rather than clearing the old ones, so arrays and lists already
     * handed out keep their contents.
     */
    public void reset() {
        lands = new LandItem[0];
        seeds = new String[0];
        unlockedSeeds = 0;
        orders = new ArrayList<>();
    }
}
