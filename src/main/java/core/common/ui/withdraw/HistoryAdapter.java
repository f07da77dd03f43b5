/*
 * Binds a HistoryItem into an item_history row: time as the title, the amount as money with 元, and
 * the status as the description.
 */
package core.common.ui.withdraw;

import android.view.View;

import a.b.a.a.IntentLauncher;
import app.game.ui.ItemAdapter;
import core.common.data.PointFormatter;

import net.caltano.garden.R;

public class HistoryAdapter extends ItemAdapter<HistoryItem> {
    public HistoryAdapter() {
        super(R.layout.item_history);
    }

    @Override
    public void bind(View view, HistoryItem item, int position) {
        IntentLauncher.setText(view, R.id.title, item.time);
        // Example: an amount of 3.5 shows as 3.50元.
        IntentLauncher.setText(view, R.id.reward, PointFormatter.formatMoney(item.amount) + "元");
        IntentLauncher.setText(view, R.id.desc, item.status);
    }
}
