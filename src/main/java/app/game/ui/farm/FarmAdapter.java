/*
 * Keeps one FarmCell view per land inside layout, reusing the cells when the land count is
 * unchanged and rebuilding them otherwise.
 */
package app.game.ui.farm;

import android.view.ViewGroup;

import app.game.ui.land.LandItem;

public class FarmAdapter {
    public FarmCell[] cells = new FarmCell[0];
    public LandItem[] lands;
    public ViewGroup layout;

    public void notifyDataChanged() {
        int count = lands == null ? 0 : lands.length;
        // Without a layout nothing changes; the lands are applied on a later call once layout is
        // set.
        if (layout == null) {
            return;
        }
        // Same number of lands: the cells take the new records; otherwise they are built again.
        if (cells.length == count) {
            for (int i = 0; i < count; i++) {
                cells[i].land = lands[i];
                cells[i].updateState();
            }
            return;
        }
        for (FarmCell cell : cells) {
            // Stops each old cell's pending countdown message before the cells are dropped.
            cell.handler.removeMessages(1);
        }
        layout.removeAllViews();
        cells = new FarmCell[count];
        for (int i = 0; i < count; i++) {
            cells[i] = new FarmCell(layout, lands[i]);
            layout.addView(cells[i].view);
        }
    }
}
