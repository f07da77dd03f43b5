/*
 * Reads apk_url from UserManager's config, gets the target file from DeviceInfo, creates its
 * parent directories, shows the download-started dialog and starts HttpDownloader with itself as
 * the callback. On completion a non-null file is installed and a null file goes to
 * IntentLauncher's download-error handling; any listener then gets tag 0 or -1.
 */
package core.base.app.update;

import android.content.Context;

import a.b.a.a.IntentLauncher;
import app.game.api.UserManager;
import app.game.core.DataLoadListener;
import com.dorvalio.sdk.api.HttpDownloader;
import core.app.util.ActivityHelper;
import lib.core.util.DeviceInfo;
import network.http.client.HttpResponse;

import java.io.File;

// Downloads the config's "apk_url" and installs it
public class Updater extends HttpDownloader.AjaxCallback {
    public final Context context;
    public final DataLoadListener listener;

    public Updater(Context context, DataLoadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void start() {
        String url = UserManager.getInstance(context).getConfig().optString("apk_url");
        File file = DeviceInfo.getDownloadFile(context, url);
        file.getParentFile().mkdirs();
        ActivityHelper.onDownloadStarted(context);
        HttpDownloader.downLoad(url, file, this);
    }

    @Override
    public void callback(String url, File file, HttpResponse http) {
        // A null file is how the downloader signals that the download failed.
        if (file != null) {
            DeviceInfo.installApk(context, file);
        } else {
            IntentLauncher.handleDownloadError(context, url);
        }
        if (listener != null) {
            listener.onDataLoaded(file != null ? 0 : -1);
        }
    }
}
