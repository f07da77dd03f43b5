/*
 * Application class that publishes itself as AppContext.instance on create, then loads channel and
 * version data, initializes DeepLinkPlug and starts PushService as a foreground service.
 * handleIntent records which package an intent will open.
 */
package core.app.context;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

import base.core.config.ChannelPrefs;
import net.caltano.conf.DeepLinkPlug;
import net.caltano.toolbar.PushService;

public class AppContext extends Application {
    public static AppContext instance;
    public String launchedPackage;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init calls, so any code they run that reads AppContext.instance finds it.
        instance = this;
        ChannelPrefs.init(this);
        DeepLinkPlug.init();
        ContextCompat.startForegroundService(this, new Intent(this, PushService.class));
    }

    /** Remembers which app an outgoing intent opens. */
    public void handleIntent(Intent intent) {
        ComponentName component = intent.resolveActivity(getPackageManager());
        // Uses the resolved activity's package and falls back to the intent's explicit package,
        // which may be null, when nothing resolves.
        launchedPackage = component != null ? component.getPackageName() : intent.getPackage();
    }
}
