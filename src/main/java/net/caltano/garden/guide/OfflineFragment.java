/*
 * Shows an offline screen that reconnects when its background is tapped. Each tap pauses the
 * background player, and taps that pass the 1000 ms throttle check start a ServerApi.syncUser
 * call. The result comes back through onDataLoaded: a non-negative tag closes the screen, and any
 * other tag shows a toast. A back press finishes the whole hosting activity.
 */
package net.caltano.garden.guide;

import android.os.Bundle;
import android.view.View;

import base.core.game.manager.BackgroundPlayer;
import app.game.api.ServerApi;
import app.game.core.DataLoadListener;
import core.app.util.Throttle;

import net.caltano.garden.R;
import net.caltano.ui.BaseFragment;

/**
 * 离线页面，点击后重新连接
 */
public class OfflineFragment extends BaseFragment implements View.OnClickListener, DataLoadListener {
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_offline;
    }

    @Override
    public boolean onBackPressed() {
        // Finishes the activity instead of popping this fragment, and returns true so the back
        // event is consumed.
        getActivity().finish();
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.bg).setOnClickListener(this);
    }

    public long lastClickTime;

    @Override
    public void onClick(View v) {
        BackgroundPlayer.getInstance(getContext()).pause();
        // The player is paused on every tap, even a throttled one. lastClickTime changes only when
        // a request is actually sent, so the interval is measured from the last sync.
        if (Throttle.isIntervalPassed(lastClickTime, 1000L)) {
            lastClickTime = System.currentTimeMillis();
            ServerApi api = new ServerApi(v.getContext(), this);
            api.syncUser();
        }
    }

    @Override
    public void onDataLoaded(int tag) {
        // The sign of the tag is the only check: zero counts as success.
        if (tag >= 0) {
            close();
        } else {
            showToast("连接失败");
        }
    }
}
