/*
 * Adapts a Baidu native ad response to IAdInfo. The constructor copies the icon, image, title,
 * description and package name into the base fields. show() records an impression and registers
 * the given view for interaction, with this object as listener. Clicks from the view and from the
 * SDK callback both reach onClick.
 */
package com.dorvalio.sdk.baidu;

import android.text.TextUtils;
import android.view.View;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.kwad.sdk.R;
import com.dorvalio.sdk.IAdInfo;

import java.util.ArrayList;
import java.util.List;

public class NativeAdInfo extends IAdInfo implements NativeResponse.AdInteractionListener {

  public NativeResponse mADItem;

  public NativeAdInfo(NativeResponse adItem) {
    mSource = "百度";
    mADItem = adItem;
    mIconUrl = mADItem.getIconUrl();
    mImgUrl = mADItem.getImageUrl();
    mTitle = mADItem.getTitle();
    mDesc = mADItem.getDesc();
    mPkgName = mADItem.getAppPackage();
    // Treated as an app ad when the SDK asks for a download or a package name is known.
    mIsApp = mADItem.isNeedDownloadApp() || !TextUtils.isEmpty(mPkgName);
  }

  @Override
  public void click(View view) {
    onClick();
  }

  @Override
  public void show(View view) {
    onShow();
    init(view);
    mADItem.recordImpression(view);
    List<View> viewList = new ArrayList<>();
    viewList.add(view);
    // The same single-view list serves as both the click views and the creative views.
    mADItem.registerViewForInteraction(view, viewList, viewList, this);
  }

  @Override
  public void onADExposed() {

  }

  @Override
  public void onAdUnionClick() {

  }

  @Override
  public void onAdClick() {
    onClick();
  }

  @Override
  public void onADStatusChanged() {

  }

  @Override
  public void onADExposureFailed(int code) {

  }

  @Override
  public int getAdLogo() {
    // Baidu logo drawable returned for display with the ad.
    return R.mipmap.ic_logo_ad_baidu;
  }
}
