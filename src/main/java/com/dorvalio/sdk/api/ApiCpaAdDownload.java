/*
 * Downloads and installs the APK behind an ad's url. install strips any intent suffix from the url
 * and maps it to a local file through DeviceInfo. It then either starts an HttpDownloader
 * transfer, whose DownloadCallback installs the file when it arrives, or reports the file as
 * already downloaded. installFromFile reads the package name from the archive, stores it on the ad
 * info, starts installation when that package is not installed yet and reports the install to the
 * ad info. installIfDownloaded uses it without deleting anything, to tell whether a usable
 * download exists.
 */
package com.dorvalio.sdk.api;

import a.b.a.a.IntentLauncher;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import network.http.client.HttpResponse;

import core.app.config.AppConfig;
import lib.core.util.DeviceInfo;

import java.io.File;

public class ApiCpaAdDownload {
  public static final String TAG = "ApiCpaAdDownload";

  public static boolean install(Context context, ApiAdInfo adInfo) {
    String url = adInfo.getUrl();
    // Drop the intent suffix so only the plain download url remains
    if (url.contains("#Intent;")) {
      url = url.substring(0, url.indexOf("#Intent;"));
    }
    File file = DeviceInfo.getDownloadFile(context, url);
    // Any earlier download is tried first; with delete set to true, a file that installFromFile
    // rejects is deleted here, so the exists check below then starts a fresh download.
    installFromFile(context, file, adInfo, true);
    if (!file.exists()) {
      // The download target's directory may not exist yet.
      file.getParentFile().mkdirs();
      HttpDownloader.downLoad(url, file, new DownloadCallback(context, adInfo));
      AppConfig.logEvent("download", "start", file.getName(), url);
    } else {
      adInfo.onDownloaded(context);
    }
    // Always true: the outcome of a download arrives later through DownloadCallback.
    return true;
  }

  public static boolean installIfDownloaded(Context context, ApiAdInfo adInfo) {
    String url = adInfo.getUrl();
    if (url.contains("#Intent;")) {
      url = url.substring(0, url.indexOf("#Intent;"));
    }
    String pkgName = installFromFile(context, DeviceInfo.getDownloadFile(context, url), adInfo, false);
    // Null when no parsable APK sits at the download path; delete is false, so nothing is removed.
    return pkgName != null;
  }

  public static String installFromFile(Context context, File file, ApiAdInfo adInfo,
                                       boolean delete) {
    String pkgName = null;
    if (IntentLauncher.isApkFile(file)) {
      String installApkPath = file.getAbsolutePath();
      try {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(installApkPath, PackageManager.GET_ACTIVITIES);
        pkgName = info.packageName;
      } catch (Exception e) {
        // A corrupt or cut download: removed, so that it is downloaded again
        if (delete) {
          file.delete();
        }
      }
      if (!TextUtils.isEmpty(pkgName)) {
        adInfo.setPkgName(pkgName);
      }
      // Installation starts only when the package is absent from the device, but onInstall below
      // still fires for a package that is already installed.
      if (pkgName != null && !DeviceInfo.isInstalled(context, new String[]{pkgName})) {
        DeviceInfo.installApk(context, file);
        AppConfig.logEvent("download", "install", file.getName(), pkgName);
      }
      if (pkgName != null) {
        adInfo.onInstall(context);
      }
    } else if (delete) {
      if (file != null && file.exists()) {
        file.delete();
      }
    }

    return pkgName;
  }

  private static class DownloadCallback extends HttpDownloader.AjaxCallback {

    public Context mContext;
    public ApiAdInfo mApiAdInfo;

    public DownloadCallback(Context context, ApiAdInfo adInfo) {
      // The application context is kept, since the callback runs after the download finishes.
      mContext = context.getApplicationContext();
      mApiAdInfo = adInfo;
    }

    @Override
    public void callback(String url, File file, HttpResponse http) {
      // A null file marks a failed download.
      if (file != null) {
        mApiAdInfo.onDownloaded(mContext);
        String pkgName = installFromFile(mContext, file, mApiAdInfo, true);
        AppConfig.logEvent("download", "finish", file.getName(), pkgName);
      } else {
        IntentLauncher.handleDownloadError(mContext, url);
        AppConfig.logEvent("download", "error", url, "");
      }
      // Runs on success and on failure alike, clearing the ad's download status.
      mApiAdInfo.setDownloadStatus(false);
    }
  }
}
