/*
 * Checks three farm lists: the task list paying coins per video and refusing a finished task, the
 * land-upgrade list raising a level, and the harvest record showing a crop's count and points.
 */
package garden;

import static garden.FarmTest.top;
import static org.junit.Assert.*;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ListsTest extends AppTest {
    @Test
    public void taskVideoReportsOncePerVideo() {
        farm();
        Host.tap("任务");
        Host.tap("去完成");
        assertTrue(Host.server.tasksDone.contains("share"));
        assertEquals(20, Host.server.coin);
        // The toast is read as a view group whose first child holds the text, and its background
        // must be an image.
        TextView toast = (TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0);
        assertEquals("金币+20", "" + toast.getText());
        assertTrue(toast.getBackground() instanceof BitmapDrawable);
        assertNotNull(Host.find("已完成"));
        Host.tap("去完成");
        assertEquals(40, Host.server.coin);
        // A top command for the already finished task pays nothing and only toasts.
        Host.command("top&action=video&task=share");
        assertEquals(40, Host.server.coin);
        assertEquals("任务已完成", Host.toast());
        assertEquals("TaskFragment", top());
        Host.back();
        assertEquals("MainFragment", top());
    }

    @Test
    public void landLevelVideo() {
        farm();
        Host.tap("土地升级");
        Host.tap("升级");
        assertEquals(1, Host.server.landLevel[5]);
        assertNotNull(Host.find("等级 Lv.1"));
    }

    @Test
    public void harvestList() {
        farm();
        Host.server.harvested[2] = 3;
        Host.server.harvestPoints[2] = 90;
        Host.tap("收获记录");
        assertNotNull(Host.find("胡萝卜 x3"));
        assertNotNull(Host.find("+90积分"));
    }
}
