/*
 * Static holder for the channel, app version, uid and device id. init fills the version fields
 * from the package manager and the device id from secure settings, and getQueryParams packs them
 * into a URL query string. Until init runs, versionCode stays 0 and versionName stays null.
 */
package base.core.config;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

/**
 * 渠道与设备信息
 */
public class ChannelPrefs {
    public static String channel = "official";
    public static String versionName;
    public static String uid;
    public static String deviceId;
    public static int versionCode;

    public static void init(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // When the package is not found, versionName keeps null and versionCode keeps 0.
            e.getMessage();
        }
        loadDeviceId(context);
    }

    // the device id is read only once the phone permission is granted
    public static void loadDeviceId(Context context) {
        // Without the permission deviceId keeps its old value, which is null on first run, so this
        // must be called again after a grant.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    public static String getQueryParams(Context context) {
        // Each text value is URL-encoded, and a null uid or device id goes out as an empty value.
        // For example, channel official with version 12 and no uid gives
        // channel=official&version=12&uid=&device=.
        return "channel=" + Uri.encode(channel) + "&version=" + versionCode
                + "&uid=" + Uri.encode(uid == null ? "" : uid) + "&device=" + Uri.encode(deviceId == null ? "" : deviceId);
    }
}
