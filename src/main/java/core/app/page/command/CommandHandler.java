package core.app.page.command;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import net.caltano.ui.BaseActivity;

/** Runs app commands ("target&key=value") as deep links on the current activity; main thread only. */
public class CommandHandler {
    public static String uriPrefix;

    public static void execute(Context ctx, String cmd) {
        BaseActivity activity = BaseActivity.currentActivity;
        if (activity != null) {
            handle(activity, Uri.parse(uriPrefix + cmd), "cmd");
        }
    }

    /** A launching link waits until the activity's onCreate has set up its presenter and fragments. */
    public static boolean handle(final BaseActivity activity, final Uri uri, final String source) {
        if ("intent".equals(source)) {
            return new Handler(Looper.getMainLooper()).post(() -> activity.handleDeeplink(uri, source));
        }
        return activity.handleDeeplink(uri, source);
    }
}
