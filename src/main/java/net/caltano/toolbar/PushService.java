/*
 * Keeps a foreground service alive with an ongoing notification and refreshes weather data on a
 * timer. onCreate creates the handler and updater and posts the first refresh message. It then
 * builds the notification, with a "weather" channel on API 26 and above, keeps it in the static
 * IntentLauncher.notification field, posts it and promotes the service to the foreground.
 * handleMessage reschedules itself after each refresh, and onDestroy removes the pending message,
 * which stops that loop.
 */
package net.caltano.toolbar;

import a.b.a.a.IntentLauncher;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import core.app.page.command.CommandHandler;
import core.app.weather.WeatherUpdater;

import net.caltano.toolbar.conf.MediaService;

public class PushService extends MediaService implements Handler.Callback {
    /**
     * Created in onCreate with this service as its callback, so every message it delivers goes to
     * handleMessage.
     */
    public Handler handler;
    public WeatherUpdater updater;
    public RemoteViews notificationView;

    @Override
    public boolean handleMessage(Message msg) {
        // Message 0 is the refresh tick. Each tick schedules the next one 300000 ms (5 minutes)
        // later, so refreshing repeats until the service is destroyed.
        if (msg.what == 0) {
            updater.update();
            handler.sendEmptyMessageDelayed(0, 300000);
        }
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(this);
        updater = new WeatherUpdater(this);
        // The first refresh runs 5 seconds after creation; every later one is scheduled by
        // handleMessage.
        handler.sendEmptyMessageDelayed(0, 5000);
        notificationView = new RemoteViews( getPackageName(), R.layout.layout_notification);
        Intent intent = IntentLauncher.createIntent(CommandHandler.uriPrefix + "task");
        // With request code 0 and FLAG_UPDATE_CURRENT, recreating the service updates the matching
        // PendingIntent instead of making a second one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager systemService = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from API 26, and the builder below must use the same "weather" id or
        // the notification has no channel.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationchannel = new NotificationChannel("weather", "天气", NotificationManager.IMPORTANCE_HIGH);
            systemService.createNotificationChannel(notificationchannel);
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
        {
            builder = new Notification.Builder(this, "weather");
        } else
        {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(R.mipmap.ic_launcher).setContentIntent(pendingIntent).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher)).setWhen(System.currentTimeMillis()).setContentTitle("天气天气").setContentText("今天").setOngoing(true).setPriority(Notification.PRIORITY_MAX);
        builder.setCategory(Notification.CATEGORY_MESSAGE);
        // The custom view is attached only from API 24; older versions show the title and text set
        // above.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            builder.setCustomContentView(notificationView);
        }
        IntentLauncher.notification = builder.build();
        // FLAG_NO_CLEAR keeps the notification from being removed when the user clears all
        // notifications.
        IntentLauncher.notification.flags = IntentLauncher.notification.flags | Notification.FLAG_NO_CLEAR;
        systemService.notify(1, IntentLauncher.notification);
        // Using id 1, the same id as the notify call above, makes the foreground notification the
        // one already posted rather than a second entry.
        startForeground(1, IntentLauncher.notification);
        notificationView.setTextViewText(R.id.city, "北京");
        // Posting again under id 1 replaces the existing entry after the city text is set on the
        // view.
        systemService.notify(1, IntentLauncher.notification);
    }

    @Override
    public void onDestroy() {
        // Without this, the message posted in handleMessage would keep firing after the service is
        // gone.
        handler.removeMessages(0);
        super.onDestroy();
    }
}
