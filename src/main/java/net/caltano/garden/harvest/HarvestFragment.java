/*
 * Lists harvest records fetched from the server. onViewCreated creates an empty items list, wires
 * the RecyclerView to the adapter and calls listHarvest. Each element of the response's "list"
 * array is passed to addHarvestInfo, and onDataLoaded then gives the collected list to the
 * adapter. The close button and the back key both go through close(), which runs the
 * "show_inter&reset=true" command before closing.
 */
package net.caltano.garden.harvest;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.game.api.ServerApi;
import app.game.core.DataLoadListener;
import core.app.page.command.CommandHandler;
import app.game.ui.harvest.HarvestAdapter;
import app.game.ui.harvest.HarvestInfo;

import java.util.ArrayList;
import java.util.List;

import net.caltano.garden.R;
import net.caltano.garden.ui.ClosableFragment;
import net.caltano.json.JsonProperty;

/**
 * 收获列表
 */
public class HarvestFragment extends ClosableFragment implements View.OnClickListener, DataLoadListener {
    /**
     * Runs once per element of the "list" array and needs items to exist already; onViewCreated
     * creates it before the request is sent.
     */
    @JsonProperty("list")
    public void addHarvestInfo(HarvestInfo info) {
        items.add(info);
    }

    public List<HarvestInfo> items;
    public HarvestAdapter adapter = new HarvestAdapter();

    @Override
    public void onDataLoaded(int tag) {
        // An empty result leaves the adapter's previous contents unchanged. A non-empty one shares
        // the items list by reference instead of copying it.
        if (!items.isEmpty()) {
            adapter.items = items;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean close() {
        CommandHandler.execute(getContext(), "show_inter&reset=true");
        super.close();
        return true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_harvest;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Context context = view.getContext();
        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.bg).setOnClickListener(this);
        // Created before listHarvest is called so parsed entries have a list to land in.
        items = new ArrayList<>();
        ServerApi api = new ServerApi(getContext(), this);
        api.listHarvest();
        RecyclerView listView = view.findViewById(R.id.list);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onBackPressed() {
        return close();
    }

    @Override
    public void onClick(View v) {
        // Taps on bg are listened for but ignored here, so only the close button closes the list.
        if (v.getId() == R.id.close) {
            close();
        }
    }
}
