/*
 * Robolectric tests of the ad paths, each starting from the farm and driving the app through Host.
 * They cover the lottery banner, an api banner that downloads and installs an apk, SDK setup after
 * the phone permission, provider order by ecpm, and native and express ads.
 */
package garden;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import app.game.api.UserManager;
import base.core.config.ChannelPrefs;
import com.dorvalio.sdk.IAdInfo;
import com.dorvalio.sdk.IAdListener;
import com.dorvalio.sdk.gdt.ExpressSdk;
import com.dorvalio.sdk.gdt.NativeAdInfo;
import com.dorvalio.sdk.kuaishou.InitSdk;
import core.base.ad.unit.InterstitialAd;
import core.base.ad.unit.ProviderManager;
import core.common.ads.BannerManager;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import lib.core.util.DeviceInfo;
import net.caltano.garden.R;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AdsTest extends AppTest {
    @Test
    public void lotteryBannerDroppedWithIt() {
        farm();
        Host.command("lottery");
        Host.later(3000);
        assertTrue(((ViewGroup) Host.top().getView().findViewById(R.id.banner)).getChildCount() > 0);
        Host.tap("close");
        assertTrue(BannerManager.instance.helpers.isEmpty());
    }

    @Test
    public void apiBannerClickDownloadsApk() throws Exception {
        farm();
        Context c = Host.controller.get();
        String url = Host.server.url() + "files/fun.apk";
        UserManager.getInstance(c).setConfig(new JSONObject("{banner:true,ads:{api:[{brand:api,url:'" + url + "'}]}}"));
        Host.command("lottery");
        Host.later(1000);
        // This is the path getDownloadFile gives for that url, which the test fills with a short
        // file below.
        File apk = DeviceInfo.getDownloadFile(c, url);
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), "PK cut".getBytes());  // a cut download is fetched again
        ((ViewGroup) Host.top().getView().findViewById(R.id.banner)).getChildAt(0).performClick();
        Host.later(500);
        assertTrue(apk.exists());
        // The click should end in a started activity with the apk mime type, the type installApk
        // sets.
        assertEquals("application/vnd.android.package-archive",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getType());
        // Tapping the storage prompt should request a permission with code 101.
        Host.tap("允许存储");
        assertEquals(101, shadowOf(Host.controller.get()).getLastRequestedPermission().requestCode);
    }

    @Test
    public void phonePermissionSetsSdksUpAgain() {
        farm();
        Context c = Host.controller.get();
        // deviceId is cleared before and after the test, so it reads only the value set here and
        // leaves nothing behind for later tests.
        ChannelPrefs.deviceId = null;
        // d1 is the value the grant is expected to copy into ChannelPrefs.deviceId.
        Settings.Secure.putString(c.getContentResolver(), Settings.Secure.ANDROID_ID, "d1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Delivers the grant as request 100 with result 0, which is PERMISSION_GRANTED.
        Host.controller.get().onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{0});
        assertEquals("d1", ChannelPrefs.deviceId);
        // sInited shows that the SDKs were set up again after the grant.
        assertTrue(InitSdk.sInited);
        ChannelPrefs.deviceId = null;
    }

    @Test
    public void providersWalkByEcpmAndFallBack() throws Exception {
        farm();
        Context c = Host.controller.get();
        // Sets up two interstitial providers and two banner providers with ecpm values, plus one
        // api provider with none.
        UserManager.getInstance(c).setConfig(new JSONObject("{ads:{inter:[{brand:baidu,ad_id:i,ecpm:2},{brand:x,ecpm:5}],"
                + "banner:[{brand:a,ecpm:1},{brand:b,ecpm:9}],api:[{brand:api}]}}"));
        ProviderManager m = ProviderManager.get(c, "banner");
        // nextProvider(true) starts the walk and nextProvider(false) continues it until null; the
        // brands are joined in the order they come.
        String walk = m.nextProvider(true).optString("brand");
        for (JSONObject p; (p = m.nextProvider(false)) != null; ) walk += p.optString("brand");
        // b (ecpm 9) comes before a (ecpm 1), and api comes last, giving "baapi".
        assertEquals("baapi", walk);
        InterstitialAd ia = new InterstitialAd(c, "t");
        // Loads the first interstitial provider; the test expects baidu even though x has the
        // higher ecpm of 5.
        ia.load(ia.manager.nextProvider(true));
        Host.settle();
        assertEquals("baidu", ia.ad.mBrand);
        Host.back();
        // With no video to show, the unfreeze button leads to the 暂无视频 text.
        Host.command("unfreeze");
        Host.tap("btn");
        assertTrue(Host.screen().contains("暂无视频"));
    }

    @Test
    public void gdtAdsKeepTheirPlaceAndTheirOwnClicks() {
        Context c = RuntimeEnvironment.getApplication();
        LinearLayout group = new LinearLayout(c);
        View first = new View(c);
        group.addView(first);
        group.addView(new View(c));
        // Showing a native ad on the first child must put a NativeAdContainer at that child's
        // index 0 instead of appending it.
        new NativeAdInfo(new NativeUnifiedADData("n")).show(first);
        assertTrue(group.getChildAt(0) instanceof NativeAdContainer);
        List<IAdInfo> ads = new ArrayList<>();
        ExpressSdk sdk = new ExpressSdk();
        sdk.mNativeAdListener = new IAdListener() {
            public void onAdLoaded(IAdInfo adInfo) {
                ads.add(adInfo);
            }

            public void onAdError(String... msg) {
            }
        };
        // Initialises the express SDK and loads two ads, each delivered through onAdLoaded into
        // the ads list.
        sdk.init(c, null, "app", "e");
        sdk.loadAd(2);
        Host.settle();
        ads.get(0).show(null);
        ads.get(1).show(null);
        // Clicking the first ad's layout marks only that ad as clicked, so each ad keeps its own
        // click handling.
        ads.get(0).getAdLayout().performClick();
        assertTrue(ads.get(0).mClicked && !ads.get(1).mClicked);
    }
}
