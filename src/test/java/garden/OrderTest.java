/*
 * Covers the order list and the unfreeze flow. The list puts the order in progress first and
 * finished ones last, and harvests of the asked crop advance the order in progress. The progress
 * screen caps its count at the target. Each unfreeze video lowers the number still needed until
 * the tenth opens order progress and later videos are refused.
 */
package garden;

import static garden.WithdrawTest.*;
import static org.junit.Assert.*;

import d.a.f.g.OrderInfo;
import java.util.ArrayList;
import java.util.List;
import net.caltano.garden.order.OrderFragment;
import org.junit.Test;

public class OrderTest extends AppTest {
    @Test
    public void ordersInProgressFirstFinishedLast() {
        farm();
        Host.server.finished = 1;
        // Four orders as four-number rows; with one finished they come back as levels 2, 3, 0, 1,
        // showing an in-progress count, a not-started order and a finished one.
        Host.server.orders = new ArrayList<>(List.of(new int[]{0, 0, 0, 2}, new int[]{3, 3, 0, 2}, new int[]{2, 2, 1, 4}, new int[]{1, 1, 0, 2}));
        sync();
        Host.command("order");
        String levels = "";
        for (OrderInfo o : ((OrderFragment) Host.top()).adapter.items) levels += o.level;
        assertEquals("2301", levels);
        assertTrue(has("1 / 4") && has("未开始") && has("已完成"));
    }

    @Test
    public void harvestsOfItsCropMoveTheOrderInProgress() {
        farm();
        Host.server.orders.get(0)[3] = 2;  // every first order asks for 小麦, the one seed of level 1
        RewardTest.ripe(0, 1);
        FarmTest.sync();
        Host.command("order");
        assertTrue(has("0 / 2") && has("未开始") && !has("已完成"));
        Host.back();
        // Harvesting land 0 through the ripe-crop video moves the order from 0 / 2 to 1 / 2;
        // harvesting land 1 completes it, and it then sits among the finished at the end.
        FarmTest.video(0, "作物成熟啦");
        Host.tap("好的");
        Host.command("order");
        assertTrue(has("1 / 2"));
        Host.back();
        FarmTest.video(1, "作物成熟啦");
        Host.tap("好的");
        Host.command("order");
        String levels = "";
        for (OrderInfo o : ((OrderFragment) Host.top()).adapter.items) levels += o.level;
        assertEquals("2341", levels);
        assertTrue(has("0 / ") && has("已完成"));
    }

    @Test
    public void orderProgress() {
        farm();
        Host.server.videos = 10;  // unfrozen: the unfreeze screen's status answer opens nothing over it
        Host.command("unfreeze_order");
        assertTrue(has("0 / 3"));
        Host.tap("btn");
        assertEquals("MainFragment", top());
        Host.server.finished = 3;  // the target itself is reached
        sync();
        Host.command("unfreeze_order");
        assertTrue(has("目标已达成"));
        Host.back();
        // One more finished order than the target still shows 3 / 3, and the button now opens the
        // unfreeze screen instead of closing.
        Host.server.finished = 4;
        sync();
        Host.command("unfreeze_order");
        assertTrue(has("目标已达成") && has("3 / 3"));
        Host.tap("btn");
        assertEquals("UnfreezeFragment", top());
    }

    @Test
    public void unfreezeVideoReportsAndHelp() {
        farm();
        Host.command("unfreeze");
        assertTrue(has("7天") && has("再看10个视频解冻"));
        Host.tap("btn");
        assertEquals(1, Host.server.videos);
        assertTrue(has("再看9个视频解冻"));
        Host.tap("help");
        assertTrue(has("在开心农场中") && !has("$APP_NAME$"));
    }

    @Test
    public void tenthVideoOpensOrderProgressOnceThenNoneLeft() {
        farm();
        Host.server.videos = 9;
        Host.command("unfreeze");
        Host.tap("btn");
        assertEquals("OrderWithdrawFragment", top());
        Host.back();
        assertEquals("UnfreezeFragment", top());
        Host.tap("btn");
        assertEquals("今日解冻视频次数已用尽，请明天再来", Host.toast());
    }
}
