package garden;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;
import android.view.ViewGroup;
import app.game.api.UserManager;
import base.core.config.ChannelPrefs;
import com.dorvalio.sdk.kuaishou.InitSdk;
import core.base.ad.unit.InterstitialAd;
import core.base.ad.unit.ProviderManager;
import core.common.ads.BannerManager;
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
        ((ViewGroup) Host.top().getView().findViewById(R.id.banner)).getChildAt(0).performClick();
        Host.later(500);
        assertTrue(DeviceInfo.getDownloadFile(c, url).exists());
        assertEquals("application/vnd.android.package-archive",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getType());
        Host.tap("允许存储");
        assertEquals(101, shadowOf(Host.controller.get()).getLastRequestedPermission().requestCode);
    }

    @Test
    public void phonePermissionSetsSdksUpAgain() {
        farm();
        Context c = Host.controller.get();
        ChannelPrefs.deviceId = null;
        Settings.Secure.putString(c.getContentResolver(), Settings.Secure.ANDROID_ID, "d1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Host.controller.get().onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{0});
        assertEquals("d1", ChannelPrefs.deviceId);
        assertTrue(InitSdk.sInited);
        ChannelPrefs.deviceId = null;
    }

    @Test
    public void providersWalkByEcpmAndFallBack() throws Exception {
        farm();
        Context c = Host.controller.get();
        UserManager.getInstance(c).setConfig(new JSONObject("{ads:{inter:[{brand:baidu,ad_id:i,ecpm:2},{brand:x,ecpm:5}],"
                + "banner:[{brand:a,ecpm:1},{brand:b,ecpm:9}],api:[{brand:api}]}}"));
        ProviderManager m = ProviderManager.get(c, "banner");
        String walk = m.nextProvider(true).optString("brand");
        for (JSONObject p; (p = m.nextProvider(false)) != null; ) walk += p.optString("brand");
        assertEquals("baapi", walk);
        InterstitialAd ia = new InterstitialAd(c, "t");
        ia.load(ia.manager.nextProvider(true));
        Host.settle();
        assertEquals("baidu", ia.ad.mBrand);
        Host.back();
        Host.command("unfreeze");
        Host.tap("btn");
        assertTrue(Host.screen().contains("暂无视频"));
    }
}
