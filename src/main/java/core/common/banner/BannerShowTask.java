/*
 * Runnable that asks the helper's BannerManager to queue that helper for a banner.
 */
package core.common.banner;

public class BannerShowTask implements Runnable {
    public final BannerHelper helper;

    public BannerShowTask(BannerHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.manager.request(helper);
    }
}
