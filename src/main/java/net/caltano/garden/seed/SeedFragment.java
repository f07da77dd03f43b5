/*
 * Shows a closable four-column grid of seeds, built from AdCacheManager's full seed list and from
 * the seeds unlocked at the user's current level. Tapping the background or the close button
 * closes it, and so does the back button. Closing first runs the "show_inter&reset=true" command
 * and then the ClosableFragment close, which plays the close sound.
 */
package net.caltano.garden.seed;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import core.app.page.command.CommandHandler;
import base.core.game.manager.AdCacheManager;
import base.core.ui.seed.SeedAdapter;
import app.game.api.UserManager;

import net.caltano.garden.R;
import net.caltano.garden.ui.ClosableFragment;

public class SeedFragment extends ClosableFragment implements View.OnClickListener {
    @Override
    public boolean close() {
        CommandHandler.execute(getContext(), "show_inter&reset=true");
        super.close();
        return true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_seed;
    }

    @Override
    public boolean onBackPressed() {
        return close();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bg || v.getId() == R.id.close) {
            close();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Context context = view.getContext();
        UserManager userManager = UserManager.getInstance(context);
        AdCacheManager farmData = AdCacheManager.getInstance(context);
        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.bg).setOnClickListener(this);
        RecyclerView list = view.findViewById(R.id.list);
        list.setLayoutManager(new GridLayoutManager(context, 4));
        // The adapter gets both lists so it can tell unlocked seeds from the rest. The unlocked
        // set is computed once here, from the user's level at the time the view is created.
        list.setAdapter(new SeedAdapter(farmData.getSeeds(), farmData.getUnlockedSeeds(userManager.getUserInfo().getLevel())));
    }
}
