/*
 * Spins the lottery wheel with the server's random seeded, checking the stop angle, the play count
 * the server records, the close button's delay and that a tap during a turn reports nothing.
 */
package garden;

import static garden.FarmTest.sync;
import static org.junit.Assert.*;

import java.util.Random;
import net.caltano.garden.lottery.LotteryFragment;
import org.junit.Test;

public class LotteryTest extends AppTest {
    static int spin(int seed) {
        Host.server.random.setSeed(seed);
        Host.tap("button");
        // 32 sectors of 45 degrees make 1440, four full turns, so the angle reduces to the drawn
        // sector times 45; sector 3 stops at 135.
        assertEquals(((new Random(seed).nextInt(8) + 32) * 45) % 360, ((LotteryFragment) Host.top()).currentAngle);
        return Host.server.play;
    }

    @Test
    public void directSpin() {
        farm();
        sync().play = 1;
        sync();
        Host.tap("转盘");
        assertEquals(2, spin(3));
        assertEquals(4, Host.server.spin);
    }

    @Test
    public void videoSpin() {
        farm();
        Host.tap("转盘");
        assertEquals(1, spin(5));
    }

    @Test
    public void outOfChances() {
        farm();
        sync().spin = 0;
        sync();
        Host.tap("转盘");
        assertFalse(Host.find("明天继续").isEnabled());
    }

    @Test
    public void closeWaitsForTimer() {
        farm();
        Host.tap("转盘");
        assertNull(Host.find("close"));
        Host.later(3000);
        Host.tap("close");
        assertEquals("MainFragment", FarmTest.top());
    }

    @Test
    public void oneReportPerSpinUntilWheelStops() {
        farm();
        sync().play = 1;
        sync();
        Host.tap("转盘");
        // The first spin also uses seed 2, so the angle check in spin(2) holds while its tap, made
        // as the wheel still turns, leaves the count at 2.
        Host.server.random.setSeed(2);
        Host.find("button").performClick();
        assertEquals(2, spin(2));
        Host.later(3100);
        assertEquals(3, spin(7));
    }
}
