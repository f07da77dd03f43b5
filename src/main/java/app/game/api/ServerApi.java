/*
 * Sends each API call as a form-encoded POST to the server url plus the method name, on one
 * background thread, and handles the JSON answer on the main thread. post builds the form from the
 * stored token, the channel parameters and name/value pairs. onAnswer feeds the answer through
 * bind, which calls @JsonProperty setters on UserManager, AdCacheManager and the listener,
 * converting each value with convert. After binding, the keys toast, task, cmd and dialog trigger
 * UI actions, and the listener hears success (0) or failure (-1) through onDataLoaded.
 */
package app.game.api;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import a.b.a.a.IntentLauncher;
import app.game.core.DataLoadListener;
import base.core.config.ChannelPrefs;
import base.core.game.manager.AdCacheManager;
import core.app.page.command.CommandHandler;
import core.common.reward.unfreeze.UnfreezeRewardInfo;
import net.caltano.conf.RewardTask;
import net.caltano.conf.alert.DialogInfo;
import net.caltano.conf.alert.ToastInfo;
import net.caltano.json.JsonProperty;
import net.caltano.ui.BaseActivity;

/**
 * 服务器接口: POST <url>/<method> with form fields; the answer is bound on the main thread.
 */
public class ServerApi {
    /**
     * One daemon thread: requests run one at a time in the order posted, and the thread does not
     * keep the process alive.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "server-api");
        t.setDaemon(true);
        return t;
    });
    public Context context;
    public DataLoadListener listener;

    public ServerApi(Context context, DataLoadListener listener) {
        // Kept as the application context, so the instance does not hold the caller's activity.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public static String getUrl() {
        // A system property can replace the base url. A trailing slash is added when missing, so
        // that getUrl() + method forms a path segment such as base + "sync".
        String url = System.getProperty("garden.server", "https://api.garden-app.example/");
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Each wrapper only names the server method and its fields; the answer arrives later through
     * onAnswer.
     */
    public void signIn(String unionId, String code, String openId) { post("signIn", "union_id", unionId, "code", code, "open_id", openId); }
    public void skipAuto(boolean auto) { post("skipAuto", "auto", auto); }
    public void syncUser() { post("syncUser"); }
    public void loadConfig() { post("loadConfig"); }
    public void sync() { post("sync"); }
    public void checkUpdate() { post("checkUpdate"); }
    public void seedPlants(String plants, String land) { post("seedPlants", "plants", plants, "land", land); }
    public void harvestLand(String id, String ecpm, String click) { post("harvestLand", "id", id, "ecpm", ecpm, "click", click); }
    public void debugLand(String id, String ecpm, String click) { post("debugLand", "id", id, "ecpm", ecpm, "click", click); }
    public void accelerateLand(String id) { post("accelerateLand", "id", id); }
    public void accelerateAll(String ecpm, String click) { post("accelerateAll", "ecpm", ecpm, "click", click); }
    public void unlockSeed(String id, String ecpm, String click) { post("unlockSeed", "id", id, "ecpm", ecpm, "click", click); }
    public void unlockLand(String id, String ecpm, String click) { post("unlockLand", "id", id, "ecpm", ecpm, "click", click); }
    public void loadTasks() { post("loadTasks"); }
    public void finishTask(String task, int ecpm) { post("finishTask", "task", task, "ecpm", ecpm); }
    public void listLand() { post("listLand"); }
    public void reportLandLevel(String land, int ecpm) { post("reportLandLevel", "land", land, "ecpm", ecpm); }
    public void listHarvest() { post("listHarvest"); }
    public void withdrawList() { post("withdrawList"); }
    public void withdrawExchange() { post("withdrawExchange"); }
    public void withdrawHistory() { post("withdrawHistory"); }
    public void reportRewardCpm(String spot, int type, int id) { post("reportRewardCpm", "spot", spot, "type", type, "id", id); }
    public void cancelAccount() { post("cancelAccount"); }
    public void confirmCancellation() { post("confirmCancellation"); }
    public void recallUser() { post("recallUser"); }
    public void reward(String spot, int ecpm, boolean clicked) { post("reward", "spot", spot, "ecpm", ecpm, "click", clicked); }
    public void verifyIdCard(String name, String idCard) { post("verifyIdCard", "name", name, "id_card", idCard); }
    public void weather(String city) { post("weather", "city", city); }

    // info null: asks the status only
    public void unfreeze(UnfreezeRewardInfo info) {
        if (info == null) {
            post("unfreeze");
        } else {
            post("unfreeze", "ecpm", info.getEcpm(), "click", info.isClicked());
        }
    }

