/*
 * A service whose onBind returns null, so clients that bind to it get no interface.
 */
package net.caltano.toolbar.conf;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MediaService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
