/*
 * Shows the user's withdrawal history in a list. When the view is created it builds the adapter
 * and calls loadHistory, which starts a fresh items list and asks ServerApi for the history with
 * this fragment as listener. addHistoryInfo, bound to the "list" JSON property, appends each
 * entry, and onDataLoaded hands the filled list to the adapter and redraws it.
 */
package net.caltano.garden.withdraw;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.game.core.DataLoadListener;
import app.game.api.ServerApi;
import core.app.page.command.CommandHandler;
import core.common.ui.withdraw.HistoryAdapter;
import core.common.ui.withdraw.HistoryItem;

import java.util.ArrayList;

import net.caltano.garden.R;
import net.caltano.garden.ui.ClosableFragment;
import net.caltano.json.JsonProperty;

public class HistoryFragment extends ClosableFragment implements View.OnClickListener, DataLoadListener {

    public ArrayList<HistoryItem> items;
    public HistoryAdapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_history;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Context context = view.getContext();
        view.findViewById(R.id.close).setOnClickListener(this);
        adapter = new HistoryAdapter();
        RecyclerView list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        loadHistory();
    }

    @Override
    public void onDataLoaded(int tag) {
        // The adapter receives this same list instance, so later appends to items reach it too.
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }

    public void loadHistory() {
        // The list must exist before the request, because addHistoryInfo appends to it; a new list
        // also drops entries from any earlier load.
        items = new ArrayList<>();
        new ServerApi(getContext(), this).withdrawHistory();
    }

    @JsonProperty(value = "list")
    public void addHistoryInfo(HistoryItem item) {
        items.add(item);
    }

    @Override
    public boolean close() {
        CommandHandler.execute(getContext(), "show_inter&reset=true");
        super.close();
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // Leaves without the interstitial command that close() sends
        super.close();
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            // The close button goes through onBackPressed rather than close().
            onBackPressed();
        }
    }
}
