package garden;

import android.support.v4.content.FileProvider;

import core.app.util.Throttle;
import core.base.ad.unit.ProviderManager;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Each test starts the app afresh against a fresh game-server stand-in; exitApp's System.exit throws instead. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ToastShadow.class)
public abstract class AppTest {
    static final String[] SINGLETONS = {"app.game.api.UserManager", "base.core.game.manager.BackgroundPlayer",
            "base.core.game.manager.AdCacheManager", "base.core.game.data.IdVerifier", "base.core.wechat.WxApi",
            "core.common.ads.BannerManager", "core.base.ad.AdTaskTracker", "core.base.ad.unit.AdConfigStore",
            "core.app.input.touch.TouchHelper"};

    public static class Exit extends SecurityException {
    }

    @BeforeClass
    public static void trapExit() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new Exit();
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
    }

    /** A new user who accepts the agreement and logs in as a guest: the farm. */
    static void farm() {
        Host.start(null);
        Host.server.inter = false;  // no interstitial over the screens, but where a test turns it on
        Host.command("top&action=agree");
        Host.tap("skip");
    }

    @AfterClass
    public static void allowExit() {
        System.setSecurityManager(null);
    }

    @Before
    public void fresh() throws Exception {
        for (String name : SINGLETONS) {
            Field field = Class.forName(name).getField("instance");
            field.set(null, null);
        }
        ProviderManager.managers.clear();
        // FileProvider keeps the first test's file roots; each test has its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Throttle.times.clear();
        Host.server = null;
    }

    @After
    public void stopServer() {
        if (Host.server != null) {
            Host.server.stop();
        }
    }
}
