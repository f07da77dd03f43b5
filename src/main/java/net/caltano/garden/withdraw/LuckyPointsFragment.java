/*
 * Shows a help page whose close button, other button and back press all end in close(), which runs
 * the "show_inter&reset=true" command before the base close.
 */
package net.caltano.garden.withdraw;

import android.os.Bundle;
import android.view.View;

import core.app.page.command.CommandHandler;

import net.caltano.garden.R;
import net.caltano.garden.ui.ClosableFragment;

public class LuckyPointsFragment extends ClosableFragment implements View.OnClickListener {
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_withdraw_help;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.btn).setOnClickListener(this);
    }

    @Override
    public boolean onBackPressed() {
        // Back press reports close()'s result, which is always true here.
        return close();
    }

    @Override
    public boolean close() {
        CommandHandler.execute(getContext(), "show_inter&reset=true");
        super.close();
        return true;
    }

    @Override
    public void onClick(View v) {
        close();
    }
}
