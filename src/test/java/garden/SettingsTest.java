/*
 * Exercises the settings screen: sound and music toggles that keep their state across an activity
 * restart, sign-out and account cancellation that both end the app by throwing Exit, the three
 * linked pages, and version taps where the sixth opens debug information.
 */
package garden;

import static org.junit.Assert.*;

import app.game.api.UserManager;
import base.core.game.manager.BackgroundPlayer;
import org.junit.Test;

public class SettingsTest extends AppTest {
    @Test
    public void togglesFlipAndPersistAcrossRestart() {
        farm();
        Host.command("settings");
        Host.tap("sound");
        Host.tap("music");
        assertFalse(Host.find("sound").isSelected() || Host.find("music").isSelected());
        Host.controller.pause().stop().destroy();
        // Dropping both singletons makes the restarted app build them anew, so the toggles can
        // only come back off from stored settings.
        BackgroundPlayer.instance = null;
        UserManager.instance = null;
        Host.start(null);
        Host.command("settings");
        assertFalse(Host.find("sound").isSelected() || Host.find("music").isSelected());
        Host.tap("music");
        assertTrue(Host.find("music").isSelected());
    }

    @Test
    public void signOutClearsUserAndExits() {
        farm();
        Host.command("settings");
        assertThrows(Exit.class, () -> Host.tap("退出登录"));
        assertFalse(UserManager.instance.isSignedIn());
    }

    @Test
    public void cancellationConfirmedThenRecalled() {
        farm();
        Host.command("settings");
        Host.tap("注销账号");
        Host.tap("确定注销");
        assertTrue(Host.server.cancelled);
        // Confirming the cancellation notice exits; after a restart, the skip command leads to the
        // recall offer, which clears the cancellation.
        assertThrows(Exit.class, () -> Host.tap("确定"));
        Host.start(null);
        Host.command("skip");
        Host.tap("恢复账号");
        assertFalse(Host.server.cancelled);
        assertEquals("MainFragment", StartTest.top());
    }

    @Test
    public void pagesAndVersionTaps() {
        farm();
        Host.command("settings");
        for (String page : new String[] {"用户协议", "隐私政策", "联系客服"}) {
            Host.tap(page);
            assertEquals("WebFragment", StartTest.top());
            Host.back();
        }
        Host.tap("ver");
        assertNotNull(Host.find("已是最新版本"));
        Host.back();
        // Taps two to five show no dialog; the sixth opens the debug information.
        for (int i = 2; i < 6; i++) {
            Host.tap("ver");
            assertFalse(Host.controller.get().isDialogShowing());
        }
        Host.tap("ver");
        assertNotNull(Host.find("调试信息"));
    }
}
