/*
 * Small Android helpers: one reports whether any of several packages is installed, one hands an
 * apk file to the system installer, and one picks a fixed path for the apk downloaded from a url.
 */
package lib.core.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import java.io.File;

public class DeviceInfo {
    /**
     * Returns true as soon as one package resolves; getPackageInfo throws for a missing package,
     * which is caught before trying the next one. An empty array gives false.
     */
    public static boolean isInstalled(Context context, String[] packages) {
        for (String pkg : packages) {
            try {
                context.getPackageManager().getPackageInfo(pkg, 0);
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The installer reads the apk through the app's FileProvider
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".files", file),
                "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context start the installer, and the read grant lets the
        // installer open the content uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static File getDownloadFile(Context context, String url) {
        File dir = context.getExternalFilesDir("download");
        // getExternalFilesDir returns null when external storage is unavailable, so the app's
        // cache dir is used instead.
        if (dir == null) {
            dir = new File(context.getCacheDir(), "download");
        }
        // The name is the url's hash in hex, so one url always maps to the same file; a hash of
        // 255, for example, gives ff.apk.
        return new File(dir, Integer.toHexString(url.hashCode()) + ".apk");
    }
}
