/*
 * Receives each loaded ad, or an error, from an ad SDK wrapper. NativeSdk reports errors as its
 * brand followed by a message.
 */
package com.dorvalio.sdk;

public interface IAdListener {
  void onAdLoaded(IAdInfo adInfo);

  void onAdError(String... msg);
}
