/*
 * Callback that receives the WeChat login result as a union id, a code and an open id.
 */
package base.core.wechat;

public interface AppBridge {
    void onLoginResult(String unionId, String code, String openId);
}
