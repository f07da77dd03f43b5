/*
 * Base for reward pages that shows a banner when the layout has an R.id.banner container and
 * AppConfig enables banners. It posts a BannerShowTask one second after view creation, and on
 * destroy removes that helper from its BannerManager's helpers.
 */
package net.caltano.reward;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dorvalio.sdk.reward.RewardBaseFragment;

import core.common.ads.BannerManager;
import core.common.banner.BannerHelper;
import core.common.banner.BannerShowTask;
import core.app.config.AppConfig;

import net.caltano.conf.user.RewardBaseInfo;

public abstract class VideoRewardFragment<T extends RewardBaseInfo> extends RewardBaseFragment<T> {

    public BannerHelper bannerHelper;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // bannerHelper stays null when no banner was set up.
        if (bannerHelper != null) {
            BannerManager bm = bannerHelper.manager;
            if (bm != null) {
                bm.helpers.remove(bannerHelper);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ViewGroup banner = view.findViewById(R.id.banner);
        if (banner != null && AppConfig.instance.isBannerEnabled()) {
            bannerHelper = new BannerHelper(banner, mSpotName);
            bannerHelper.container.postDelayed(new BannerShowTask(bannerHelper), 1000L);
        }
    }
}
