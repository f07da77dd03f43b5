/*
 * Shows a reward dialog whose title, description and button label come from a RewardTask. The
 * button, the close icon and a deeplink with action=click all lead to executeCommand.
 * executeCommand closes the page and then runs the task's own command if it has one. Button and
 * close clicks also resume BackgroundPlayer.
 */
package net.caltano.garden.reward;

import a.b.a.a.IntentLauncher;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorvalio.sdk.reward.RewardBaseFragment;

import core.app.page.command.CommandHandler;
import base.core.game.manager.BackgroundPlayer;

import net.caltano.conf.RewardTask;
import net.caltano.garden.R;

public class DialogFragment extends RewardBaseFragment<RewardTask> implements View.OnClickListener {

    /**
     * Starts from a task built with a null bundle and marked non-video; restoreRewardInfo rebuilds
     * it from a saved bundle.
     */
    public DialogFragment() {
        mRewardTask = new RewardTask(null);
        mRewardTask.setVideo(false);
    }

    public final void executeCommand() {
        Context context = getContext();
        // close() runs first and sends show_inter&reset=true, so within this method the task
        // command always follows it. The context is taken beforehand for that later call.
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
        return R.layout.fragment_reward_dialog;
    }

    @Override
    public RewardTask restoreRewardInfo(Bundle bundle) {
        return new RewardTask(bundle);
    }

    @Override
    public void onDeeplink(Uri data, String source) {
        String action = data.getQueryParameter("action");
        // Any other or missing action is ignored; calling equals on the literal copes with a null
        // parameter.
        if ("click".equals(action)) {
            executeCommand();
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btn || vId == R.id.close) {
            executeCommand();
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

        IntentLauncher.animateButton(tv);
    }

    @Override
    public void reward() {
    }
}
