// Stand-in for the WeChat login SDK: answers an authorization code and an openId made from the app id and a counter.
package com.tencent.mm.opensdk;

public class WxLogin {
    public interface Callback {
        void onResult(String unionId, String code, String openId);
    }

    public static int counter;
    public final String appId;

    public WxLogin(String appId) {
        this.appId = appId;
    }

    public void login(Callback callback) {
        int n = ++counter;
        callback.onResult("union_" + appId, "code_" + appId + "_" + n, "open_" + appId + "_" + n);
    }
}