    /**
     * fields must come in name/value pairs, since fields[i + 1] is read for every even index, and
     * pairs with a null value are left out. Names go in raw and values through Uri.encode:
     * post("skipAuto", "auto", true) sends token=<encoded token>&<channel params>&auto=true. The
     * form is built on the calling thread before the task is queued.
     */
    public void post(final String method, Object... fields) {
        final StringBuilder form = new StringBuilder("token=")
                .append(Uri.encode(UserManager.getInstance(context).getToken()))
                .append('&').append(ChannelPrefs.getQueryParams(context));
        for (int i = 0; i < fields.length; i += 2) {
            if (fields[i + 1] != null) {
                form.append('&').append(fields[i]).append('=').append(Uri.encode("" + fields[i + 1]));
            }
        }
        // Created here so the answer is posted back to the main looper whatever thread called
        // post.
        final Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            JSONObject json = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(getUrl() + method).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.toString().getBytes("UTF-8"));
                }
                // Only a 200 answer is read; any other code, like an exception, leaves json null
                // and onAnswer treats it as a failure.
                if (conn.getResponseCode() == 200) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        byte[] buf = new byte[4096];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            bytes.write(buf, 0, n);
                        }
                    }
                    // The whole body must be one JSON object; a malformed body throws here and
                    // also ends as null.
                    json = new JSONObject(bytes.toString("UTF-8"));
                }
                conn.disconnect();
            } catch (Exception e) {
                Log.w("ServerApi", method + ": " + e);
            }
            final JSONObject answer = json;
            // Posted in every case, so each post call ends in one onAnswer.
            handler.post(() -> onAnswer(answer));
        });
    }

    public void onAnswer(JSONObject json) {
        // Failure: the listener gets -1 and the net_failed command runs; nothing is bound.
        if (json == null) {
            if (listener != null) {
                listener.onDataLoaded(-1);
            }
            CommandHandler.execute(context, "net_failed");
            return;
        }
        // An object under toast is removed before binding, so no setter receives it and the later
        // string-toast check finds no toast key; a plain string toast stays in json.
        Object toastInfo = json.optJSONObject("toast") != null ? json.remove("toast") : null;  // a toast with an icon
        // UserManager and AdCacheManager are bound before the listener, so the listener's setters
        // already see the updated user record and config.
        bind(UserManager.getInstance(context), json);
        bind(AdCacheManager.getInstance(context), json);
        if (listener != null) {
            bind(listener, json);
        }
        // These actions share one try: an exception in one, such as a convert failure for task,
        // skips the ones after it, yet onDataLoaded(0) still runs.
        try {
            if (toastInfo != null) {
                BaseActivity.showToastInfo((ToastInfo) convert(ToastInfo.class, toastInfo));
            }
            JSONObject task = json.optJSONObject("task");
            if (task != null) {
                IntentLauncher.launchTask((RewardTask) convert(RewardTask.class, task));
            }
            if (json.has("cmd")) {
                CommandHandler.execute(context, json.getString("cmd"));
            }
            // If the listener has a setter for toast or dialog, it already received the value in
            // bind, so the default display is skipped.
            if (json.has("toast") && !handles(listener, "toast")) {
                BaseActivity.showToast(json.getString("toast"));
            }
            if (json.has("dialog") && !handles(listener, "dialog")) {
                BaseActivity.showDialogInfo((DialogInfo) convert(DialogInfo.class, json.get("dialog")));
            }
        } catch (Exception e) {
            Log.w("ServerApi", e);
        }
        if (listener != null) {
            listener.onDataLoaded(0);
        }
    }

    public static boolean handles(Object target, String key) {
        if (target != null) {
            for (Method m : target.getClass().getMethods()) {
                JsonProperty p = m.getAnnotation(JsonProperty.class);
                if (p != null && p.value().equals(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    // calls each @JsonProperty setter whose key is in json; an array calls it once per element
    public static void bind(Object target, JSONObject json) {
        // getMethods lists public methods only, inherited ones included, and bridge methods are
        // skipped so a generic override isn't called twice. A setter must take exactly one
        // parameter. An array for a non-JSONArray parameter calls the setter once per element, so
        // [a, b, c] makes three calls. A failing conversion or setter is logged, and the other
        // keys are still bound.
        for (Method m : target.getClass().getMethods()) {
            JsonProperty p = m.getAnnotation(JsonProperty.class);
            if (p == null || m.isBridge() || m.getParameterTypes().length != 1 || !json.has(p.value())) {
                continue;
            }
            Class<?> type = m.getParameterTypes()[0];
            Object value = json.opt(p.value());
            try {
                if (value instanceof JSONArray && type != JSONArray.class) {
                    JSONArray array = (JSONArray) value;
                    for (int i = 0; i < array.length(); i++) {
                        m.invoke(target, convert(type, array.get(i)));
                    }
                } else {
                    m.invoke(target, convert(type, value));
                }
            } catch (Exception e) {
                Log.w("ServerApi", p.value() + ": " + e);
            }
        }
    }

    public static Object convert(Class<?> type, Object value) throws Exception {
        // Every scalar conversion goes through the value's string form. Numbers are parsed as
        // double and then cast, so 3.7 becomes int 3, and a JSON null reaches the parser as "null"
        // and throws. Booleans are true only for the text true in any case, so 1 gives false.
        String s = "" + value;
        if (type == String.class) return value == JSONObject.NULL ? null : s;
        if (type == int.class || type == Integer.class) return (int) Double.parseDouble(s);
        if (type == long.class || type == Long.class) return (long) Double.parseDouble(s);
        if (type == float.class || type == Float.class) return Float.parseFloat(s);
        if (type == double.class || type == Double.class) return Double.parseDouble(s);
        if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(s);
        // Non-object values and JSONObject parameters pass through unchanged, with JSON null
        // turned into null, as with a JSONArray for a JSONArray parameter.
        if (!(value instanceof JSONObject) || type == JSONObject.class) return value == JSONObject.NULL ? null : value;
        // A JSONObject for any other type builds a new instance through its no-arg constructor and
        // binds the object into it recursively; a type without one throws to the caller.
        Object o = type.getDeclaredConstructor().newInstance();
        bind(o, (JSONObject) value);
        return o;
    }
}
