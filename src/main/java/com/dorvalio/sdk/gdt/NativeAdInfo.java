/*
 * Adapts a GDT unified native ad to IAdInfo. The constructor copies the ad's display fields.
 * show() makes sure the given view sits inside a NativeAdContainer. It then binds the ad to that
 * container, with the container's direct children as click views and this object as event
 * listener, so GDT clicks reach onClick.
 */
package com.dorvalio.sdk.gdt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.dorvalio.sdk.IAdInfo;

import java.util.ArrayList;
import java.util.List;

public class NativeAdInfo extends IAdInfo implements NativeADEventListener {

  public static final String TAG = "NativeADInfo";

  public NativeUnifiedADData mADItem;

  public NativeAdInfo(NativeUnifiedADData adItem) {
    mSource = "广点通";
    mADItem = adItem;
    mIconUrl = mADItem.getIconUrl();
    mImgUrl = mADItem.getImgUrl();
    mTitle = mADItem.getTitle();
    mDesc = mADItem.getDesc();
    mIsApp = mADItem.isAppAd();
  }

  @Override
  public void show(View view) {
    onShow();
    init(view);
    Context context = view.getContext();
    NativeAdContainer container;
    // A view that is itself a container is bound directly.
    if (view instanceof NativeAdContainer) {
      container = (NativeAdContainer) view;
    } else {
      // Wrap the view in a NativeAdContainer at the same place in its parent
      ViewGroup group = (ViewGroup) view.getParent();
      // The view must already have a ViewGroup parent; reusing its index keeps the sibling order
      // unchanged.
      int index = group.indexOfChild(view);
      group.removeView(view);
      container = new NativeAdContainer(context);
      // The same layout params serve the view inside the container and the container inside the
      // parent, so the container takes over the view's size and position.
      container.addView(view, view.getLayoutParams());
      group.addView(container, index, view.getLayoutParams());
    }
    mADItem.setNativeAdEventListener(this);
    List<View> list = new ArrayList<>();
    // When the view was wrapped, this list holds just that view; for a container passed in, it
    // holds each of its children.
    for (int i = 0; i < container.getChildCount(); i++) {
      list.add(container.getChildAt(i));
    }
    mADItem.bindAdToView(context, container, null, list);
  }

  @Override
  public void onADExposed() {
  }

  @Override
  public void onADClicked() {
    onClick();
  }

  @Override
  public void onADError(AdError adError) {
  }

  @Override
  public void onADStatusChanged() {
  }
}
