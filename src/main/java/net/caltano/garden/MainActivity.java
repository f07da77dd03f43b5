/*
 * Hosts the app's pages in one activity: it shows the main page or the sign-in page, keeps
 * background music, the ad cache and the ad SDK's activity in step with the lifecycle, and routes
 * deep links. onCreate builds the shared helpers and picks the first page; onPause records the
 * time that onResume uses to show the loading dialog again after a long absence. handleDeeplink
 * first handles a few control targets on the app scheme, then opens http(s) links as web pages and
 * treats any other target as a named action. It returns whether the link was consumed. The
 * presenter, a UserManager, supplies sign-in, permission, agreement and ad-toggle state to all of
 * these.
 */
package net.caltano.garden;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.dorvalio.sdk.IAdSdk;
import com.dorvalio.sdk.kuaishou.InitSdk;

import a.b.a.a.IntentLauncher;
import core.base.ad.AdTaskTracker;
import core.base.ad.unit.AdConfigStore;
import core.base.ad.unit.AdEventListener;
import core.base.ad.unit.InterstitialAd;
import core.app.page.Deeplinks;
import base.core.game.manager.AdCacheManager;
import base.core.game.manager.BackgroundPlayer;
import core.base.app.update.Updater;
import app.game.api.ServerApi;
import app.game.api.UserManager;
import core.app.config.AppConfig;
import base.core.config.ChannelPrefs;
import base.core.wechat.AppBridge;
import base.core.wechat.WxApi;
import core.base.splash.SplashActivity;
import core.base.splash.dialog.LoadingDialog;
import core.base.task.TaskManager;
import core.app.util.ActivityHelper;
import core.base.util.AppInfo;
import lib.core.util.DeviceInfo;
import core.app.util.Throttle;
import helper.text.url.impl.UrlBuilder;

import java.util.Map;

import net.caltano.conf.DeepLinkPlug;
import net.caltano.conf.alert.DialogInfo;
import net.caltano.garden.guide.OfflineFragment;
import net.caltano.garden.harvest.HarvestFragment;
import net.caltano.garden.land.LandLevelFragment;
import net.caltano.garden.lottery.LotteryFragment;
import net.caltano.garden.main.MainFragment;
import net.caltano.garden.order.OrderFragment;
import net.caltano.garden.order.OrderWithdrawFragment;
import net.caltano.garden.reward.WithdrawRewardFragment;
import net.caltano.garden.seed.SeedFragment;
import net.caltano.garden.task.TaskFragment;
import net.caltano.garden.user.IdCardFragment;
import net.caltano.garden.user.SettingsFragment;
import net.caltano.garden.user.SignInFragment;
import net.caltano.garden.withdraw.WithdrawFragment;
import net.caltano.reward.unfreeze.UnfreezeFragment;
import net.caltano.reward.unfreeze.UnfreezeHelpFragment;
import net.caltano.ui.BaseActivity;
import net.caltano.ui.BaseFragment;
import net.caltano.view.web.WebFragment;

public class MainActivity extends BaseActivity<UserManager> implements AppBridge, AdEventListener {
    /**
     * Created in onCreate and reused, so every showMainPage call replaces the current page with
     * this same instance and deep-link actions act on it.
     */
    public MainFragment mainFragment;
    public BackgroundPlayer backgroundPlayer;
    public AdCacheManager adCacheManager;
    public InterstitialAd homeInterstitial;
    /**
     * Set on the first call of startSplashIfNeeded so its work runs at most once per activity
     * instance.
     */
    public boolean permissionChecked;
    /**
     * Wall-clock milliseconds of the last onPause; it stays 0 until the first pause, which makes
     * onResume skip the absence check.
     */
    public long pausedAt;

    /**
     * The cast only holds while the activity BaseActivity recorded as current is a MainActivity.
     */
    public static MainActivity getInstance() {
        return (MainActivity) BaseActivity.currentActivity;
    }

    @Override
    public void showInterstitial(int type, int id) {
        new ServerApi(this, null).reportRewardCpm("inter", type, id);
    }

