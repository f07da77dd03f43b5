/*
 * Static helpers for an activity: two runtime permission requests, ad and task setup in prepare, a
 * version check against the server config, and builders of DialogInfo objects for the update,
 * no-video, agreement and download-started dialogs. Each button's command string is what
 * InfoDialog hands to CommandHandler on a tap.
 */
package core.app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import com.dorvalio.sdk.IAdSdk;

import app.game.api.UserManager;
import base.core.config.ChannelPrefs;
import core.app.context.AppContext;
import core.base.task.TaskManager;
import net.caltano.conf.alert.DialogInfo;
import net.caltano.ui.BaseActivity;

public class ActivityHelper {

    public static void requestPermissions(Activity activity) {
        // The request is marked in UserManager before the system prompt; request codes 100 and 101
        // tell the phone-state and storage results apart in the activity's result callback.
        UserManager.getInstance(activity).setPermissionRequested();
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 100);
    }

    public static void requestStoragePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
    }

    public static void prepare(Activity activity) {
        // The activity goes to the ad SDK first; ProviderManager reads it back through
        // IAdSdk.getActivity when it creates gdt banners.
        IAdSdk.setActivity(activity);
        TaskManager.reinit();
    }

    public static boolean hasNewVersion(Context context) {
        // optInt reads a missing version_code as 0.
        return UserManager.getInstance(context).getConfig().optInt("version_code") > ChannelPrefs.versionCode;
    }

    public static DialogInfo createUpdateDialog() {
        if (!hasNewVersion(AppContext.instance)) {
            // This info carries no command, so its 确定 button only closes the dialog.
            return new DialogInfo("检查更新", "已是最新版本", "确定");
        }
        DialogInfo info = new DialogInfo("发现新版本", "新版本已发布，快来更新吧！", "立即更新");
        info.setCmd("update");
        return info;
    }

    public static DialogInfo createNoAdDialog() {
        DialogInfo info = new DialogInfo("暂无视频", "暂时没有可播放的视频，请清理内存后重试。", "清理内存");
        info.setCmd("clean");
        return info.addButton("查看帮助", "tips").addButton("开启权限", "request_permission").addButton("返回", "back");
    }

    public static DialogInfo createAgreementDialog(boolean firstTime) {
        DialogInfo info = new DialogInfo("用户协议和隐私政策", (firstTime ? "欢迎使用！" : "")
                + "请阅读《用户协议》和《隐私政策》，同意后开始使用。", "《用户协议》");
        info.setCmd("user_agreement_page");
        return info.addButton("《隐私政策》", "privacy_page").addButton("不同意并退出", "exit")
                .addButton("同意", "top&action=agree");
    }

    public static void onDownloadStarted(Context context) {
        BaseActivity.showDialogInfo(new DialogInfo("开始下载", "下载完成后自动安装，安装包需要存储权限。", "确定")
                .addButton("允许存储", "request_storage_permission"));
    }
}
