/*
 * Shows a closable, vertically scrolling list of orders. On view creation it derives the current
 * order level from the user's finished count. It then copies and sorts the cached orders and hands
 * them to OrderAdapter. Closing by the close button or by Back sends the "show_inter&reset=true"
 * command before the base close runs.
 */
package net.caltano.garden.order;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import core.app.page.command.CommandHandler;
import base.core.game.manager.AdCacheManager;
import app.game.api.UserManager;
import d.a.f.g.OrderAdapter;
import d.a.f.g.OrderComparator;
import d.a.f.g.OrderLevel;

import java.util.ArrayList;
import java.util.Collections;

import net.caltano.garden.R;
import net.caltano.garden.ui.ClosableFragment;

public class OrderFragment extends ClosableFragment implements View.OnClickListener {
    public OrderAdapter adapter;
    @Override
    public boolean close() {
        CommandHandler.execute(getContext(),"show_inter&reset=true");
        super.close();
        return true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_order;
    }

    @Override
    public boolean onBackPressed() {
        return close();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.close) {
            close();
        }
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        Context context = rootView.getContext();
        rootView.findViewById(R.id.close).setOnClickListener(this);
        rootView.findViewById(R.id.bg).setOnClickListener(this);
        adapter = new OrderAdapter();
        // The static level is one past the finished count, so 4 finished orders give level 5. It
        // is rewritten every time this view is built.
        OrderLevel.level = UserManager.getInstance(context).getUserInfo().getFinishedCount() + 1;
        // Sorting a new list leaves the order of the collection returned by AdCacheManager
        // untouched.
        ArrayList orders = new ArrayList<>(AdCacheManager.getInstance(context).getOrders());
        Collections.sort(orders, new OrderComparator(this));
        adapter.items = orders;
        RecyclerView list = rootView.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
    }
}
