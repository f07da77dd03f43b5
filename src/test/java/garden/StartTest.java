package garden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void newUserSeesSignInThenGuestLoginShowsFarm() {
        Host.start(null);
        assertEquals("SignInFragment", Host.top().getClass().getSimpleName());
        Host.tap("btn");
        assertTrue(Host.controller.get().isDialogShowing());
        Host.tap("同意");
        Host.tap("skip");
        assertEquals("MainFragment", Host.top().getClass().getSimpleName());
    }
}
