/*
 * Asks ServerApi for the weather of city, which starts as 北京, with itself as the listener; the
 * response's weather value arrives through setWeather. onDataLoaded then copies city and weather
 * into the PushService's notification view and hands IntentLauncher.notification to the
 * NotificationManager so the new text appears.
 */
package core.app.weather;

import android.app.NotificationManager;
import android.content.Context;

import a.b.a.a.IntentLauncher;
import app.game.api.ServerApi;
import app.game.core.DataLoadListener;
import net.caltano.garden.R;
import net.caltano.json.JsonProperty;
import net.caltano.toolbar.PushService;

/** Asks the server for the weather of the shown city and re-posts notification 1 with it. */
public class WeatherUpdater implements DataLoadListener {
    public PushService service;
    public String city = "北京";
    public String weather;

    public WeatherUpdater(PushService service) {
        this.service = service;
    }

    public void update() {
        new ServerApi(service, this).weather(city);
    }

    @JsonProperty("weather")
    public void setWeather(String weather) {
        this.weather = weather;
    }

    @Override
    public void onDataLoaded(int tag) {
        // A negative tag or a weather that is still null returns early, leaving the posted
        // notification as it was.
        if (tag < 0 || weather == null) {
            return;
        }
        service.notificationView.setTextViewText(R.id.city, city);
        service.notificationView.setTextViewText(R.id.weather, weather);
        ((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, IntentLauncher.notification);
    }
}
