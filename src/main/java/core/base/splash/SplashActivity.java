/*
 * Shows the app name in 32 sp text centered on an otherwise empty screen, then closes itself after
 * 2000 ms.
 */
package core.base.splash;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

import net.caltano.garden.R;

/** Launch screen shown over the game for two seconds. */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(R.string.app_name);
        view.setTextSize(32);
        view.setGravity(Gravity.CENTER);
        setContentView(view);
        // The no-argument Handler uses the current thread's looper, which in onCreate is the main
        // thread.
        new Handler().postDelayed(this::finish, 2000);
    }
}
