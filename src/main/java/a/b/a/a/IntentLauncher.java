/*
 * Static helpers shared by classes such as ServerApi, FarmCell and HeaderView. They inflate rows
 * and set plain or HTML text, load a remote image on a background thread, and start endless pulse
 * and spin animations. They also log click and exposure events keyed by a view's resource entry
 * name, build and start view or launch intents, and delete cache contents. Finally, they check a
 * file's zip header and open a reward task in a fragment chosen by the task's type.
 */
package a.b.a.a;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

import core.app.config.AppConfig;
import core.app.context.AppContext;
import net.caltano.conf.RewardTask;
import net.caltano.garden.reward.DialogFragment;
import net.caltano.garden.reward.LevelRewardFragment;
import net.caltano.garden.reward.ResultFragment;
import net.caltano.garden.reward.RewardFragment;
import net.caltano.ui.BaseActivity;
import net.caltano.ui.BaseFragment;

public class IntentLauncher {
    public static Notification notification;
    private static final int SELF = Animation.RELATIVE_TO_SELF;

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast: 3 dp at density 1.5 gives 4.5
     * + 0.5 = 5.0, so 5 px rather than the truncated 4.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Inflates with attachToRoot false, so the parent's layout params are used but the view is not
     * added; the caller must add it.
     */
    public static View findViewByLayout(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public static void setChildText(View root, int id, String html) {
        setHtmlText((TextView) root.findViewById(id), html);
    }

    public static void setText(View root, int id, String text) {
        setText((TextView) root.findViewById(id), text);
    }

    public static void setText(TextView view, String text) {
        view.setText(text);
    }

    /**
     * A null string clears the text rather than being passed to Html.fromHtml.
     */
    public static void setHtmlText(TextView view, String html) {
        view.setText(html == null ? null : Html.fromHtml(html));
    }

    /**
     * Shows the placeholder at once, and 0 keeps whatever image is already there. For a non-empty
     * url it downloads on a new thread per call and sets the decoded bitmap on the view's UI
     * thread through view.post. A failed download or undecodable data leaves the placeholder.
     */
    public static void loadImage(final ImageView view, final String url, int placeholderRes) {
        if (placeholderRes != 0) {
            view.setImageResource(placeholderRes);
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    view.post(() -> view.setImageBitmap(bitmap));
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }).start();
    }

    public static void animateButton(View view) {
        pulse(view, 800, 1.08f);
    }

    public static void pulse(View view) {
        pulse(view, 600, 1.1f);
    }

    /**
     * Scales around the view's centre (pivot 0.5 of its own size) from 1 to scale. REVERSE makes
     * each cycle shrink back, so with 600 ms the view grows for 600 ms, then shrinks for 600 ms,
     * forever.
     */
    public static void pulse(View view, long duration, float scale) {
        repeat(view, new ScaleAnimation(1f, scale, 1f, scale, SELF, 0.5f, SELF, 0.5f), duration, Animation.REVERSE);
    }

    public static void rotate(View view, long duration) {
        Animation animation = new RotateAnimation(0f, 360f, SELF, 0.5f, SELF, 0.5f);
        // A linear interpolator keeps the speed even, so each restart from 0 to 360 degrees joins
        // the last without a visible slowdown.
        animation.setInterpolator(new LinearInterpolator());
        repeat(view, animation, duration, Animation.RESTART);
    }

    /**
     * Repeats forever; the animation runs until the view's animation is cleared or replaced by
     * another startAnimation call.
     */
    private static void repeat(View view, Animation animation, long duration, int mode) {
        animation.setDuration(duration);
        animation.setRepeatMode(mode);
        animation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(animation);
    }

    public static float getProgressWidth(ProgressBar bar) {
        // Width of the track inside the padding; before layout getWidth is 0, so the result is
        // minus the total horizontal padding.
        return bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
    }

    public static void trackClick(View view) {
        AppConfig.logEvent("click", viewName(view), "", "");
    }

    public static void trackExposure(View view) {
        AppConfig.logEvent("exposure", viewName(view), "", "");
    }

    /**
     * Views without an id log an empty name; otherwise the entry name of the id resource is used.
     */
    private static String viewName(View view) {
        return view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
    }

    /**
     * Restricted to this app's own package, so only its components can resolve the uri; NEW_TASK
     * lets it start from a non-activity context.
     */
    public static Intent createIntent(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(AppContext.instance.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** Starts the intent through a PendingIntent when startActivity failed. */
    public static void startFallback(Context context, Intent intent) {
        try {
            // Request code 0 with FLAG_UPDATE_CURRENT: an equal intent reuses the same
            // PendingIntent, with its extras replaced by this one's.
            PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT).send();
        } catch (PendingIntent.CanceledException e) {
            e.getMessage();
        }
    }

    /** Throws when nothing opens the url. */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK allows a non-activity context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launchApp(Context context, String pkg) {
        // Null when the package isn't installed or has no launcher activity; nothing is started
        // then.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Deletes everything under the cache directory but keeps the directory itself.
     */
    public static void clearCache(Context context) {
        delete(context.getCacheDir());
    }

    /**
     * Depth first: children are emptied before being deleted, since a non-empty directory can't be
     * removed. For a plain file listFiles returns null and the loop does nothing.
     */
    private static void delete(File dir) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            delete(files[i]);
            files[i].delete();
        }
    }

    /** A downloaded apk is a zip file ("PK" header). */
    public static boolean isApkFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            // The second byte is read only if the first is 'P'. A file shorter than two bytes
            // reads -1 and gives false, and an unreadable file lands in the catch.
            return in.read() == 'P' && in.read() == 'K';
        } catch (Exception e) {
            return false;
        }
    }

    /** The download failed: let the browser fetch the url. */
    public static void handleDownloadError(Context context, String url) {
        // Any exception from openUrl, such as no app handling the url, is caught and dropped.
        try {
            openUrl(context, url);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * The task's state goes into the fragment's arguments through save, and its type picks the
     * fragment. "dialog" or "alert" opens DialogFragment, "level" opens LevelRewardFragment and
     * "result" opens ResultFragment. Anything else, including a null type, falls to
     * RewardFragment, since equals is called on the literals.
     */
    public static void launchTask(RewardTask task) {
        Bundle bundle = new Bundle();
        task.save(bundle);
        String type = task.getType();
        BaseFragment fragment;
        if ("dialog".equals(type) || "alert".equals(type)) {
            fragment = new DialogFragment();
        } else if ("level".equals(type)) {
            fragment = new LevelRewardFragment();
        } else if ("result".equals(type)) {
            fragment = new ResultFragment();
        } else {
            fragment = new RewardFragment();
        }
        fragment.setArguments(bundle);
        BaseActivity.showFragmentWithAlpha(fragment);
    }
}
