/*
 * Binds one harvest result per row in the item_harvest layout, showing a crop icon chosen by
 * level, the name with its count and the formatted point reward.
 */
package app.game.ui.harvest;

import android.view.View;
import android.widget.ImageView;

import a.b.a.a.IntentLauncher;
import app.game.ui.ItemAdapter;
import base.core.game.manager.AdCacheManager;
import core.common.data.PointFormatter;

import net.caltano.garden.R;

public class HarvestAdapter extends ItemAdapter<HarvestInfo> {
    public HarvestAdapter() {
        super(R.layout.item_harvest);
    }

    /**
     * cropIcons has six entries, so item.level must be 0 to 5. A count of 3 shows as "name x3",
     * and the points go through PointFormatter before the 积分 suffix.
     */
    @Override
    public void bind(View view, HarvestInfo item, int position) {
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(AdCacheManager.cropIcons[item.level]);
        IntentLauncher.setText(view, R.id.title, item.name + " x" + item.count);
        IntentLauncher.setText(view, R.id.reward, "+" + PointFormatter.formatPoints(item.points) + "积分");
    }
}
