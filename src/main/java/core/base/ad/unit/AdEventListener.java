/*
 * Receives the shown interstitial's ecpm and its provider index through showInterstitial.
 */
package core.base.ad.unit;

public interface AdEventListener {
    void showInterstitial(int type, int id);
}
