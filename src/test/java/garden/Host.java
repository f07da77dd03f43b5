package garden;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.game.api.ServerApi;
import com.baidu.mobads.sdk.api.RewardVideoActivity;
import core.app.page.command.CommandHandler;
import garden.server.GameServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.caltano.garden.MainActivity;
import net.caltano.toolbar.PushService;
import net.caltano.ui.BaseActivity;
import net.caltano.ui.BaseFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The host's part for tests and the launcher: the game-server stand-in, MainActivity under Robolectric, the screen as text. */
public final class Host {
    public static GameServer server;
    public static ActivityController<MainActivity> controller;

    public static MainActivity start(String link) {
        if (server == null) {
            server = GameServer.start();
            System.setProperty("garden.server", server.url());
        }
        // Robolectric's looping restart schedules the next loop twice, so loops pile up: the music plays without end
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (link != null) {
            intent.setData(Uri.parse(link));
        }
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        settle();
        return controller.get();
    }

    /**
     * Runs the main looper, and what the app's server calls and downloads post to it, until 150 ms pass with nothing
     * to run, no server call waiting and no request at the stand-in. A started PushService runs, as on a phone.
     */
    public static void settle() {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 150) {
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
            if (service != null && PushService.class.getName().equals(service.getComponent().getClassName())) {
                Robolectric.buildService(PushService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
            }
            try {
                ServerApi.executor.submit(() -> { }).get();
                Thread.sleep(5);
            } catch (Exception e) {
                return;
            }
            if (playVideo() || !shadowOf(Looper.getMainLooper()).isIdle() || server != null && server.busy.get() > 0) {
                shadowOf(Looper.getMainLooper()).idle();
                quietSince = System.currentTimeMillis();
            }
        }
    }

    /** A started video screen, as on a phone: MainActivity pauses while the video plays, then resumes. */
    static boolean playVideo() {
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        if (video == null || !video.filterEquals(new Intent(controller.get(), RewardVideoActivity.class))) {
            return false;
        }
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller.pause();
        Robolectric.buildActivity(RewardVideoActivity.class, video).setup();
        controller.resume();
        return true;
    }

    /** Lets the time pass for real, the main looper's clock keeping step with the wall clock that the app and the stand-in read. */
    public static void later(long millis) {
        long start = System.currentTimeMillis();
        for (long passed = 0, now; passed < millis; passed = now) {
            try {
                Thread.sleep(Math.min(20, millis - passed));
            } catch (InterruptedException e) {
                return;
            }
            now = Math.min(millis, System.currentTimeMillis() - start);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - passed));
        }
        settle();
    }

    public static void command(String cmd) {
        CommandHandler.execute(controller.get(), cmd);
        settle();
    }

    public static BaseFragment top() {
        return controller.get().currentFragment();
    }

    /** The dialog on top, whoever opened it. */
    static Dialog dialog() {
        Dialog open = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            open = d.isShowing() ? d : open;
        }
        return open;
    }

    static Notification notification() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getNotification(1);
    }

    static View root() {
        Dialog dialog = dialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        return top() == null ? controller.get().getWindow().getDecorView() : top().getView();
    }

    static String name(View v) {
        return v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : null;
    }

    static void walk(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                walk(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The visible views whose id name or text is the given word, from the top. */
    static List<View> all(String word) {
        List<View> views = new ArrayList<>(), found = new ArrayList<>();
        walk(root(), views);
        for (View v : views) {
            if (word.equals(name(v)) || v instanceof TextView && word.contentEquals(((TextView) v).getText())) {
                found.add(v);
            }
        }
        return found;
    }

    /** The last of them, so a later view over the screen wins. */
    public static View find(String word) {
        List<View> found = all(word);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    public static void tap(String word) {
        tap(word, 0);
    }

    /** Taps the n-th view named word, counted from the top from 1; 0 is the last. "notification" taps the toolbar notification. */
    public static void tap(String word, int n) {
        if (word.equals("notification") && notification() != null) {
            controller.newIntent(shadowOf(notification().contentIntent).getSavedIntent());
            settle();
            return;
        }
        List<View> found = all(word);
        int i = n == 0 ? found.size() - 1 : n - 1;
        View v = i >= 0 && i < found.size() ? found.get(i) : null;
        if (v == null) {
            throw new IllegalArgumentException("no view " + word + (n > 0 ? " " + n : ""));
        }
        if (!v.isEnabled()) {
            throw new IllegalStateException(word + " is disabled");
        }
        if (!v.performClick() && v.getParent() instanceof View) {
            ((View) v.getParent()).performClick();
        }
        settle();
    }

    public static void type(String word, String text) {
        ((TextView) find(word)).setText(text);
    }

    /** Back goes to the dialog on top, as on a phone, else to the activity. */
    public static void back() {
        if (dialog() != null) {
            dialog().onBackPressed();
        } else {
            controller.get().onBackPressed();
        }
        settle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String texts(View root) {
        List<View> views = new ArrayList<>();
        walk(root, views);
        StringBuilder texts = new StringBuilder();
        for (View v : views) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                texts.append(" | ").append(((TextView) v).getText());
            }
        }
        return texts.toString();
    }

    /** The screen: the fragment on top, its texts and enabled clickable ids, an open dialog, the notification, the last toast. */
    public static String screen() {
        StringBuilder out = new StringBuilder("screen: " + (top() == null ? "-" : top().getClass().getSimpleName()));
        if (dialog() != null) {
            out.append("\ndialog open: ").append(dialog().getClass().getSimpleName());
        }
        List<View> views = new ArrayList<>();
        walk(root(), views);
        StringBuilder taps = new StringBuilder();
        for (View v : views) {
            if (v.isClickable() && v.isEnabled() && (name(v) != null || v instanceof TextView)) {
                taps.append(' ').append(name(v) != null ? name(v) : ((TextView) v).getText());
            }
        }
        out.append("\ntexts:").append(texts(root())).append("\ntaps:").append(taps);
        if (notification() != null) {
            out.append("\nnotification:").append(texts(notification().contentView.apply(RuntimeEnvironment.getApplication(), null)));
        }
        out.append("\ntoast: ").append(toast());
        return out.toString();
    }

    public static boolean isShowing() {
        return BaseActivity.currentActivity != null;
    }
}
