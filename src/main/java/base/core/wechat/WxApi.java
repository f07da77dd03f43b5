/*
 * Lazy singleton around a WxLogin client. login hands the bridge's onLoginResult straight to the
 * client as its callback.
 */
package base.core.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.WxLogin;

/**
 * 微信登录
 */
public class WxApi {
    public static WxApi instance;
    public WxLogin client;

    public WxApi(Context context, String appId) {
        client = new WxLogin(appId);
    }

    public static WxApi get(Context context, String appId) {
        // The appId of the first call is kept, and later calls get that same client whatever appId
        // they pass.
        if (instance == null) {
            instance = new WxApi(context, appId);
        }
        return instance;
    }

    public void login(final AppBridge bridge) {
        client.login(bridge::onLoginResult);
    }
}
