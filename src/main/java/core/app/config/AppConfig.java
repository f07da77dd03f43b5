/*
 * Static app settings and hooks: a debug flag, a banner switch read from UserManager through the
 * application instance, a set-up step that reinitializes TaskManager and marks the user
 * initialized, and event logging.
 */
package core.app.config;

import android.content.Context;
import android.util.Log;

import app.game.api.UserManager;
import core.app.context.AppContext;
import core.base.task.TaskManager;

public class AppConfig {
    public static boolean debug;
    public static final AppConfig instance = new AppConfig();

    public boolean isBannerEnabled() {
        // Needs AppContext.instance, which is set in AppContext.onCreate.
        return UserManager.getInstance(AppContext.instance).isBannerEnabled();
    }

    /** First set-up after the agreement is accepted. */
    public static void init(Context context) {
        TaskManager.reinit();
        UserManager.getInstance(context).markInitialized();
    }

    public static void logEvent(String category, String action, String label, String value) {
        // For example, ("ad", "show", "x", "1") logs "ad show x 1" under the tag event.
        Log.i("event", category + " " + action + " " + label + " " + value);
    }
}
