/*
 * Lists each land with a 1-based title and its level. The row's button sends a video command that
 * names the land.
 */
package app.game.ui.land;

import android.view.View;

import a.b.a.a.IntentLauncher;
import app.game.ui.ItemAdapter;
import core.app.page.command.CommandHandler;

import net.caltano.garden.R;

public class LandLevelAdapter extends ItemAdapter<LandItem> {
    public LandLevelAdapter() {
        super(R.layout.item_land);
    }

    @Override
    public void bind(View view, LandItem item, int position) {
        IntentLauncher.setText(view, R.id.title, "土地" + (item.getId() + 1));
        IntentLauncher.setText(view, R.id.desc, "等级 Lv." + item.getLevel());
        // The command carries the 0-based id while the title shows id + 1, so land 0 appears as
        // 土地1.
        view.findViewById(R.id.btn).setOnClickListener(v -> CommandHandler.execute(v.getContext(), "top&action=video&land=" + item.getId()));
    }
}
