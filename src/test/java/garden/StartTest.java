/*
 * Checks app start. A new user sees sign-in, and a guest login reaches the farm. A signed-in
 * restart shows the farm at once with the loading dialog hidden. A launch link with an unknown
 * target is ignored, while a task link opens the task screen. Back closes a dialog, then a page,
 * then finishes only on a second press.
 */
package garden;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.net.Uri;
import com.dorvalio.sdk.IAdSdk;
import core.base.splash.dialog.LoadingDialog;
import net.caltano.garden.MainActivity;
import net.caltano.ui.BaseActivity;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTest {
    /**
     * Simple class name of the top screen, which the tests compare against.
     */
    static String top() {
        return Host.top().getClass().getSimpleName();
    }

    @Test
    public void newUserSeesSignInThenGuestLoginShowsFarm() {
        Host.start(null);
        assertEquals("SignInFragment", top());
        Host.tap("btn");
        assertTrue(Host.controller.get().isDialogShowing());
        Host.tap("同意");
        Host.tap("skip");
        assertEquals("MainFragment", top());
    }

    @Test
    public void signedInRestartShowsFarmWhileLoading() {
        farm();
        Host.controller.pause().stop().destroy();
        Host.start(null);
        assertEquals("MainFragment", top());
        Dialog d = ShadowDialog.getLatestDialog();
        // The loading dialog exists but is not showing, so the farm is usable at once.
        assertTrue(d instanceof LoadingDialog && !d.isShowing());
        // an older activity destroyed after a newer one is created leaves the newer one current
        ActivityController<MainActivity> older = Host.controller;
        Host.start(null);
        older.pause().stop().destroy();
        // Both the base activity's current activity and the ad SDK's activity must still point at
        // the newer one.
        assertSame(Host.controller.get(), BaseActivity.currentActivity);
        assertSame(Host.controller.get(), IAdSdk.getActivity());
    }

    @Test
    public void launchLinkOpensItsScreenUnknownIsIgnored() {
        Host.start("garden://app?target=nothing");
        assertEquals("SignInFragment", top());
        // A link with no target is not handled, so the call returns false.
        assertFalse(Host.controller.get().handleDeeplink(Uri.parse("garden://app"), "intent"));
        farm();
        Host.controller.pause().stop().destroy();
        Host.start("garden://app?target=task");
        assertEquals("TaskFragment", top());
    }

    // back: a dialog closes first, then the fragment; exit needs two presses within 2.2 s
    @Test
    public void backClosesDialogThenPageThenExitsOnDoublePress() throws Exception {
        farm();
        Host.command("settings");
        Host.command("noad");
        Host.back();
        assertFalse(Host.controller.get().isDialogShowing());
        assertEquals("SettingsFragment", top());
        Host.back();
        assertEquals("MainFragment", top());
        Host.back();
        assertEquals("再按一次退出", Host.toast());
        // Sleeping past the 2.2 s window makes the next back a first press again, so only the one
        // after it finishes.
        Thread.sleep(2300);
        Host.back();
        assertFalse(Host.controller.get().isFinishing());
        Host.back();
        assertTrue(Host.controller.get().isFinishing());
    }

    // with no screen in the container a null screen is refused, and back still hints, then exits
    @Test
    public void noScreenBackHintsThenExits() {
        farm();
        MainActivity a = Host.controller.get();
        a.getSupportFragmentManager().beginTransaction().remove(Host.top()).commitNow();
        a.showFragment(null, 5);
        Host.back();
        assertEquals("再按一次退出", Host.toast());
        Host.back();
        assertTrue(a.isFinishing());
    }
}
