/*
 * Lists seed names with plant icons. Rows below unlocked sow that seed into FarmCell.selectedLand
 * and close the page, while the rest launch a reward video that unlocks that seed index.
 */
package base.core.ui.seed;

import android.view.View;
import android.widget.ImageView;

import java.util.Arrays;

import a.b.a.a.IntentLauncher;
import app.game.ui.ItemAdapter;
import app.game.ui.farm.FarmCell;
import base.core.game.manager.AdCacheManager;
import core.app.page.command.CommandHandler;

import net.caltano.garden.R;

/**
 * 种子列表：前 unlocked 个可直接播种，其余看视频解锁
 */
public class SeedAdapter extends ItemAdapter<String> {
    public int unlocked;

    public SeedAdapter(String[] seeds, int unlocked) {
        super(R.layout.item_seed);
        // Arrays.asList wraps the array without copying it, so later writes to seeds show in the
        // list.
        items = Arrays.asList(seeds);
        this.unlocked = unlocked;
    }

    @Override
    public void bind(View view, String seed, int position) {
        // With unlocked 3, rows 0 to 2 can be sown and row 3 shows 未解锁 at half alpha. plantIcons
        // has six entries, so a position must stay below 6.
        boolean locked = position >= unlocked;
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(AdCacheManager.plantIcons[position]);
        IntentLauncher.setText(view, R.id.title, locked ? "未解锁" : seed);
        view.setAlpha(locked ? 0.5f : 1f);
        view.setOnClickListener(v -> {
            if (locked) {
                FarmCell.launchVideo("unlock_seed&id=" + position, "解锁种子", "观看一段视频即可解锁" + seed, "解锁");
            } else {
                // FarmCell.selectedLand is read when the row is tapped, not when it is bound, and
                // the seed goes as its list position.
                CommandHandler.execute(v.getContext(), "seeding&plants=" + position + "&land=" + FarmCell.selectedLand + "&close=true");
            }
        });
    }
}
