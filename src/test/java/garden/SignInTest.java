/*
 * Follows first sign-in. The agreement dialog guards the login button, and both its pages return
 * to it. Accepting leads to an automatic guest login about three seconds later. WeChat login
 * depends on the agreement banner, and a refused WeChat login offers guest login instead.
 */
package garden;

import static org.junit.Assert.*;

import org.junit.Test;

public class SignInTest extends AppTest {
    static boolean dialog() {
        return Host.controller.get().isDialogShowing();
    }

    @Test
    public void agreementUntilAcceptedThenAutoGuestLogin() {
        Host.start(null);
        Host.tap("btn");
        Host.back();
        assertFalse(dialog());
        Host.tap("btn");
        for (String page : new String[] {"《用户协议》", "《隐私政策》"}) {
            Host.tap(page);
            assertEquals("WebFragment", StartTest.top());
            Host.back();
            assertTrue(dialog());
        }
        Host.tap("同意");
        assertFalse(dialog());
        // At 2.9 s the sign-in screen is still up; 0.2 s more is past the delay, and the farm
        // opens under a guest name.
        Host.later(2900);
        assertEquals("SignInFragment", StartTest.top());
        Host.later(200);
        assertEquals("MainFragment", StartTest.top());
        assertEquals("游客10001", Host.server.username);
    }

    @Test
    public void wechatLoginNeedsTickedAgreement() {
        Host.start(null);
        Host.command("top&action=agree");
        // One tap on the banner leaves login refused with a toast; a second tap lets it through.
        Host.tap("agree_banner");
        Host.tap("btn");
        assertEquals("请认真阅读并同意“用户协议”和“隐私政策”", Host.toast());
        assertEquals("SignInFragment", StartTest.top());
        Host.tap("agree_banner");
        Host.tap("btn");
        assertEquals("MainFragment", StartTest.top());
        assertEquals("微信用户10001", Host.server.username);
    }

    @Test
    public void refusedWechatLoginOffersGuestLogin() {
        Host.start(null);
        Host.command("top&action=agree");
        Host.server.refuseWechat = true;
        Host.tap("btn");
        Host.tap("游客登录");
        assertEquals("MainFragment", StartTest.top());
        assertEquals("游客10001", Host.server.username);
    }
}
