/*
 * Drives the unfreeze page, where reward videos advance the progress toward unfreezing. On resume
 * it fetches the status from ServerApi the first time, or redraws the cached one.
 * setUnfreezeStatus, bound to the "unfreeze" JSON property, fills the day count and video text
 * and, while resumed, animates the bar and its description over two seconds. The main button plays
 * a video while remaining videos are above zero, and onGranted sends the granted reward back
 * through ServerApi.unfreeze with this fragment as listener.
 */
package net.caltano.reward.unfreeze;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvalio.sdk.reward.RewardBaseFragment;

import app.game.api.ServerApi;
import core.app.page.command.CommandHandler;
import core.common.reward.unfreeze.UnfreezeRewardInfo;
import core.common.util.ProgressTextUpdater;

import net.caltano.conf.user.RewardBaseInfo;
import net.caltano.json.JsonProperty;
import net.caltano.reward.R;

import a.b.a.a.IntentLauncher;

public class UnfreezeFragment extends RewardBaseFragment<UnfreezeRewardInfo> implements RewardBaseInfo.RewardListener<UnfreezeRewardInfo>, View.OnClickListener {

    public TextView button;
    public TextView progressDesc;
    public ProgressBar progressBar;
    public TextView videoText;
    public TextView countdownText;

    public UnfreezeFragment() {
        super();
        mSpotName = "unfreeze";
        // The reward info is built here from no saved state, with this fragment as its reward
        // listener and the video flag set.
        mRewardTask = restoreRewardInfo(null);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_unfreeze;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        button = view.findViewById(R.id.btn);
        progressDesc = view.findViewById(R.id.progress_desc);
        progressBar = view.findViewById(R.id.progress);
        videoText = view.findViewById(R.id.video);
        countdownText = view.findViewById(R.id.countdown);
        view.findViewById(R.id.back).setOnClickListener(this);
        view.findViewById(R.id.help).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pulse starts on every resume and is cleared in onPause.
        IntentLauncher.pulse(button, 500L, 1.1f);
        if (unfreezeStatus == null) {
            // The first request carries no reward task.
            new ServerApi(getContext(), this).unfreeze(null);
        } else {
            setUnfreezeStatus(unfreezeStatus);
            reset();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        button.clearAnimation();
    }

    /**
     * Cached server status; it stays null until the first reply, and that null check decides
     * whether onResume requests or redraws.
     */
    public UnfreezeStatus unfreezeStatus;
    @JsonProperty(value = "unfreeze")
    public void setUnfreezeStatus(UnfreezeStatus unfreezeStatus) {
        this.unfreezeStatus = unfreezeStatus;
        countdownText.setText(unfreezeStatus.getDays() + "天");
        String str = unfreezeStatus.getVideoText();
        // Empty video text keeps whatever the layout already shows.
        if (!TextUtils.isEmpty(str)) {
            videoText.setText(str);
        }
        // Animations run only while resumed, so a reply arriving in the background just stores the
        // values.
        if (isResumed()) {
            // Slide the description along with the progress bar's fill
            View descView = progressDesc;
            float width = IntentLauncher.getProgressWidth(progressBar);
            // The description slides by the filled share of the bar's width, e.g. progress 0.25 on
            // an 800 px bar moves it 200 px.
            float offset = unfreezeStatus.getProgress() * width;
            TranslateAnimation ta = new TranslateAnimation(0.0F, offset, 0.0F, 0.0F);
            ta.setInterpolator(new AccelerateDecelerateInterpolator());
            ta.setDuration(2000L);
            // Fill-after keeps the description at its end offset once the slide finishes.
            ta.setFillAfter(true);
            descView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // Clears any earlier slide so repeated status updates start again from zero.
            descView.clearAnimation();
            descView.startAnimation(ta);
            float progress = unfreezeStatus.getProgress();
            // A max of 10000 keeps two decimals of percent, e.g. progress 0.1234 animates to 1234,
            // that is 12.34%.
            progressBar.setMax(10000);
            ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", 0, (int) (progress * 10000.0F));
            if (progressDesc != null) {
                // The left margin is zeroed so only the translation positions the description.
                ViewGroup.LayoutParams layoutParams = progressDesc.getLayoutParams();
                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) layoutParams).leftMargin = 0;
                } else if (layoutParams instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) layoutParams).leftMargin = 0;
                }
                progressDesc.setLayoutParams(layoutParams);
                animator.addUpdateListener(new ProgressTextUpdater(progressDesc, "进度%.2f%%"));
            }
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(2000L);
            animator.start();
        }
        // The button gets its listener only once a status exists.
        button.setOnClickListener(this);
    }

    @Override
    public void onGranted(UnfreezeRewardInfo rewardTask) {
        // The reply to this request comes back to this fragment as a status update.
        new ServerApi(getContext(), this).unfreeze(rewardTask);
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        int id = v.getId();
        if (id == R.id.btn) {
            // At zero remaining videos a toast is shown instead of playing.
            if (unfreezeStatus.getRemainingVideos() > 0) {
                mVideoContainer.playVideo();
            } else {
                showToast("今日解冻视频次数已用尽，请明天再来");
            }
        } else if (id == R.id.help) {
            CommandHandler.execute(context, "unfreeze_help");
        } else if (id == R.id.back) {
            close();
        }
    }

    @Override
    public UnfreezeRewardInfo restoreRewardInfo(Bundle savedInstanceState) {
        // Built from the saved state, with the same listener and video flag as in the constructor.
        UnfreezeRewardInfo info = new UnfreezeRewardInfo(savedInstanceState);
        info.setOnRewardListener(this);
        info.setVideo(true);
        return info;
    }
}
