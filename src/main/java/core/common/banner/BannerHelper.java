/*
 * Registers each slot with BannerManager on creation. show replaces the container's content with
 * the ad's layout, or with a text view holding title, description and logo, then tells the ad
 * which view shows it and logs the spot and brand.
 */
package core.common.banner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvalio.sdk.IAdInfo;

import core.app.config.AppConfig;
import core.common.ads.BannerManager;

// A page's banner slot
public class BannerHelper {
    public final ViewGroup container;
    public final String spot;
    public final BannerManager manager;

    public BannerHelper(ViewGroup container, String spot) {
        this.container = container;
        this.spot = spot;
        manager = BannerManager.get(container.getContext());
        manager.helpers.add(this);
    }

    public void show(IAdInfo adInfo) {
        container.removeAllViews();
        View view = adInfo.getAdLayout();
        if (view == null) {
            TextView text = new TextView(container.getContext());
            text.setText(adInfo.mTitle + "\n" + adInfo.mDesc);
            // The logo resource goes on the left; the zeros mean no drawable on the other sides.
            text.setCompoundDrawablesWithIntrinsicBounds(adInfo.getAdLogo(), 0, 0, 0);
            view = text;
        }
        container.addView(view);
        adInfo.show(view);
        AppConfig.logEvent("banner", "show", spot, adInfo.mBrand);
    }
}
