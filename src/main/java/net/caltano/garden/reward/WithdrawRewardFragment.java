/*
 * Shows a withdrawal-result page with a rotating light and the amount from rewardAmount, formatted
 * as money after a plus sign. A click on either the close or the main button closes it.
 */
package net.caltano.garden.reward;

import a.b.a.a.IntentLauncher;

import android.os.Bundle;
import android.view.View;

import core.common.data.PointFormatter;

import net.caltano.garden.R;
import net.caltano.garden.ui.ClosableFragment;

/**
 * 提现成功分页面
 */

public class WithdrawRewardFragment extends ClosableFragment implements View.OnClickListener {

    /**
     * Defaults to 6; it must be set before onViewCreated for a different amount to show.
     */
    public float rewardAmount = 6;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_reward_withdraw;
    }

    @Override
    public boolean onBackPressed() {
        return close();
    }

    @Override
    public void onClick(View v) {
        close();
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        rootView.findViewById(R.id.close).setOnClickListener(this);
        rootView.findViewById(R.id.btn).setOnClickListener(this);
        IntentLauncher.rotate(rootView.findViewById(R.id.light), 4000L);
        IntentLauncher.setChildText(rootView, R.id.reward, "+"+ PointFormatter.formatMoney(rewardAmount));
    }
}
