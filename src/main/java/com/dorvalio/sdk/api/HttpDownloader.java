package com.dorvalio.sdk.api;

import android.os.Handler;
import android.os.Looper;

import network.http.client.HttpResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader {

  // GET url into file on a background thread; the callback runs on the main thread (file null on failure)
  public static void downLoad(final String url, final File file, final AjaxCallback callback) {
    new Thread(() -> {
      HttpResponse http = new HttpResponse();
      File result = null;
      try {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        http.code = conn.getResponseCode();
        if (http.code == HttpURLConnection.HTTP_OK) {
          try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
              out.write(buf, 0, n);
            }
          }
          result = file;
        }
      } catch (Exception e) {
        file.delete(); // a cut-off apk would pass for a finished download next time
      }
      final File done = result;
      new Handler(Looper.getMainLooper()).post(() -> callback.callback(url, done, http));
    }).start();
  }

  public abstract static class AjaxCallback {
    public abstract void callback(String url, File file, HttpResponse http);
  }
}
