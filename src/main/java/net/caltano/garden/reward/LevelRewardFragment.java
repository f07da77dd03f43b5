/*
 * Shows the result of a level reward task: title, description, button text, and a line for each
 * prize kind the task carries. The prize kinds are points, coins, plants and a wechat amount. The
 * button, the close icon or a deeplink with action=click call finishReward. finishReward first
 * sends an "anim" command with the prize values, then closes the page, and finally runs the task's
 * own command if one is set. Button and close clicks also resume BackgroundPlayer.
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

public class LevelRewardFragment extends RewardBaseFragment<RewardTask> implements View.OnClickListener {

    /**
     * Default task from a null bundle, marked non-video; the real task comes from
     * restoreRewardInfo.
     */
    public LevelRewardFragment() {
        mRewardTask = new RewardTask(null);
        mRewardTask.setVideo(false);
    }

    public final void finishReward() {
        Context context = getContext();
        // A plants id of 0 counts here, so the animation can run with zero points and coins. For
        // example, points 100, coin 0 and plants id -1 build "anim&points=100&coin=0&plants=-1".
        if (mRewardTask.getPoints() > 0 || mRewardTask.getCoin() > 0 || mRewardTask.getPlantsId() >= 0) {
            CommandHandler.execute(context, new StringBuilder()
                    .append("anim")
                    .append("&points=").append(mRewardTask.getPoints())
                    .append("&coin=").append(mRewardTask.getCoin())
                    .append("&plants=").append(mRewardTask.getPlantsId())
                    .toString());
        }
        // Placing close between the two commands means show_inter&reset=true is sent after anim
        // and before the task command.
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
            // Points and the wechat amount go through PointFormatter.format, while coins are shown
            // as the raw number after a plus sign.
            IntentLauncher.setChildText(rootView, R.id.points, "+" + PointFormatter.format(mRewardTask.getPoints()));
            rootView.findViewById(R.id.points_container).setVisibility(View.VISIBLE);
        }
        if (mRewardTask.getCoin() > 0) {
            IntentLauncher.setChildText(rootView, R.id.coin, "+" + mRewardTask.getCoin());
            rootView.findViewById(R.id.coin_container).setVisibility(View.VISIBLE);
        }
        // This needs both a positive count and an id other than -1. The id indexes
        // AdCacheManager.plantIcons, so it must lie within that array.
        if (mRewardTask.getPlants() > 0 && mRewardTask.getPlantsId() != -1) {
            View plants = rootView.findViewById(R.id.plants_container);
            ImageView iv = plants.findViewById(R.id.plants_img);
            iv.setImageResource(AdCacheManager.plantIcons[mRewardTask.getPlantsId()]);
            IntentLauncher.setChildText(plants, R.id.plants, "+" + mRewardTask.getPlants());
            plants.setVisibility(View.VISIBLE);
        }
        // The wechat reward reuses the plants container
        if (mRewardTask.getWechat() > 0) {
            // When both plants and wechat are positive, this branch runs second and overwrites the
            // plants icon and count in the shared container.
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
