package garden;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.game.api.ServerApi;
import core.app.page.command.CommandHandler;
import garden.server.GameServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.caltano.garden.MainActivity;
import net.caltano.ui.BaseActivity;
import net.caltano.ui.BaseFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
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
     * to run, no server call waiting and no request at the stand-in.
     */
    public static void settle() {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 150) {
            try {
                ServerApi.executor.submit(() -> { }).get();
                Thread.sleep(5);
            } catch (Exception e) {
                return;
            }
            if (!shadowOf(Looper.getMainLooper()).isIdle() || server != null && server.busy.get() > 0) {
                shadowOf(Looper.getMainLooper()).idle();
                quietSince = System.currentTimeMillis();
            }
        }
    }

    public static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    public static void command(String cmd) {
        CommandHandler.execute(controller.get(), cmd);
        settle();
    }

    public static BaseFragment top() {
        return controller.get().currentFragment();
    }

    static View root() {
        Dialog dialog = controller.get().dialog;
        if (dialog != null && dialog.isShowing()) {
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

    /** The visible view whose id name or text is the given word; the last match, so a dialog's view wins. */
    public static View find(String word) {
        List<View> views = new ArrayList<>();
        walk(root(), views);
        View found = null;
        for (View v : views) {
            if (word.equals(name(v)) || v instanceof TextView && word.contentEquals(((TextView) v).getText())) {
                found = v;
            }
        }
        return found;
    }

    public static void tap(String word) {
        View v = find(word);
        if (v == null) {
            throw new IllegalArgumentException("no view " + word);
        }
        if (!v.performClick() && v.getParent() instanceof View) {
            ((View) v.getParent()).performClick();
        }
        settle();
    }

    public static void type(String word, String text) {
        ((TextView) find(word)).setText(text);
    }

    public static void back() {
        controller.get().onBackPressed();
        settle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen: the fragment on top, its texts and clickable ids, an open dialog, the last toast. */
    public static String screen() {
        StringBuilder out = new StringBuilder("screen: " + (top() == null ? "-" : top().getClass().getSimpleName()));
        Dialog dialog = controller.get().dialog;
        if (dialog != null && dialog.isShowing()) {
            out.append("\ndialog open");
        }
        List<View> views = new ArrayList<>();
        walk(root(), views);
        StringBuilder texts = new StringBuilder();
        StringBuilder taps = new StringBuilder();
        for (View v : views) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                texts.append(" | ").append(((TextView) v).getText());
            }
            if (v.isClickable() && (name(v) != null || v instanceof TextView)) {
                taps.append(' ').append(name(v) != null ? name(v) : ((TextView) v).getText());
            }
        }
        out.append("\ntexts:").append(texts).append("\ntaps:").append(taps);
        out.append("\ntoast: ").append(toast());
        return out.toString();
    }

    public static boolean isShowing() {
        return BaseActivity.currentActivity != null;
    }
}
