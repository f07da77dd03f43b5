/*
 * Holds the signed-in user's record, token and server config plus local on/off flags and touch
 * counters, all persisted in the private SharedPreferences file "user". One instance is created
 * lazily from the application context, and its constructor restores config and the user record
 * from stored JSON. ServerApi.bind calls the @JsonProperty setters for user, token and config on
 * every server answer. Each user update is passed to every registered UserListener.
 */
package app.game.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.game.core.api.UserInfo;
import base.core.config.ChannelPrefs;
import core.app.page.presenter.ActivityPresenter;
import net.caltano.json.JsonProperty;

/**
 * 用户数据: user record, token, config and local flags, kept in SharedPreferences "user".
 */
public class UserManager implements ActivityPresenter {
    public static UserManager instance;
    public SharedPreferences prefs;
    public UserInfo userInfo;
    public JSONObject config;
    public List<UserListener> listeners = new ArrayList<>();

    public interface UserListener {
        void onUserUpdated(UserInfo userInfo);
    }

    /**
     * Synchronized lazy creation; the context argument only matters on the first call.
     */
    public static synchronized UserManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserManager(context.getApplicationContext());
        }
        return instance;
    }

    public UserManager(Context context) {
        prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        // parse never returns null, so a missing or unreadable stored value gives an empty object;
        // with an empty user record, userInfo stays null.
        config = parse(prefs.getString("config", null));
        JSONObject user = parse(prefs.getString("user", null));
        if (user.length() > 0) {
            userInfo = new UserInfo();
            userInfo.json = user;
            ChannelPrefs.uid = "" + userInfo.getUid();
        }
    }

    /**
     * Null or malformed text yields a new empty object instead of an exception.
     */
    public static JSONObject parse(String s) {
        try {
            return new JSONObject(s);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public UserInfo getUserInfo() {
        // Never null: without a record it returns a blank UserInfo whose getters give 0, empty
        // text or false.
        return userInfo != null ? userInfo : new UserInfo();
    }

    @JsonProperty("user")
    public void setUserInfo(UserInfo info) {
        userInfo = info;
        // A null info removes the stored record; otherwise the record's JSON is stored as is. A
        // record built by ServerApi.convert holds only the keys UserInfo has setters for.
        prefs.edit().putString("user", info == null ? null : info.json.toString()).apply();
        ChannelPrefs.uid = info == null ? null : "" + info.getUid();
        // Iterates a copy, so a listener may remove itself during the callback.
        for (UserListener l : new ArrayList<>(listeners)) {
            l.onUserUpdated(getUserInfo());
        }
    }

    public void clear() {
        // commit writes synchronously, unlike the apply calls elsewhere; listeners are not told of
        // the cleared record.
        prefs.edit().clear().commit();
        userInfo = null;
        config = new JSONObject();
    }

    @JsonProperty("token")
    public void setToken(String token) {
        prefs.edit().putString("token", token).apply();
    }

    public String getToken() {
        // Returns an empty string when no token has been stored; isSignedIn counts that as signed
        // out.
        return prefs.getString("token", "");
    }

    @JsonProperty("config")
    public void setConfig(JSONObject json) {
        config = json;
        prefs.edit().putString("config", json.toString()).apply();
    }

    public JSONObject getConfig() {
        return config;
    }

    public boolean isSignedIn() {
        return !TextUtils.isEmpty(getToken()) && userInfo != null;
    }

    public boolean flag(String key) {
        return prefs.getBoolean(key, false);
    }

    public void setFlag(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean isAgreementAccepted() { return flag("agreement"); }
    public void acceptAgreement() { setFlag("agreement", true); }
    public void markAgreementRead() { setFlag("agreement_read", true); }
    public boolean isInitialized() { return flag("initialized"); }
    public void markInitialized() { setFlag("initialized", true); }
    public boolean isPermissionRequested() { return flag("permission"); }
    public void setPermissionRequested() { setFlag("permission", true); }
    /**
     * Stored inverted as no_sound and no_music, so an absent flag, read as false, means enabled.
     */
    public void setSoundEnabled(boolean enabled) { setFlag("no_sound", !enabled); }
    public boolean isSoundEnabled() { return !flag("no_sound"); }
    public void setMusicEnabled(boolean enabled) { setFlag("no_music", !enabled); }
    public boolean isMusicEnabled() { return !flag("no_music"); }

    /**
     * Absent config keys read as 0 or false.
     */
    public int getConfigVersion() { return config.optInt("version"); }
    public boolean isGuestLoginEnabled() { return config.optBoolean("guest"); }
    public long getAutoLoginDelay() { return config.optLong("auto_login_delay"); }
    public boolean isSplashEnabled() { return config.optBoolean("splash"); }
    public boolean isInterEnabled() { return config.optBoolean("inter"); }
    public boolean isSpinDisabled() { return config.optBoolean("spin_disabled"); }
    public boolean isBannerEnabled() { return config.optBoolean("banner"); }
    public int getOrderTarget() { return config.optInt("order_target"); }
    public boolean isVipUser() { return getUserInfo().isVip(); }

    public void addListener(UserListener listener) {
        listeners.add(listener);
        listener.onUserUpdated(getUserInfo());  // a new listener starts from the current record
    }

    public void removeListener(UserListener listener) {
        listeners.remove(listener);
    }

    @Override
    public int getTouchDownCount() { return prefs.getInt("touch_down", 0); }
    @Override
    public int getTouchUpCount() { return prefs.getInt("touch_up", 0); }
    @Override
    public void reportTouchDown(int count) { prefs.edit().putInt("touch_down", count).apply(); }
    @Override
    public void reportTouchUp(int count) { prefs.edit().putInt("touch_up", count).apply(); }
}
