/*
 * Wraps a GDT native express ad view as an IAdInfo whose layout is the view itself. show() renders
 * the view before recording the show. The package name and description are read lazily by
 * initParams(), which pulls the ad's JSON out of the view by reflection. ExpressSdk calls it after
 * a successful render, and getPackageName() calls it on demand.
 */
package com.dorvalio.sdk.gdt;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.dorvalio.sdk.IAdInfo;

import lib.core.util.ReflectUtils;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class ExpressAdInfo extends IAdInfo {

  public static final String TAG = "GdtNativeADInfo";

  public NativeExpressADView mADItem;

  public ExpressAdInfo(NativeExpressADView adItem) {
    mSource = "广点通";
    mADItem = adItem;
  }

  @Override
  public String getPackageName() {
    // Filled lazily; initParams does nothing once a package name is known.
    initParams();
    return mPkgName;
  }

  @Override
  public boolean timeout() {
    return mHasShow;
  }

  @Override
  public ViewGroup getAdLayout() {
    return mADItem;
  }

  @Override
  public void onRemove() {
    mADItem.destroy();
  }

  @Override
  public void show(View view) {
    mADItem.render();
    onShow();
    init(view);
  }

  // Reads description and package name from the ad view's bound JSON data via reflection
  public void initParams() {
    // A non-empty package name means the data was already read, so the reflection is skipped.
    if (TextUtils.isEmpty(mPkgName)) {
      Object adData = ReflectUtils.getFieldValue(mADItem, "a");
      if (adData != null) {
        JSONObject adObject = findFieldByClass(adData, JSONObject.class);
        if (adObject != null) {
          try {
            mDesc = adObject.getString("desc");
            // A missing key throws and is swallowed; desc may already be set while the package
            // name stays empty, so a later call tries again.
            mPkgName = adObject.getJSONObject("ext").getString("pkg_name");
            mIsApp = !TextUtils.isEmpty(mPkgName);
          } catch (Exception e) {
          }
        }
      }
    }
  }

  /**
   * Scans only the fields declared on the object's own class, not its superclasses, and returns
   * the last field whose declared type equals cls exactly, or null when none matches.
   */
  private <T> T findFieldByClass(Object object, Class<T> cls) {
    T t = null;
    try {
      Field[] fields = object.getClass().getDeclaredFields();
      for (int i = 0; i < fields.length; ++i) {
        if (fields[i].getType().equals(cls)) {
          fields[i].setAccessible(true);
          t = (T) fields[i].get(object);
        }
      }
    } catch (IllegalAccessException e) {
    }
    return t;
  }
}
