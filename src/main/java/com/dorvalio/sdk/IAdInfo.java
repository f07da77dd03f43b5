/*
 * Base for one loaded ad. Subclasses implement show, and the hooks onShow, onClick, onClose and
 * onRemove set the shown, clicked and removed flags. The default click only records the click.
 * timeout, getAdLayout and getAdLogo return false, null and 0 unless a subclass overrides them.
 */
package com.dorvalio.sdk;

import android.view.View;
import android.view.ViewGroup;

public abstract class IAdInfo {

  public String mSource, mBrand, mIconUrl, mImgUrl, mTitle, mDesc, mPkgName;
  public boolean mIsApp, mHasShow, mClicked, mRemoved;
  /**
   * The price from the loading SDK, copied in through setPreEcpm.
   */
  public int mEcpm;

  public abstract void show(View view);

  public void init(View view) {
  }

  public void click(View view) {
    onClick();
  }

  public void onShow() {
    mHasShow = true;
  }

  public void onClick() {
    mClicked = true;
  }

  /**
   * A close counts as removal, the same as onRemove.
   */
  public void onClose() {
    mRemoved = true;
  }

  public void onRemove() {
    mRemoved = true;
  }

  public boolean removed() {
    return mRemoved;
  }

  public boolean timeout() {
    return false;
  }

  public String getPackageName() {
    return mPkgName;
  }

  // The ad's own view, or null when the caller lays out title and desc
  public ViewGroup getAdLayout() {
    return null;
  }

  public int getAdLogo() {
    return 0;
  }

  public void setPreEcpm(int ecpm) {
    mEcpm = ecpm;
  }

  public void setSdkBrand(String brand) {
    mBrand = brand;
  }
}
