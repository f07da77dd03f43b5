package garden;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Message;
import android.widget.TextView;
import net.caltano.garden.R;
import net.caltano.garden.task.TaskFragment;
import net.caltano.toolbar.PushService;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ToolbarTest extends AppTest {
    @Test
    public void notificationOpensTasksAndTickShowsWeather() {
        farm();
        assertEquals(PushService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());
        PushService s = Robolectric.buildService(PushService.class).create().get();
        NotificationManager m = s.getSystemService(NotificationManager.class);
        Notification n = shadowOf(m).getNotification(1);
        Host.controller.newIntent(shadowOf(n.contentIntent).getSavedIntent());
        Host.settle();
        // the answer's array of objects: one task item each
        TaskFragment t = (TaskFragment) Host.top();
        assertEquals(3, t.mItems.size());
        assertEquals("看视频", t.mItems.get(0).title);
        s.handleMessage(Message.obtain(null, 0));
        Host.settle();
        TextView w = s.notificationView.apply(s, null).findViewById(R.id.weather);
        assertTrue(w.getText().toString().endsWith("℃"));
        assertSame(n, shadowOf(m).getNotification(1));
    }
}
