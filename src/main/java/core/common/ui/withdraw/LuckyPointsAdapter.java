/*
 * Binds a LuckyPointInfo into an item_lucky row, with points as 幸运值…分 and rate as a percentage.
 */
package core.common.ui.withdraw;

import android.view.View;

import a.b.a.a.IntentLauncher;
import app.game.ui.ItemAdapter;
import core.common.data.PointFormatter;

import net.caltano.garden.R;

public class LuckyPointsAdapter extends ItemAdapter<LuckyPointInfo> {
    public LuckyPointsAdapter() {
        super(R.layout.item_lucky);
    }

    @Override
    public void bind(View view, LuckyPointInfo item, int position) {
        // Example: 25000 points show as 幸运值2.5万分 and a rate of 0.3 as 可提现30%.
        IntentLauncher.setText(view, R.id.title, "幸运值" + PointFormatter.formatPoints(item.points) + "分");
        IntentLauncher.setText(view, R.id.desc, "可提现" + PointFormatter.formatRate(item.rate));
        // Selected rows get an opaque amber color; 0 leaves the others transparent.
        view.setBackgroundColor(item.selected ? 0xFFFFE082 : 0);
    }
}
