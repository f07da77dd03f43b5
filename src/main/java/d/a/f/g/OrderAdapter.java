/*
 * Binds an OrderInfo into an item_order row: its title, its reward as money with 元, and a status
 * taken from comparing its level with OrderLevel.level.
 */
package d.a.f.g;

import android.view.View;

import a.b.a.a.IntentLauncher;
import app.game.ui.ItemAdapter;
import core.common.data.PointFormatter;

import net.caltano.garden.R;

public class OrderAdapter extends ItemAdapter<OrderInfo> {
    public OrderAdapter() {
        super(R.layout.item_order);
    }

    @Override
    public void bind(View view, OrderInfo item, int position) {
        IntentLauncher.setText(view, R.id.title, item.title);
        IntentLauncher.setText(view, R.id.reward, PointFormatter.formatMoney(item.reward) + "元");
        // Example with OrderLevel.level 3: level 2 shows 已完成, level 3 with 4 of 10 shows 4 / 10,
        // level 5 shows 未开始.
        IntentLauncher.setText(view, R.id.desc, item.level < OrderLevel.level ? "已完成"
                : item.level == OrderLevel.level ? item.progress + " / " + item.target : "未开始");
    }
}
