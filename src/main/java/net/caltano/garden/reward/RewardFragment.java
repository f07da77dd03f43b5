/*
 * Shows a reward offer that is a video task by default: texts, an optional description layout or
 * image, an optional skip label and a main button. For a video task the button starts playback in
 * mVideoContainer and pauses background audio. In that case reward() only records mCloseOnResume,
 * and the base reward runs on the next onResume. Skip grants the base reward at once and closes,
 * while close and a non-video button just close. Each path that closes also resumes
 * BackgroundPlayer.
 */
package net.caltano.garden.reward;

import a.b.a.a.IntentLauncher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvalio.sdk.reward.RewardBaseFragment;

import core.app.page.command.CommandHandler;
import base.core.game.manager.BackgroundPlayer;

import net.caltano.conf.RewardTask;
import net.caltano.garden.R;

public class RewardFragment extends RewardBaseFragment<RewardTask> implements View.OnClickListener {

    public RewardFragment() {
        mRewardTask = new RewardTask(null);
        mRewardTask.setVideo(true);
    }

    @Override
    public boolean close() {
        // The show_inter&reset=true command is sent only when the task's ecpm is zero or negative;
        // a positive ecpm closes without it.
        if (mRewardTask.getEcpm() <= 0) {
            CommandHandler.execute(getContext(),"show_inter&reset=true");
        }
        super.close();
        return true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_reward;
    }

    @Override
    public RewardTask restoreRewardInfo(Bundle bundle) {
        return new RewardTask(bundle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // For a video task this case calls mVideoContainer.playVideo(), pauses background audio and
            // returns without resuming. A non-video task falls through to close.
            case R.id.btn :
                if (mRewardTask.isVideo()) {
                    mVideoContainer.playVideo();
                    BackgroundPlayer.getInstance(getContext()).pause();
                    return;
                }
            case R.id.close :
                close();
                break;
            case R.id.skip :
                // Grants through the base reward directly, not through this class's deferred
                // reward().
                super.reward();
                close();
                break;
            default:
                return;
        }
        // Reached only after the close or skip cases or a non-video button; the video path and
        // unknown ids return earlier.
        BackgroundPlayer.getInstance(getContext()).resume();
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        IntentLauncher.setChildText(rootView, R.id.title, mRewardTask.getTitle());
        IntentLauncher.setChildText(rootView, R.id.desc, mRewardTask.getDesc());
        IntentLauncher.setChildText(rootView, R.id.reward, mRewardTask.getReward());

        if (mRewardTask.getLayoutResId() != 0) {
            // The resource may be either a layout to inflate or an image
            if ("layout".equals(rootView.getResources().getResourceTypeName(mRewardTask.getLayoutResId()))) {
                ViewGroup descGroup = rootView.findViewById(R.id.desc_layout);
                int id = mRewardTask.getLayoutResId();
                // Inflates with attachToRoot true, so the layout's views are added straight into
                // desc_layout.
                LayoutInflater.from(descGroup.getContext()).inflate(id, descGroup, true);
            } else {
                ((ImageView)rootView.findViewById(R.id.desc_img)).setImageResource(mRewardTask.getLayoutResId());
            }
            // The background goes on desc_img even when the resource was inflated as a layout. It
            // is applied only when a layout resource is set at all.
            if (mRewardTask.getBackgroundResId() != 0) {
                rootView.findViewById(R.id.desc_img).setBackgroundResource(mRewardTask.getBackgroundResId());
            }
        }

        rootView.findViewById(R.id.close).setOnClickListener(this);

        if (mRewardTask.getSkip() != null) {
            TextView skip = rootView.findViewById(R.id.skip);
            skip.setText(mRewardTask.getSkip());
            skip.setVisibility(View.VISIBLE);

            // The skip label shows whenever skip text exists, but it reacts to taps only when
            // times is above 1.
            if (mRewardTask.getTimes() > 1) {
                skip.setOnClickListener(this);
            }
        }

        TextView tv = rootView.findViewById(R.id.btn);
        tv.setText(mRewardTask.getButton());
        tv.setOnClickListener(this);
        if (!mRewardTask.isVideo()) {
            tv.setBackgroundResource(R.mipmap.btn_min);
            // setPadding takes pixels; only the right and bottom get 6, paired with the smaller
            // button background.
            tv.setPadding(0,0,6,6);
        }

        IntentLauncher.animateButton(tv);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pays out only for video tasks after reward() has set the flag, so the base reward is
        // granted when the page resumes rather than when reward() is called.
        if (mRewardTask.isVideo() && mCloseOnResume) {
            super.reward();
        }
    }

    @Override
    public void reward() {
        mCloseOnResume = true;
    }
}
