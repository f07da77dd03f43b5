/*
 * Robolectric tests of CommandHandler commands run through Host.command from the farm. They cover
 * the noad menu, contact, deeplinks, back and exit, update, install, the guide, and throttled
 * interstitials. The static import from WithdrawTest supplies has, top and sync.
 */
package garden;

import static garden.WithdrawTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import app.game.api.ServerApi;
import app.game.ui.dialog.GuideDialog;
import java.util.Collections;
import net.caltano.garden.R;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class CommandTest extends AppTest {
    /**
     * Removes the activity from the shadow's queue, so each call returns the next started one.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The url argument of the top fragment, as set by WebFragment.newInstance.
     */
    static String url() {
        return Host.top().getArguments().getString("url");
    }

    @Test
    public void noadCleanTipsContactLinkBackExit() {
        farm();
        Host.command("noad");
        Host.tap("清理内存");
        assertTrue(has("清理完毕！"));
        Host.tap("确定");
        Host.command("noad");
        Host.tap("查看帮助");
        assertEquals("https://www.garden-app.example/help/", url());
        Host.command("noad");
        Host.tap("开启权限");
        // The permission entry must request permissions with code 100.
        assertEquals(100, shadowOf(Host.controller.get()).getLastRequestedPermission().requestCode);
        Host.command("noad");
        Host.tap("返回");
        assertEquals("MainFragment", top());
        Host.command("contact");
        assertEquals("https://www.garden-app.example/feedback/", url());
        Host.back();
        // An https link passed as a deeplink opens in a page on that url.
        Host.controller.get().handleDeeplink(Uri.parse("https://x.example/a"), "t");
        Host.settle();
        assertEquals("https://x.example/a", url());
        Host.command("back");
        assertEquals("MainFragment", top());
        // exit reaches System.exit, which AppTest's security manager turns into Exit.
        assertThrows(Exit.class, () -> Host.command("exit"));
    }

    @Test
    public void update() {
        farm();
        Host.command("update");
        assertTrue(has("已是最新版本"));
        Host.tap("确定");
        // After versionCode is raised to 2 and the config reloaded, update starts an activity with
        // the apk mime type within 500 ms.
        Host.server.versionCode = 2;
        new ServerApi(Host.controller.get(), null).loadConfig();
        Host.settle();
        Host.command("update");
        Host.later(500);
        assertEquals("application/vnd.android.package-archive", next().getType());
    }

    @Test
    public void install() {
        farm();
        Host.command("install&pkg=com.example.fun");
        assertEquals(Host.server.url() + "files/fun.apk", next().getDataString());
        Host.command("install&pkg=com.x&match=true");
        assertEquals("market://details?id=com.x", next().getDataString());
        Host.command("install&pkg=net.caltano.garden");
        assertEquals("net.caltano.garden", next().getComponent().getPackageName());
        Host.controller.pause().resume();
        Host.settle();
        assertTrue(Host.server.reports.contains("install"));
    }

    @Test
    public void guide() {
        farm();
        Host.command("guide");
        // With amount at its starting value, the guide command shows no GuideDialog. After amount
        // is set to 1 and a sync, the dialog shows, and its button opens WithdrawFragment.
        assertFalse(ShadowDialog.getLatestDialog() instanceof GuideDialog);
        Host.server.amount = 1;
        sync();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof GuideDialog && d.isShowing());
        d.findViewById(R.id.guide_btn).performClick();
        Host.settle();
        assertEquals("WithdrawFragment", top());
    }

    @Test
    public void showInterThrottled() {
        farm();
        Host.server.inter = true;
        new ServerApi(Host.controller.get(), null).loadConfig();
        Host.settle();
        Host.command("show_inter");
        assertEquals(1, Collections.frequency(Host.server.reports, "inter"));
        // Even with reset=true, a second show right after the first adds no report, so the
        // interstitial count stays at 1.
        Host.command("show_inter&reset=true");
        assertEquals(1, Collections.frequency(Host.server.reports, "inter"));
    }
}
