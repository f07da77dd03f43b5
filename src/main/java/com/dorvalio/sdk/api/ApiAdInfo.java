/*
 * Builds an app ad from a provider JSON object. show marks it shown and routes taps to click,
 * which records the click and starts a single install through ApiCpaAdDownload. mDownloading
 * blocks repeat taps until onDownloaded clears it, and onInstall reports the package to
 * AdTaskTracker.
 */
package com.dorvalio.sdk.api;

import android.content.Context;
import android.view.View;

import com.dorvalio.sdk.IAdInfo;

import core.app.util.ActivityHelper;
import core.base.ad.AdTaskTracker;

import org.json.JSONObject;

// An app ad of our own server: a tap downloads and installs its apk
public class ApiAdInfo extends IAdInfo {

  public String mUrl;
  public boolean mDownloading;

  public ApiAdInfo(JSONObject provider) {
    mSource = "api";
    // optString returns text instead of throwing when a key is missing.
    mUrl = provider.optString("url");
    mTitle = provider.optString("title");
    mDesc = provider.optString("desc");
    mPkgName = provider.optString("pkg");
    mIsApp = true;
  }

  public String getUrl() {
    return mUrl;
  }

  public void setPkgName(String pkgName) {
    mPkgName = pkgName;
  }

  public void setDownloadStatus(boolean downloading) {
    mDownloading = downloading;
  }

  public void onDownloaded(Context context) {
    mDownloading = false;
  }

  public void onInstall(Context context) {
    AdTaskTracker.get(context).recordInstall(context, mPkgName, "api");
  }

  @Override
  public void show(View view) {
    onShow();
    init(view);
    view.setOnClickListener(this::click);
  }

  @Override
  public void click(View view) {
    onClick();
    // A tap while mDownloading is true only counts the click, so two quick taps start one install.
    if (!mDownloading) {
      mDownloading = true;
      ActivityHelper.onDownloadStarted(view.getContext());
      ApiCpaAdDownload.install(view.getContext(), this);
    }
  }
}