    public final void startSplashIfNeeded() {
        if (permissionChecked) {
            return;
        }
        // The flag is set before any work, so a repeated call returns at once even if the splash
        // fails to start.
        permissionChecked = true;
        // Signed-in users whose permissions were never requested get ActivityHelper.prepare before
        // any splash starts.
        if (presenter.isSignedIn() && !presenter.isPermissionRequested()) {
            ActivityHelper.prepare(this);
        }
        // The splash is skipped when the launching intent carries a data URI, so a deep-link
        // launch goes straight to its target.
        if (presenter.isSplashEnabled() && presenter.isSignedIn()
                && (getIntent() == null || getIntent().getData() == null)) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            // Any exception from startActivity leaves started false, and the activity then goes
            // through the fallback launcher below.
            boolean started = false;
            try {
                startActivity(intent);
                started = true;
            } catch (Exception e) {
                e.getMessage();
            }
            // 直接启动失败时改用备用方式打开
            if (!started) {
                IntentLauncher.startFallback(this, intent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup errors are swallowed, so the launch counter and window flags below are still
        // applied.
        try {
            DeepLinkPlug.init();
            IAdSdk.setActivity(this);
            mainFragment = new MainFragment();
            backgroundPlayer = BackgroundPlayer.getInstance(this);
            presenter = UserManager.getInstance(this);
            adCacheManager = AdCacheManager.getInstance(this);
            // Signed-in users get the main page and then the splash check; everyone else gets the
            // sign-in page.
            if (presenter.isSignedIn()) {
                showMainPage();
                startSplashIfNeeded();
            } else {
                replaceFragment(new SignInFragment());
            }
            AdTaskTracker.get(this);
        } catch (Exception e) {
            if (AppConfig.debug) {
                e.getMessage();
            }
        }

        AdConfigStore configStore = AdConfigStore.get(this);
        // Counts each onCreate run, so a recreated activity also adds one launch.
        configStore.put("launch_count", configStore.getLaunchCount() + 1);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏
        // Activity全屏显示，且状态栏被隐藏覆盖掉
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Asked only for signed-in users who were not asked before.
        if (presenter.isSignedIn() && !presenter.isPermissionRequested()) {
            ActivityHelper.requestPermissions(this);
        }
    }

    public View getMainView() {
        return mainFragment.getFirstView();
    }

    public void showMainPage() {
        // The loading dialog is shown over the page while the main fragment replaces whatever is
        // current.
        new LoadingDialog(this).show();
        replaceFragment(mainFragment);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the SDK's activity only if it still points here, so a newer activity that already
        // registered itself stays registered.
        if (IAdSdk.getActivity() == this) {
            IAdSdk.setActivity(null);
        }
        // Resets the interstitial, detaches its listener and removes it from its manager's
        // listener list, so nothing keeps calling into this destroyed activity.
        if (homeInterstitial != null) {
            homeInterstitial.reset();
            homeInterstitial.setListener(null);
            homeInterstitial.manager.listeners.remove(homeInterstitial);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // The player is marked not resumed, and music is paused only if it is actually playing.
        backgroundPlayer.resumed = false;
        if (backgroundPlayer.mediaPlayer.isPlaying()) {
            backgroundPlayer.mediaPlayer.pause();
        }
        adCacheManager.onPause();
        pausedAt = System.currentTimeMillis();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 100 with no device id yet, the id is loaded again now that permissions
        // may be granted. Only when an id appears is the SDK's init flag cleared and TaskManager
        // re-initialised, so both pick up the new id.
        if (requestCode == 100 && TextUtils.isEmpty(ChannelPrefs.deviceId)) {
            ChannelPrefs.loadDeviceId(this);
            if (!TextUtils.isEmpty(ChannelPrefs.deviceId)) {
                InitSdk.sInited = false;
                TaskManager.reinit();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        backgroundPlayer.resumed = true;
        // Music restarts on resume only when the user has it enabled.
        if (backgroundPlayer.musicEnabled) {
            backgroundPlayer.mediaPlayer.start();
        }
        adCacheManager.onResume();
        // 离开超过10分钟后回到前台时重新展示
        if (pausedAt > 0 && pausedAt + 10 * 60 * 1000 < System.currentTimeMillis()
                && presenter.isSignedIn()) {
            new LoadingDialog(this).show();
        }
        // The ad task tracker is checked on every resume, and an existing home interstitial is
        // reset so its next show starts fresh.
        AdTaskTracker.get(this).check(this);
        if (homeInterstitial != null) {
            homeInterstitial.reset();
        }
    }

    @Override
    public void onLoginResult(String unionId, String code, String openId) {
        // Either a code or an openId is enough for the server sign-in. With both null the toast
        // says binding failed for a signed-in user and login failed otherwise.
        if (code != null || openId != null) {
            new ServerApi(this, null).signIn(unionId, code, openId);
        } else {
            showToast(presenter.isSignedIn() ? "绑定失败" : "登录失败");
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean handleDeeplink(Uri uri, String source) {
        String target = uri.getQueryParameter("target");
        boolean ret = false;
        // First stage, only for the app scheme with a non-empty target: listed control targets
        // return true, and any other target sets ret false and falls through to the second stage.
        if (Deeplinks.SCHEME.equals(uri.getScheme()) && !TextUtils.isEmpty(target)) {
            ret = true;
            switch (target) {
                case "finish":
                case "exit":
                    exitApp();
                    ret = true;
                    break;
                case "back":
                    onBackPressed();
                    ret = true;
                    break;
                case "request_storage_permission":
                    ActivityHelper.requestStoragePermission(this);
                    ret = true;
                    break;
                case "request_permission":
                    ActivityHelper.requestPermissions(this);
                    ret = true;
                    break;
                case "top":
                    // "top" hands the whole link to whatever fragment is on top, if any.
                    BaseFragment fragment = currentFragment();
                    if (fragment != null) {
                        fragment.onDeeplink(uri, source);
                    }
                    ret = true;
                    break;
                default:
                    ret = false;
                    break;
            }
        }
        // Second stage, reached for any scheme whose link the first stage did not take: http and
        // https links always open in a WebFragment.
        if (!ret) {
            String scheme = uri.getScheme();
            if (scheme.equals("http") || scheme.equals("https")) {
                WebFragment webFragment = WebFragment.newInstance(uri.toString());
                openFragment(webFragment);
                return true;
            }
            DialogInfo info = null;
            BaseFragment fragment;
            // ret starts true, so every named case below counts as handled even when it shows
            // nothing (show_inter with interstitials disabled, guide when its conditions fail).
            // Only unknown targets reset it to false.
            ret = true;
            target = uri.getQueryParameter("target");
            // A link with no target and no web scheme is not handled.
            if (target == null) {
                return false;
            }
            switch (target) {
                case "tips": {
                    WebFragment helpFragment = WebFragment.newInstance("https://www.garden-app.example/help/");
                    // tips opens through the recorded current activity, not necessarily this one.
                    if (currentActivity != null) {
                        currentActivity.openFragment(helpFragment);
                    }
                }
                break;
                case "noad":
                    info = ActivityHelper.createNoAdDialog();
                    showDialogInfo(info);
                    break;
                case "clean":
                    // Clears the ad config store and the launcher's cache before the confirmation
                    // dialog is shown.
                    AdConfigStore.get(this).clean();
                    IntentLauncher.clearCache(this);
                    info = new DialogInfo("内存清理", null, "确定");
                    info.setMessage("清理完毕！");
                    showDialogInfo(info);
                    break;
                case "net_failed":
                    fragment = new OfflineFragment();
                    showFragmentWithAlpha(fragment);
                    break;
                case "guide":
                    // The guide dialog needs a signed-in user with level above 0, a count of 0 and
                    // a non-zero amount. Otherwise nothing happens and the link still counts as
                    // handled.
                    if (presenter.isSignedIn() && presenter.getUserInfo().getLevel() > 0
                            && presenter.getUserInfo().getCount() == 0
                            && presenter.getUserInfo().getAmount() != 0f) {
                        mainFragment.showGuideDialog();
                    }
                    break;
                case "settings":
                    fragment = new SettingsFragment();
                    showFragmentWithAlpha(fragment);
                    ret = true;
                    break;
                case "withdraw_reward":
                    // A missing points parameter gives a reward amount of 0.
                    float points = parseFloatParam(uri, "points");
                    WithdrawRewardFragment withdrawRewardFragment = new WithdrawRewardFragment();
                    withdrawRewardFragment.rewardAmount = points;
                    showFragmentWithAlpha(withdrawRewardFragment);
                    ret = true;
                    break;
                case "order":
                    fragment = new OrderFragment();
                    showFragmentWithAlpha(fragment);
                    ret = true;
                    break;
                case "unfreeze_order":
                    fragment = new OrderWithdrawFragment();
                    showFragmentWithAlpha(fragment);
                    ret = true;
                    break;
                case "unfreeze_help":
                    UnfreezeHelpFragment unfreezeHelpFragment = new UnfreezeHelpFragment();
                    showFragmentWithAlpha(unfreezeHelpFragment);
                    ret = true;
                    break;
                case "unfreeze":
                    UnfreezeFragment unfreezeFragment = new UnfreezeFragment();
                    showFragmentWithAlpha(unfreezeFragment);
                    ret = true;
                    break;
                case "withdraw":
                    WithdrawFragment withdrawFragment = new WithdrawFragment();
                    showFragmentWithAlpha(withdrawFragment);
                    ret = true;
                    break;
                case "anim":
                    // Missing coin or plants values arrive as -1 and a missing points value as 0;
                    // the main fragment receives them unchanged.
                    mainFragment.animateReward(parseFloatParam(uri, "points"),
                            parseIntParam(uri, "coin"), parseIntParam(uri, "plants"));
                    ret = true;
                    break;
                case "show_agreement":
                    // The dialog is told whether the agreement is still unaccepted.
                    info = ActivityHelper.createAgreementDialog(!presenter.isAgreementAccepted());
                    showDialogInfo(info);
                    break;
                case "user_agreement":
                    // Opens the agreement page with the channel query parameters appended and
                    // marks the agreement as read. The _page variants also hide the current dialog
                    // first and pass true to newInstance.
                    WebFragment agreementFragment = WebFragment.newInstance(UrlBuilder.create("https://www.garden-app.example/agreement/?").append(ChannelPrefs.getQueryParams(this)).toString());
                    openFragment(agreementFragment);
                    presenter.markAgreementRead();

                    break;
                case "user_agreement_page":
                    hideDialog();
                    agreementFragment = WebFragment.newInstance(UrlBuilder.create("https://www.garden-app.example/agreement/?")
                            .append(ChannelPrefs.getQueryParams(this)).toString(), true);
                    openFragment(agreementFragment);
                    presenter.markAgreementRead();
                    break;
                case "cancellation_confirm":
                    new ServerApi(this, null).confirmCancellation();
                    break;
                case "privacy":
                    WebFragment privacyFragment = WebFragment.newInstance(UrlBuilder.create("https://www.garden-app.example/privacy/?").append(ChannelPrefs.getQueryParams(this)).toString());
                    openFragment(privacyFragment);
                    presenter.markAgreementRead();

                    break;
                case "privacy_page":
                    hideDialog();
                    privacyFragment = WebFragment.newInstance(UrlBuilder.create("https://www.garden-app.example/privacy/?").append(ChannelPrefs.getQueryParams(this)).toString(), true);
                    openFragment(privacyFragment);
                    presenter.markAgreementRead();
                    break;
                case "contact":
                    openFragment(WebFragment.newInstance("https://www.garden-app.example/feedback/"));
                    break;
                case "update":
                    // With a newer version the updater starts at once; otherwise the update dialog
                    // is shown.
                    if (ActivityHelper.hasNewVersion(this)) {
                        new Updater(getApplicationContext(), null).start();
                    } else {
                        showDialog(ActivityHelper.createUpdateDialog());
                    }
                    break;
                case "wechat":
                    WxApi.get(this, "YOUR_WECHAT_APP_ID").login(this);
                    break;
                case "install": {
                    // Order of choices: an installed package is recorded as a "task" install and
                    // launched. Otherwise a stored download URL for that package opens. With no
                    // stored apps, or match=true, the market page for the package opens. Otherwise
                    // some other stored app's URL opens. For example, pkg not installed and not
                    // stored, two other apps stored and no match: one of their URLs is opened.
                    String packageName = uri.getQueryParameter("pkg");
                    AdConfigStore store = AdConfigStore.get(this);
                    Map<String, AppInfo> appInfos = store.getInstallApps();
                    AppInfo appInfo;
                    String match = uri.getQueryParameter("match");
                    appInfo = appInfos.get(packageName);
                    if (DeviceInfo.isInstalled(this, new String[]{packageName})) {
                        AdTaskTracker.get(MainActivity.this).recordInstall(MainActivity.this, packageName, "task");
                        IntentLauncher.launchApp(this, packageName);
                    } else if (appInfo != null) {
                        IntentLauncher.openUrl(this, appInfo.url);
                        ActivityHelper.onDownloadStarted(this);
                    } else if (appInfos.isEmpty() || "true".equals(match)) {
                        IntentLauncher.openUrl(this, "market://details?id=" + packageName);
                    } else {
                        // 依次尝试其他可用的下载地址，打开一个即停止
                        for (String pkg : appInfos.keySet()) {
                            try {
                                IntentLauncher.openUrl(this, appInfos.get(pkg).url);
                                ActivityHelper.onDownloadStarted(this);
                                break;
                            } catch (Exception e) {
                                e.getMessage();
                            }
                        }

                    }

                }
                break;
                case "refresh":
                    mainFragment.refresh();
                    break;
                case "debug": {
                    // The server receives the raw id, ecpm and click strings, while the local cell
                    // update uses the parsed id, which is -1 when id is absent.
                    new ServerApi(this, null).debugLand(uri.getQueryParameter("id"),
                            uri.getQueryParameter("ecpm"), uri.getQueryParameter("click"));
                    mainFragment.resetCell(parseIntParam(uri, "id"));
                }
                break;
                case "harvest": {
                    new ServerApi(this, null).harvestLand(uri.getQueryParameter("id"),
                            uri.getQueryParameter("ecpm"), uri.getQueryParameter("click"));
                    mainFragment.harvest(parseIntParam(uri, "id"));
                }
                break;
                case "accelerate_all": {
                    // Sends every land's acceleration to the server, refreshes all cells locally
                    // and plays the sound effect.
                    new ServerApi(this, null).accelerateAll(uri.getQueryParameter("ecpm"),
                            uri.getQueryParameter("click"));
                    mainFragment.updateAll();
                    BackgroundPlayer.getInstance(this).playEffect();
                }
                break;
                case "accelerate": {
                    // Accelerates one land on the server, then refreshes that cell (id -1 if
                    // absent) and plays the effect.
                    new ServerApi(this, null).accelerateLand(uri.getQueryParameter("id"));
                    mainFragment.refreshCell(parseIntParam(uri, "id"));
                    BackgroundPlayer.getInstance(this).playEffect();
                }
                break;
                case "unlock_seed":
                    new ServerApi(this, null).unlockSeed(uri.getQueryParameter("id"),
                            uri.getQueryParameter("ecpm"), uri.getQueryParameter("click"));
                    break;
                case "unlock_land":
                    new ServerApi(this, null).unlockLand(uri.getQueryParameter("id"),
                            uri.getQueryParameter("ecpm"), uri.getQueryParameter("click"));
                    break;
                case "seeding":
                    // The seed is planted locally before the server call. The server gets the raw
                    // plants string and the land level as text, so a missing land parameter is
                    // sent as "-1". close=true then also performs a back press.
                    int landLevel = parseIntParam(uri, "land");
                    int seedLevel = parseIntParam(uri, "plants");
                    mainFragment.plantSeed(seedLevel, landLevel);
                    new ServerApi(this, null).seedPlants(uri.getQueryParameter("plants") ,
                            landLevel + "");
                    if ("true".equals(uri.getQueryParameter("close"))) {
                        onBackPressed();
                    }
                    break;
                case "skip":
                    new ServerApi(this, null).skipAuto(false);
                    break;
                case "start":
                    showMainPage();
                    break;
                case "seed":
                    SeedFragment seedFragment = new SeedFragment();
                    if (currentActivity != null) {
                        // Seeds open through showFragment with mode 1 instead of the alpha
                        // transition used by the other pages.
                        currentActivity.showFragment(seedFragment, 1);
                    }
                    break;
                case "lottery":
                    fragment = new LotteryFragment();
                    showFragmentWithAlpha(fragment);
                    ret = true;
                    break;
                case "task":
                    TaskFragment taskFragment = new TaskFragment();
                    showFragmentWithAlpha(taskFragment);
                    ret = true;
                    break;
                case "task_harvest":
                    fragment = new HarvestFragment();
                    showFragmentWithAlpha(fragment);
                    break;
                case "task_land": {
                    LandLevelFragment landLevelFragment = new LandLevelFragment();
                    showFragmentWithAlpha(landLevelFragment);
                }
                break;
                case "id_card":
                    fragment = new IdCardFragment();
                    showFragmentWithAlpha(fragment);
                    break;
                case "cancellation":
                    new ServerApi(this, null).cancelAccount();
                    break;
                case "recall":
                    new ServerApi(this, null).recallUser();
                    break;
                case "sign_out": {
                    // Clears the user, the presenter, the ad cache, the persisted ad config and
                    // its in-memory cache, then exits. commit writes synchronously, so the cleared
                    // preferences are stored before exitApp runs.
                    presenter.setUserInfo(null);
                    presenter.clear();
                    AdCacheManager.getInstance(this).reset();
                    AdConfigStore store = AdConfigStore.get(this);
                    SharedPreferences.Editor editor = store.getPreferences().edit();
                    editor.clear();
                    editor.commit();
                    store.cache.clear();
                    exitApp();
                }
                break;
                case "show_inter": {
                    // With interstitials disabled the link is still consumed but nothing loads.
                    if (!presenter.isInterEnabled()) {
                        break;
                    }
                    // The interstitial is created once with this activity as listener; reset=true
                    // resets the existing one instead.
                    if (null == homeInterstitial) {
                        homeInterstitial = new InterstitialAd(this, "home");
                        homeInterstitial.setListener(this);
                    } else if ("true".equals(uri.getQueryParameter("reset"))) {
                        homeInterstitial.reset();
                    }
                    // A load starts only while no provider is set and Throttle.check passes for
                    // the shared key with 2000 ms, taking the manager's next provider.
                    if (homeInterstitial.provider == null
                            && Throttle.check(InterstitialAd.throttleKey, 2000L)) {
                        homeInterstitial.load(homeInterstitial.manager.nextProvider(true));
                    }

                    break;
                }
                default:
                    ret = false;
                    break;
            }
        }
        return ret;
    }

    /**
     * A missing parameter gives 0f and "1.5" gives 1.5; a non-numeric value throws
     * NumberFormatException.
     */
    public final float parseFloatParam(Uri uri, String key) {
        String str = uri.getQueryParameter(key);
        float ret = 0f;
        if (str != null) {
            ret = Float.valueOf(str);
        }
        return ret;
    }

    /**
     * A missing parameter gives -1, not 0 as in the float helper. "12" gives 12, while "1.5" or
     * other non-integer text throws NumberFormatException.
     */
    public final int parseIntParam(Uri uri, String key) {
        String str = uri.getQueryParameter(key);
        int ret = -1;
        if (str != null) {
            ret = Integer.valueOf(str);
        }
        return ret;
    }

    @Override
    public void onBackPressed() {
        // The main fragment gets the first chance; when it returns true the activity's default
        // back handling is skipped.
        if (mainFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

}
