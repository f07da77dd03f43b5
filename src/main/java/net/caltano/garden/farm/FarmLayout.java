/*
 * A three-column grid that a FarmAdapter fills.
 */
package net.caltano.garden.farm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;

import app.game.ui.farm.FarmAdapter;

/**
 * 农田：三列网格，每块土地一个格子
 */
public class FarmLayout extends GridLayout {

    public FarmLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
    }

    /**
     * The layout is handed to the adapter before notifyDataChanged, so the adapter has a target to
     * rebuild into.
     */
    public void setAdapter(FarmAdapter adapter) {
        adapter.layout = this;
        adapter.notifyDataChanged();
    }
}
