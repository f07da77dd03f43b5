/*
 * Builds the farm home screen. FarmAdapter takes the land array from AdCacheManager and feeds it
 * to FarmLayout, and the header, docker and widget views are created alongside. The public methods
 * act on farmAdapter.cells by index: planting, refreshing, clearing bugs and harvesting. All of
 * them need onViewCreated to have run first. onDestroy detaches the header's user listener and
 * removes pending messages from every non-null cell handler.
 */
package net.caltano.garden.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import base.core.game.manager.AdCacheManager;
import app.game.ui.farm.FarmAdapter;
import app.game.ui.farm.FarmCell;
import app.game.ui.effect.HeaderView;
import app.game.ui.main.HeaderHolder;
import app.game.ui.main.DockerView;
import app.game.ui.main.widget.AcceleratorView;
import app.game.ui.main.widget.DogView;
import app.game.ui.main.widget.VisitorView;
import app.game.ui.dialog.GuideDialog;
import app.game.api.UserManager;

import net.caltano.garden.R;
import net.caltano.garden.farm.FarmLayout;
import net.caltano.ui.BaseFragment;

/**
 * 农场主页：田地与收获
 */
public class MainFragment extends BaseFragment {

    public AdCacheManager farmData;
    public FarmAdapter farmAdapter;
    public HeaderHolder headerHolder;
    public DockerView dockerView;
    public HeaderView headerView;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_main;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        headerHolder.userManager.removeListener(headerHolder);
        FarmCell[] cells = farmAdapter.cells;
        // Cells can be null, for example slots the layout has not filled, so they are skipped.
        for (int i = 0; i < cells.length; i++) {
            if (cells[i] != null) {
                cells[i].handler.removeMessages(1);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Context context = view.getContext();
        farmData = AdCacheManager.getInstance(context);
        farmAdapter = new FarmAdapter();
        farmAdapter.lands = farmData.getLands();
        FarmLayout layout = view.findViewById(R.id.farm);
        layout.setAdapter(farmAdapter);
        headerHolder = new HeaderHolder(view, view.findViewById(R.id.header));
        dockerView = new DockerView(view.findViewById(R.id.docker));
        new AcceleratorView(view.findViewById(R.id.accelerator));
        new DogView(view.findViewById(R.id.dog_container));
        new VisitorView(view.findViewById(R.id.visitor_container));
        headerView = new HeaderView(view);
        // For VIP users the docker is marked hidden and its parent view is removed from layout;
        // otherwise the docker is left as created.
        if (UserManager.getInstance(context).isVipUser()) {
            dockerView.hidden = true;
            View dock = dockerView.view;
            if (dock != null) {
                ((View) dock.getParent()).setVisibility(View.GONE);
            }
        }
    }

    public View getFirstView() {
        // Assumes cell 0 has been created; no null check is made.
        return farmAdapter.cells[0].view;
    }

    public void refresh() {
        // farmData is null until onViewCreated, so calling this earlier does nothing.
        if (farmData != null) {
            farmAdapter.lands = farmData.getLands();
            farmAdapter.notifyDataChanged();
        }
    }

    public void animateReward(float points, int coin, int plants) {
        if (points > 0) {
            headerView.flyFromCenter(headerView.pointIcons, headerView.pointsTarget);
        }
        if (coin > 0) {
            headerView.flyFromCenter(headerView.coinIcons, headerView.coinTarget);
        }
        // -1 means no seed; any other value, including 0, is passed on.
        if (plants != -1) {
            headerView.flySeed(plants);
        }
    }

    /**
     * 只有改种到其他空地时才返回 true
     */
    public boolean plantSeed(int seed, int target) {
        // A usable cell is non-null, empty and free of bugs. If the target is usable, it is
        // planted and false is returned. Otherwise the first usable cell in index order is
        // planted. Example: the target is 2 and bugged, cell 0 is occupied and cell 1 is empty, so
        // cell 1 is planted and true is returned. If no cell qualifies, nothing is planted and
        // false is returned.
        FarmCell cell = farmAdapter.cells[target];
        if (cell == null || !cell.land.isEmpty() || cell.land.hasBug()) {
            for (int i = 0; i < farmAdapter.cells.length; i++) {
                cell = farmAdapter.cells[i];
                if (cell != null && cell.land.isEmpty() && !cell.land.hasBug()) {
                    cell.plant(seed);
                    return true;
                }
            }
            return false;
        }
        cell.plant(seed);
        return false;
    }

    public boolean shown = false;

    public void showGuideDialog() {
        // The guide dialog is shown at most once per fragment instance.
        if (!shown) {
            shown = true;
            Context context = getContext();
            new GuideDialog(context).show();
        }
    }

    public void updateAll() {
        // The loop runs over lands.length, so cells needs at least that many entries, each
        // non-null. A null lands array skips the loop.
        for (int i = 0; i < (farmAdapter.lands == null ? 0 : farmAdapter.lands.length); i++) {
            farmAdapter.cells[i].refresh();
        }
    }

    public void refreshCell(int target) {
        farmAdapter.cells[target].refresh();
    }

    public void resetCell(int target) {
        FarmCell cell = farmAdapter.cells[target];
        // The bug flag is cleared before updateState so the redraw shows the cell without it.
        cell.land.setBug(false);
        cell.updateState();
    }

    public void harvest(int target) {
        // The cell's screen location is read before collecting, and both flights start from that
        // point.
        int[] position = farmAdapter.cells[target].getLocation();
        HeaderView header = headerView;
        int level = farmAdapter.lands[target].getLevel();
        int x = position[0];
        int y = position[1];
        ImageView[] icons = header.cropIcons;
        for (int i = 0; i < icons.length; i++) {
            // The land level indexes AdCacheManager.cropIcons, and every flying crop icon gets the
            // same image.
            icons[i].setImageResource(AdCacheManager.cropIcons[level]);
        }
        header.fly(icons, header.cropTarget, x, y);
        header.fly(header.pointIcons, header.pointsTarget, x, y);
        FarmCell cell = farmAdapter.cells[target];
        // The fruit is collected only after both flights have started; updateState then redraws
        // the emptied cell.
        cell.land.collectFruit();
        cell.updateState();
    }
}
