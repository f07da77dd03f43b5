/*
 * Walks the withdraw screen from an insufficient balance through identity binding to a pending
 * withdrawal in the history, and checks the point, rate and money formats; its sync, has and top
 * helpers are shared with other tests.
 */
package garden;

import static org.junit.Assert.*;

import app.game.api.ServerApi;
import core.common.data.PointFormatter;
import java.util.List;
import org.junit.Test;

public class WithdrawTest extends AppTest {
    static void sync() {
        // Reloads the user through ServerApi.syncUser and settles, so pending results reach the
        // screen before a check.
        new ServerApi(Host.controller.get(), null).syncUser();
        Host.settle();
    }

    static boolean has(String s) {
        return Host.screen().contains(s);
    }

    static String top() {
        return Host.top().getClass().getSimpleName();
    }

    @Test
    public void withdraw() {
        farm();
        Host.server.lucky = 12;
        Host.command("withdraw");
        assertTrue(has("我的幸运值12分，红包的1%可以全部提现"));
        Host.tap("withdraw");
        assertTrue(has("余额不足"));
        Host.tap("close");
        // With 5000 points the screen shows 5000.00 beside 50.00, and the withdraw button now
        // leads to identity binding.
        Host.server.points = 5000;
        sync();
        assertTrue(has("5000.00 | 50.00"));
        Host.tap("withdraw");
        assertEquals("IdCardFragment", top());
        Host.type("name", "张三");
        Host.type("id_card", "11010519491231002X");
        Host.tap("submit");
        sync();
        Host.tap("withdraw");
        assertEquals("绑定成功", Host.toast());
        Host.tap("withdraw");
        assertEquals("WithdrawRewardFragment", top());
        Host.back();
        Host.tap("history");
        assertTrue(has("审核中 | 50.00元"));
        Host.back();
        Host.tap("help");
        assertEquals("LuckyPointsFragment", top());
        Host.back();
        Host.back();
        Host.server.rates = List.of();  // no rates: 1%
        Host.command("withdraw");
        assertTrue(has("红包的1%可以全部提现"));
    }

    @Test
    public void pointFormatter() {
        // 15000 points are written in 万 with one decimal as 1.5万, while 9999.5 keeps its plain
        // form.
        assertEquals("1.5万", PointFormatter.formatPoints(15000));
        assertEquals("9999.5", PointFormatter.formatPoints(9999.5f));
        assertEquals("1.2%", PointFormatter.formatRate(0.012f));
        assertEquals("0.30", PointFormatter.formatMoney(0.3f));
    }
}
