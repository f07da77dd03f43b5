/*
 * Sign-in page that requires the user to accept the agreement, then logs in either through WxApi
 * or as a guest via ServerApi. The loggingIn flag and loginStartTime guard against duplicate login
 * requests. The flag is set when a request starts and cleared by onDataLoaded or by a failed login
 * result. A Handler message with what=1 acts as a delayed auto-login: it is scheduled after
 * agreement and cancelled by any tap or by login().
 */
package net.caltano.garden.user;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import base.core.game.manager.BackgroundPlayer;
import core.app.page.command.CommandHandler;
import app.game.api.ServerApi;
import app.game.api.UserManager;
import app.game.core.DataLoadListener;
import base.core.wechat.AppBridge;
import base.core.wechat.WxApi;
import core.app.config.AppConfig;
import base.core.config.ChannelPrefs;
import core.app.util.ActivityHelper;

import net.caltano.garden.R;
import net.caltano.ui.BaseFragment;

public class SignInFragment extends BaseFragment implements View.OnClickListener, DataLoadListener,
        AppBridge, Handler.Callback {
    public UserManager userRepo;
    public CheckBox agreeCheck;
    public View skipButton;
    public Handler handler;
    public long loginStartTime;
    public boolean loggingIn = false;

    @Override
    public void onClick(View v) {
        // Any tap cancels a pending auto-login, so the timer does not override the user's choice.
        handler.removeMessages(1);
        Context ctx = v.getContext();
        // Only the unchecked-agreement case clears this, which selects the error sound instead of
        // the click sound.
        boolean accepted = true;
        switch (v.getId()) {
            case R.id.privacy:
                CommandHandler.execute(ctx, "privacy");
                break;
            case R.id.agree_banner:
                agreeCheck.setChecked(!agreeCheck.isChecked());
                break;
            case R.id.user_agreement:
                CommandHandler.execute(ctx, "user_agreement");
                break;
            default:
                if (!userRepo.isAgreementAccepted()) {
                    CommandHandler.execute(ctx, "show_agreement");
                } else if (!userRepo.isSignedIn()) {
                    // a login started less than 5 seconds ago is still pending
                    if (loggingIn && loginStartTime + 5000 > System.currentTimeMillis()) {
                        // For example, a tap 3000 ms after loginStartTime shows this toast. A tap
                        // after 6000 ms falls through to the remaining checks, even while
                        // loggingIn is still true.
                        showToast("正在登录中...");
                    } else if (!agreeCheck.isChecked()) {
                        showToast("请认真阅读并同意“用户协议”和“隐私政策”");
                        accepted = false;
                    } else if (v.getId() == R.id.skip || TextUtils.isEmpty("YOUR_WECHAT_APP_ID")
                        || "toutiao".equals(ChannelPrefs.channel)) {
                        // Guest login runs when the skip button was tapped or for one particular
                        // channel; login() still does nothing if loggingIn is already set.
                        login(false);
                    } else {
                        loggingIn = true;
                        loginStartTime = System.currentTimeMillis();

                        Context context = v.getContext();
                        // WxApi.instance is created once with the app id and reused by later taps.
                        if (WxApi.instance == null) {
                            WxApi.instance = new WxApi(context, "YOUR_WECHAT_APP_ID");
                        }
                        WxApi.instance.login(this);
                    }
                } else {
                    CommandHandler.execute(ctx, "start");
                }
        }
        if (accepted) {
            BackgroundPlayer.getInstance(ctx).playClickSound();
        } else {
            BackgroundPlayer.getInstance(ctx).playErrorSound();
        }
    }

    @Override
    public void onDeeplink(Uri uri, String source) {
        String action = uri.getQueryParameter("action");
        if ("agree".equals(action)) {
            Context context = getContext();
            userRepo.acceptAgreement();
            // First-time setup runs only when the user repository is not yet initialized; the sync
            // below runs on every agree.
            if (!userRepo.isInitialized()) {
                agreeCheck.setChecked(true);
                AppConfig.init(context);
                if (userRepo.isGuestLoginEnabled()) {
                    skipButton.setVisibility(View.VISIBLE);
                    // Schedules message 1, which handleMessage turns into login(true) after the
                    // delay that UserManager provides.
                    handler.sendEmptyMessageDelayed(1, userRepo.getAutoLoginDelay());
                }
                ActivityHelper.prepare(getActivity());
            }
            new ServerApi(context, null).sync();
        }
    }

    @Override
    public void onLoginResult(String unionId, String code, String openId) {
        // Failure is signalled by code and openId both being null. Clearing loggingIn lets the
        // user try again at once.
        if (code == null && openId == null) {
            loggingIn = false;
            showToast("登录失败");
            return;
        }
        loggingIn = true;
        new ServerApi(getContext(), this).signIn(unionId, code, openId);
    }

    public final void login(boolean auto) {
        handler.removeMessages(1);
        // While a request is in flight this does nothing; the flag is cleared only by onDataLoaded
        // or by a failed login result.
        if (!loggingIn) {
            loggingIn = true;
            new ServerApi(getContext(), this).skipAuto(auto);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_sign_in;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            login(true);
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Back is always consumed. When neither branch applies, for example when guest login is
        // disabled and the user is not signed in, nothing happens.
        if (userRepo.isSignedIn()) {
            CommandHandler.execute(getContext(), "start");
        } else if (userRepo.isGuestLoginEnabled() && !loggingIn) {
            login(true);
        }
        return true;
    }

    @Override
    public void onDataLoaded(int tag) {
        // Runs for any tag, including the loadConfig reply requested in onViewCreated.
        loggingIn = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        userRepo = UserManager.getInstance(view.getContext());
        agreeCheck = view.findViewById(R.id.agree);
        skipButton = view.findViewById(R.id.skip);
        handler = new Handler(this);
        skipButton.setOnClickListener(this);
        view.findViewById(R.id.user_agreement).setOnClickListener(this);
        view.findViewById(R.id.privacy).setOnClickListener(this);
        view.findViewById(R.id.btn).setOnClickListener(this);
        view.findViewById(R.id.agree_banner).setOnClickListener(this);

        if (userRepo.getConfigVersion() <= 0) {
            new ServerApi(view.getContext(), this).loadConfig();
        }
    }
}
