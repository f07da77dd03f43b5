/*
 * Runs a lottery wheel that spins to a slot chosen by the server. UserManager updates set the
 * button's label, background and enabled state from the spin chances and the play count. A tap
 * with no result plays a video or rewards directly; a tap with a result spins the wheel. onLottery
 * stores the result, and the wheel spins once onDataLoaded runs while resumed or on the next
 * onResume. The end of the 3 s spin clears the reward state and the result, ready for the next
 * round.
 */
package net.caltano.garden.lottery;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import core.common.banner.BannerHelper;
import core.common.banner.BannerShowTask;
import core.app.page.command.CommandHandler;
import core.app.config.AppConfig;
import app.game.core.api.UserInfo;
import app.game.api.UserManager;
import app.game.ui.lottery.LotteryTimer;
import helper.text.url.impl.UrlBuilder;
import a.b.a.a.IntentLauncher;

import net.caltano.conf.RewardTask;
import net.caltano.json.JsonProperty;
import net.caltano.reward.R;
import net.caltano.reward.VideoRewardFragment;

public class LotteryFragment extends VideoRewardFragment<RewardTask>
        implements View.OnClickListener, Animation.AnimationListener, UserManager.UserListener {
    public View wheel;
    public TextView button;
    public int currentAngle = 0;
    public UserManager manager;
    public LotteryRewardInfo rewardInfo;

    /**
     * Uses spot name "lottery" and a "lottery"-typed video RewardTask; restoreRewardInfo rebuilds
     * it from saved state.
     */
    public LotteryFragment() {
        mSpotName = "lottery";
        mRewardTask = new RewardTask(null);
        mRewardTask.setType("lottery");
        mRewardTask.setVideo(true);
    }

    public LotteryTimer timer;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // manager is assigned in onViewCreated, so this cleanup relies on the view having been
        // created. Removing message 1 stops the timer's pending updates.
        manager.removeListener(this);
        if (timer != null) {
            timer.handler.removeMessages(1);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // banner
        ViewGroup bannerContainer = view.findViewById(R.id.banner);
        // The banner is shown only when the layout has a banner container and the app config
        // enables banners, and it appears after a 1000 ms delay.
        if (bannerContainer != null && AppConfig.instance.isBannerEnabled()) {
            bannerHelper = new BannerHelper(bannerContainer, mSpotName);
            bannerHelper.container.postDelayed(new BannerShowTask(bannerHelper), 1000);
        }
        manager = UserManager.getInstance(view.getContext());
        wheel = view.findViewById(net.caltano.garden.R.id.lottery);
        button = view.findViewById(net.caltano.garden.R.id.button);
        view.findViewById(net.caltano.garden.R.id.close).setOnClickListener(this);
        button.setOnClickListener(this);
        timer = new LotteryTimer(view.findViewById(net.caltano.garden.R.id.close));
        // The listener is registered last, after button and timer exist, because onUserUpdated
        // writes to the button.
        manager.addListener(this);
    }

    @Override
    public void onUserUpdated(UserInfo userInfo) {
        // If spins are disabled or no chances remain, the button shows "明天继续" and is disabled.
        if (manager.isSpinDisabled() || userInfo.getSpinChances() <= 0) {
            button.setText("明天继续");
            button.setEnabled(false);
        } else {
            button.setText(UrlBuilder.create("开启转盘X").append(userInfo.getSpinChances()).toString());
            // Every third play count, including 0, gets the video background, matching onClick,
            // which goes through mVideoContainer.playVideo() for the same counts.
            if (manager.getUserInfo().getPlayCount() % 3 == 0) {
                button.setBackgroundResource(net.caltano.garden.R.mipmap.btn_video);
            } else {
                // Padding is cleared only for the plain background; the video background keeps the
                // padding it has.
                button.setPadding(0, 0, 0, 0);
                button.setBackgroundResource(net.caltano.garden.R.mipmap.btn_min);
            }
            IntentLauncher.pulse(button);
        }

    }

    @Override
    public boolean close() {
        CommandHandler.execute(getContext(), "show_inter&reset=true");
        super.close();
        return true;
    }


    @Override
    public int getLayoutResId() {
        return net.caltano.garden.R.layout.fragment_lottery;
    }

    public final void spin() {
        // Each slot is 45°, and the extra 32 slots add four full turns (1440°). Example: slot 3
        // gives (3 + 32) * 45 = 1575°, which is four turns plus 135°.
        int angle = (rewardInfo.getLottery() + 32) * 45;
        int w = wheel.getMeasuredWidth();
        int h = wheel.getMeasuredHeight();
        RotateAnimation spin = new RotateAnimation(
                currentAngle,
                angle,
                w / 2f, h / 2f);
        spin.setInterpolator(new AccelerateDecelerateInterpolator());
        spin.setDuration(3000);
        // Keeps the wheel at its final angle after the animation, so the next spin can start from
        // it.
        spin.setFillAfter(true);
        spin.setAnimationListener(this);
        wheel.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        wheel.clearAnimation();
        wheel.startAnimation(spin);
        // Storing the angle modulo 360 makes the next spin start where the wheel visually stopped.
        // For example, 1575 % 360 = 135, so the next spin runs from 135° to at least 1440°.
        currentAngle = angle % 360;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Disabling the button during the spin blocks a second tap while a result is being shown.
        button.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // 转完后
        button.setEnabled(true);
        // Clearing the result sends the next tap back through the video-or-reward path instead of
        // spinning again.
        reset();
        rewardInfo = null;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case net.caltano.garden.R.id.button:
                button.clearAnimation();
                // With no result yet, counts divisible by 3 go through mVideoContainer.playVideo(); the
                // others are rewarded directly.
                if (rewardInfo == null) { // 点击时未获取到数据
                    if (manager.getUserInfo().getPlayCount() % 3 == 0) {
                        mVideoContainer.playVideo();
                    } else {
                        onReward();
                    }
                } else {
                    spin();
                }
                break;
            case net.caltano.garden.R.id.close:
                close();
                break;
        }
    }

    @Override
    public void onDataLoaded(int tag) {
        super.onDataLoaded(tag);
        // Skipping the spin while the fragment is not resumed leaves rewardInfo in place, so
        // onResume performs the spin later.
        if (isResumed() && rewardInfo != null) {
            spin();
        }
    }

    @JsonProperty("list")
    public void onLottery(LotteryRewardInfo rewardInfo) {
        this.rewardInfo = rewardInfo;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rewardInfo != null) {
            spin();
        }
    }

    @Override
    public void onDeeplink(Uri data, String source) {
        String action = data.getQueryParameter("action");
        // Only "rewarded" is handled; it resets the reward state and nothing else.
        if ("rewarded".equals(action)) { // 完成后的回调
            reset();
        }
    }

    @Override
    public RewardTask restoreRewardInfo(Bundle savedInstanceState) {
        return new RewardTask(savedInstanceState);
    }
}
