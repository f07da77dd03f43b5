package garden;

import static org.junit.Assert.*;

import app.game.api.ServerApi;
import app.game.ui.farm.FarmCell;
import garden.server.GameServer;
import net.caltano.garden.main.MainFragment;
import org.junit.Test;

public class FarmTest extends AppTest {
    /**
     * 2^50, a ripening time far enough away that a crop stays unripe during a test; the accelerate
     * test checks fractions of it.
     */
    static final long FAR = 1L << 50;

    static MainFragment main() {
        return Host.controller.get().mainFragment;
    }

    static FarmCell cell(int i) {
        // Reads the cell straight from the main fragment's adapter, with index i matching the
        // server arrays' index i.
        return main().farmAdapter.cells[i];
    }

    static String text(int i) {
        return "" + cell(i).text.getText();
    }

    /** The reload the LoadingDialog does: the server answers the farm and "refresh". */
    static GameServer sync() {
        new ServerApi(Host.controller.get(), null).syncUser();
        Host.settle();
        return Host.server;
    }

    /**
     * Taps cell i, expects a view with the given title, then taps btn to go through the video.
     */
    static void video(int i, String title) {
        cell(i).view.performClick();
        Host.settle();
        assertNotNull(Host.find(title));
        Host.tap("btn");
    }

    static String top() {
        return Host.top().getClass().getSimpleName();
    }

    @Test
    public void plantOnTappedCellNotWithLockedSeed() {
        farm();
        cell(1).view.performClick();
        Host.settle();
        assertEquals("SeedFragment", top());
        Host.tap("未解锁");
        assertEquals("RewardFragment", top());
        Host.tap("close");
        // A locked seed plants nothing, so all six cells stay at -1.
        assertArrayEquals(new int[] {-1, -1, -1, -1, -1, -1}, Host.server.seed);
        Host.tap("小麦");
        assertEquals("MainFragment", top());
        // 小麦, seed 0, lands on the tapped cell 1 and not on cell 0.
        assertEquals(0, Host.server.seed[1]);
        assertEquals(-1, Host.server.seed[0]);
        assertEquals(0, cell(1).land.getSeed());
    }

    @Test
    public void harvestRipeLandByVideo() {
        farm();
        Host.server.seed[0] = 2;
        // Plants seed 2 on cell 0 and syncs, then sets its ripe time to 0 and syncs again so the
        // app shows the cell as harvestable.
        sync().ripeAt[0] = 0;
        sync();
        assertEquals("可收获", text(0));
        video(0, "作物成熟啦");
        assertEquals("ResultFragment", top());
        // The harvest adds 30 points and empties cell 0 back to -1.
        assertEquals(30f, Host.server.points, 0);
        assertEquals(-1, Host.server.seed[0]);
        assertNotNull(main().headerView.cropIcons[2].getDrawable());
        Host.tap("好的");
        assertEquals("MainFragment", top());
    }

    @Test
    public void harvestRaisingTheLevelShowsItsReward() {
        farm();
        // With harvests set to 4, this harvest leads to LevelRewardFragment showing +20.
        Host.server.harvests = 4;
        RewardTest.ripe(0);
        sync();
        video(0, "作物成熟啦");
        assertEquals("LevelRewardFragment", top());
        assertNotNull(Host.find("+20"));
        Host.tap("领取");
        assertTrue(Host.screen().contains("Lv.2 | 积分30 | 金币20"));
    }

    @Test
    public void debugBugLand() {
        farm();
        Host.server.bug[1] = true;
        sync();
        assertEquals("有虫害", text(1));
        video(1, "发现害虫");
        assertFalse(Host.server.bug[1]);
        assertEquals("点击播种", text(1));
    }

    @Test
    public void accelerateOneAndAll() {
        farm();
        Host.server.seed[0] = Host.server.seed[1] = 0;
        Host.server.ripeAt[0] = Host.server.ripeAt[1] = FAR;
        sync();
        video(0, "加速成熟");
        // Accelerating cell 0 brings it below 3/4 of FAR and leaves cell 1 at FAR. Accelerating
        // all then brings cell 1 below 3/4 and cell 0, accelerated twice, below 3/8.
        assertTrue(Host.server.ripeAt[0] < FAR * 3 / 4);
        assertEquals(FAR, Host.server.ripeAt[1]);
        Host.tap("accelerator");
        Host.tap("btn");
        assertTrue(Host.server.ripeAt[1] < FAR * 3 / 4);
        assertTrue(Host.server.ripeAt[0] < FAR * 3 / 8);
    }

    @Test
    public void unlockLandAndRefresh() {
        farm();
        assertEquals("未解锁", text(2));
        video(2, "解锁土地");
        assertFalse(Host.server.locked[2]);
        assertEquals("点击播种", text(2));
    }

    @Test
    public void unlockSeed() {
        farm();
        cell(0).view.performClick();
        Host.settle();
        Host.tap("未解锁");
        Host.tap("btn");
        assertEquals(6, Host.server.unlockedSeeds);
        assertEquals("种子已解锁", Host.toast());
    }

    @Test
    public void plantSeedFallsBackToFirstFreeCell() {
        farm();
        Host.server.bug[0] = true;
        sync();
        // plantSeed(1, 0) aims at cell 0, which has bugs, and falls back to cell 1. plantSeed(1,
        // 2) aims at cell 2, still locked, returns false and plants nowhere.
        assertTrue(main().plantSeed(1, 0));
        assertEquals(1, cell(1).land.getSeed());
        assertFalse(main().plantSeed(1, 2));
        assertEquals(-1, cell(0).land.getSeed());
        assertEquals(-1, cell(2).land.getSeed());
    }
}
