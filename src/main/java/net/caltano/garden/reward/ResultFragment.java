/*
 * Shows a reward result built from a RewardTask: title, description, button label, and a line for
 * each positive prize (points, coins, plants or a wechat amount). The button, the close icon and a
 * deeplink with action=click call finishReward. finishReward sends an "anim" command with the
 * prize values, closes the page, then runs the task's own command if it has one. Button and close
 * clicks also resume BackgroundPlayer.
 */
package net.caltano.garden.reward;

import a.b.a.a.IntentLauncher;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvalio.sdk.reward.RewardBaseFragment;

import core.common.data.PointFormatter;
import core.app.page.command.CommandHandler;
import base.core.game.manager.AdCacheManager;
import base.core.game.manager.BackgroundPlayer;

import net.caltano.conf.RewardTask;
import net.caltano.garden.R;

public class ResultFragment extends RewardBaseFragment<RewardTask> implements View.OnClickListener {

    /**
     * Starts from a task built with a null bundle and marked non-video; restoreRewardInfo supplies
     * the real one from a bundle.
     */
    public ResultFragment() {
        mRewardTask = new RewardTask(null);
        mRewardTask.setVideo(false);
    }

    public final void finishReward() {
        Context context = getContext();
        // The animation is sent when points or coins are positive or the plants id is 0 or more.
        // For example, points 0, coin 5 and plants id 2 give "anim&points=0&coin=5&plants=2".
        if (mRewardTask.getPoints() > 0 || mRewardTask.getCoin() > 0 || mRewardTask.getPlantsId() >= 0) {
            CommandHandler.execute(context, new StringBuilder()
                    .append("anim")
                    .append("&points=").append(mRewardTask.getPoints())
                    .append("&coin=").append(mRewardTask.getCoin())
                    .append("&plants=").append(mRewardTask.getPlantsId())
                    .toString());
        }
        // Closing sits between the two commands, so show_inter&reset=true comes after anim and
        // before the task's own command.
        close();

        if (!TextUtils.isEmpty(mRewardTask.getCmd())) {
            CommandHandler.execute(context, mRewardTask.getCmd());
        }
    }

    @Override
    public boolean close() {
        CommandHandler.execute(getContext(),"show_inter&reset=true");
        super.close();
        return true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_reward_result;
    }

    @Override
    public RewardTask restoreRewardInfo(Bundle bundle) {
        return new RewardTask(bundle);
    }

    @Override
    public void onDeeplink(Uri data, String source) {
        String action = data.getQueryParameter("action");
        if ("click".equals(action)) {
            finishReward();
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btn || vId == R.id.close) {
            finishReward();
            BackgroundPlayer.getInstance(getContext()).resume();
        }
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        IntentLauncher.setChildText(rootView, R.id.title, mRewardTask.getTitle());
        IntentLauncher.setChildText(rootView, R.id.desc, mRewardTask.getDesc());

        rootView.findViewById(R.id.close).setOnClickListener(this);

        TextView tv = rootView.findViewById(R.id.btn);
        tv.setText(mRewardTask.getButton());
        tv.setOnClickListener(this);

        if (mRewardTask.getPoints() > 0) {
            // Points and the wechat amount pass through PointFormatter.format; the coin count is
            // printed as is after a plus sign.
            IntentLauncher.setChildText(rootView, R.id.points, "+" + PointFormatter.format(mRewardTask.getPoints()));
            rootView.findViewById(R.id.points_container).setVisibility(View.VISIBLE);
        }
        if (mRewardTask.getCoin() > 0) {
            IntentLauncher.setChildText(rootView, R.id.coin, "+" + mRewardTask.getCoin());
            rootView.findViewById(R.id.coin_container).setVisibility(View.VISIBLE);
        }
        // The icon comes from AdCacheManager.plantIcons indexed by the plants id, so the id must
        // be a valid index. An id of -1 or a count of 0 or less keeps the container hidden.
        if (mRewardTask.getPlants() > 0 && mRewardTask.getPlantsId() != -1) {
            View plants = rootView.findViewById(R.id.plants_container);
            ImageView iv = plants.findViewById(R.id.plants_img);
            iv.setImageResource(AdCacheManager.plantIcons[mRewardTask.getPlantsId()]);
            IntentLauncher.setChildText(plants, R.id.plants, "+" + mRewardTask.getPlants());
            plants.setVisibility(View.VISIBLE);
        }
        // The wechat reward reuses the plants container
        if (mRewardTask.getWechat() > 0) {
            // Because this block follows the plants block, a task with both prizes shows only the
            // wechat icon and amount in the shared container.
            View wechat = rootView.findViewById(R.id.plants_container);
            ImageView iv = wechat.findViewById(R.id.plants_img);
            iv.setImageResource(R.mipmap.wechat_l);
            IntentLauncher.setChildText(wechat, R.id.plants, "+" + PointFormatter.format(mRewardTask.getWechat()));
            wechat.setVisibility(View.VISIBLE);
        }

        IntentLauncher.animateButton(tv);
    }

    @Override
    public void reward() {
    }
}
