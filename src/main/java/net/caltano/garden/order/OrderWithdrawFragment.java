/*
 * Shows progress toward the user's order target and changes what its buttons do once that target
 * is met. onViewCreated compares the finished count with UserManager's target and sets
 * targetReached. It then fills the title, counter and tips texts and the progress bar, and wires
 * the close and main buttons. onClick reads targetReached to choose between the "unfreeze" command
 * and closing. Closing, by button or Back, sends "show_inter&reset=true" before the base close.
 */
package net.caltano.garden.order;

import a.b.a.a.IntentLauncher;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import core.app.page.command.CommandHandler;
import app.game.api.UserManager;

import net.caltano.garden.R;
import net.caltano.garden.ui.ClosableFragment;

/**
 * Progress toward the order target. Once the target is reached, both buttons send "unfreeze"
 * instead of closing.
 */
public class OrderWithdrawFragment extends ClosableFragment implements View.OnClickListener {

    /**
     * Set only in onViewCreated and read in onClick; nothing here resets it to false.
     */
    public boolean targetReached;

    @Override
    public boolean close() {
        CommandHandler.execute(getContext(),"show_inter&reset=true");
        super.close();
        return true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_order_withdraw;
    }

    @Override
    public boolean onBackPressed() {
        return close();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btn || vId == R.id.close) {
            if (targetReached) {
                CommandHandler.execute(v.getContext(), "unfreeze");
            } else {
                close();
            }
        }
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        Context context = rootView.getContext();
        ProgressBar progressBar = rootView.findViewById(R.id.progress);
        TextView btn = rootView.findViewById(R.id.btn);

        UserManager userManager = UserManager.getInstance(context);
        int finishOrders = userManager.getUserInfo().getFinishedCount();
        int targetOrders = userManager.getOrderTarget();

        // With a target of 10, finishing 10 counts as reached.
        if (finishOrders >= targetOrders) {
            targetReached = true;
            // Clamping keeps the counter and bar from passing the target: 12 finished with a
            // target of 10 shows "10 / 10" and a full bar.
            finishOrders = targetOrders;
            IntentLauncher.setChildText(rootView, R.id.progress_title, "目标已达成");
            IntentLauncher.setText(btn, "前往活动");
        } else {
            // The remaining count is target minus finished, so 3 finished of 10 reports 7 left.
            // The text carries font tags so the counts are styled red.
            IntentLauncher.setChildText(rootView, R.id.progress_title, new StringBuilder()
                    .append("已完成<font color='red'>")
                    .append(finishOrders)
                    .append("个</font>订单，还差")
                    .append(targetOrders-finishOrders)
                    .append("个</font>订单")
                    .toString());
        }

        IntentLauncher.setChildText(rootView, R.id.progress_desc, finishOrders + " / "+ targetOrders);
        IntentLauncher.setChildText(rootView, R.id.order_level_tips,"累计完成<font color='red'>"+targetOrders+"个</font>订单");

        // Max is set before progress because ProgressBar clamps progress to the current max; with
        // a target above the default max, the other order would cut the shown value short.
        progressBar.setMax(targetOrders);
        progressBar.setProgress(finishOrders);

        rootView.findViewById(R.id.close).setOnClickListener(this);
        btn.setOnClickListener(this);
        IntentLauncher.animateButton(btn);
    }
}
