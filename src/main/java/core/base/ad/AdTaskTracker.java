/*
 * Keeps one tracker, built on the application context, over the install_tasks preferences, which
 * map a package name to a type string. recordInstall adds or overwrites an entry; check walks
 * every entry and, for each package that is installed and either typed api or equal to
 * AppContext's launchedPackage, removes the entry and reports an install to the server.
 */
package core.base.ad;

import android.content.Context;
import android.content.SharedPreferences;

import app.game.api.ServerApi;
import core.app.context.AppContext;
import lib.core.util.DeviceInfo;

import java.util.Map;

// Install tasks: a recorded package is reported once it is installed ("api") or opened from here ("task")
public class AdTaskTracker {
    public static AdTaskTracker instance;
    public final SharedPreferences tasks;

    public AdTaskTracker(Context context) {
        tasks = context.getSharedPreferences("install_tasks", Context.MODE_PRIVATE);
    }

    public static AdTaskTracker get(Context context) {
        if (instance == null) {
            instance = new AdTaskTracker(context.getApplicationContext());
        }
        return instance;
    }

    public void recordInstall(Context context, String pkg, String type) {
        tasks.edit().putString(pkg, type).apply();
    }

    public void check(Context context) {
        for (Map.Entry<String, ?> task : tasks.getAll().entrySet()) {
            String pkg = task.getKey();
            if (DeviceInfo.isInstalled(context, new String[]{pkg})
                    && ("api".equals(task.getValue()) || pkg.equals(AppContext.instance.launchedPackage))) {
                // Removing before reporting keeps a later check from reporting the same package
                // again.
                tasks.edit().remove(pkg).apply();
                new ServerApi(context, null).reportRewardCpm("install", 0, 0);
            }
        }
    }
}
