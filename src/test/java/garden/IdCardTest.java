/*
 * Drives the identity-card screen, which requires an 18-digit number and a name longer than one
 * character before the server user is marked verified and the farm returns. A second test has the
 * offline screen retry on a background tap, toast on failure, and ignore taps within a second of
 * the last request.
 */
package garden;

import static org.junit.Assert.*;

import net.caltano.garden.guide.OfflineFragment;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class IdCardTest extends AppTest {
    @Test
    public void idCardCheckedThenVerified() {
        farm();
        Host.command("id_card");
        Host.type("id_card", "1234");
        Host.tap("submit");
        assertEquals("请输入18位身份证号码", Host.toast());
        // The last character is the standard check code: weights 2^(17-i) mod 11 (the shift binds
        // after the subtraction), with the sum mod 11 indexing "10X98765432"; here 167 % 11 = 2
        // gives X.
        String id = "11010519491231002";
        int s = 0;
        for (int i = 0; i < 17; i++) {
            s += (id.charAt(i) - '0') * ((1 << 17 - i) % 11);
        }
        Host.type("id_card", id + "10X98765432".charAt(s % 11));
        Host.type("name", "张");
        Host.tap("submit");
        assertEquals("请输入姓名", Host.toast());
        Host.type("name", "张三");
        Host.tap("submit");
        assertTrue(Host.server.verified);
        assertEquals("MainFragment", StartTest.top());
    }

    @Test
    public void offlineTapRetriesAtMostOnceASecond() {
        farm();
        Host.command("net_failed");
        Host.tap("bg");
        assertEquals("MainFragment", StartTest.top());
        Host.server.stop();
        Host.command("net_failed");
        Host.tap("bg");
        assertEquals("连接失败", Host.toast());
        int n = ShadowToast.shownToastCount();
        // the last request went out a minute ahead, so the next tap is within its second however long a tap takes
        OfflineFragment offline = (OfflineFragment) Host.top();
        offline.lastClickTime += 60000;
        Host.tap("bg");
        assertEquals(n, ShadowToast.shownToastCount());
        // Now a second before its first value, the last request is over a second old, so this tap
        // retries and fails again.
        offline.lastClickTime -= 61000;
        Host.tap("bg");
        assertEquals(n + 1, ShadowToast.shownToastCount());
        assertEquals("OfflineFragment", StartTest.top());
    }
}
