/*
 * Taps the toolbar notification to open the task list, then checks that the periodic refresh fills
 * the same notification with city, weather and temperature, and that a destroyed service leaves no
 * refresh pending.
 */
package garden;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Looper;
import java.time.Duration;
import net.caltano.garden.task.TaskFragment;
import net.caltano.toolbar.PushService;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ToolbarTest extends AppTest {
    @Test
    public void notificationOpensTasksAndTickShowsWeather() {
        farm();
        Host.tap("notification");
        // the answer's array of objects: one task item each
        TaskFragment t = (TaskFragment) Host.top();
        assertEquals(3, t.mItems.size());
        assertEquals("看视频", t.mItems.get(0).title);
        Notification n = Host.notification();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));  // the first refresh
        Host.settle();
        // The screen must hold a notification line made of a city, a word without spaces and a
        // whole-number temperature.
        assertTrue(Host.screen().matches("(?s).*\nnotification: \\| 北京 \\| \\S+ \\d+℃\n.*"));
        assertSame(n, Host.notification());
        PushService destroyed = Robolectric.buildService(PushService.class).create().destroy().get();
        assertFalse(destroyed.handler.hasMessages(0));  // no refresh after destroy
    }
}
