/*
 * Shows land upgrade levels and pays for upgrades with a rewarded video. listLand fills items
 * through addItem, and onDataLoaded shows them. A "video" deeplink records the land id and plays a
 * video. When the base class calls reward(), reportLandLevel sends that id with the video's eCPM,
 * at most once per round. mHasReported blocks repeat reports until the next deeplink resets the
 * round.
 */
package net.caltano.garden.land;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvalio.sdk.reward.RewardBaseFragment;

import base.core.game.manager.BackgroundPlayer;
import app.game.api.ServerApi;
import app.game.core.DataLoadListener;
import core.app.page.command.CommandHandler;
import app.game.ui.land.LandItem;
import app.game.ui.land.LandLevelAdapter;

import java.util.ArrayList;

import net.caltano.conf.RewardTask;
import net.caltano.garden.R;
import net.caltano.json.JsonProperty;

/**
 * 土地升级
 */
public class LandLevelFragment extends RewardBaseFragment<RewardTask> implements View.OnClickListener, DataLoadListener {

    public ArrayList<LandItem> items;
    public LandLevelAdapter adapter;
    public String landId;

    /**
     * Uses spot name "land" and a video RewardTask built without saved state; restoreRewardInfo
     * rebuilds the task from a Bundle instead.
     */
    public LandLevelFragment() {
        mSpotName = "land";
        mRewardTask = new RewardTask(null);
        mRewardTask.setVideo(true);
    }

    @JsonProperty("list")
    public void addItem(LandItem item) {
        items.add(item);
    }

    @Override
    public void onDataLoaded(int tag) {
        // The base class handles the load first; the list is then refreshed only when entries were
        // parsed.
        super.onDataLoaded(tag);
        if (!items.isEmpty()) {
            adapter.items = items;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean close() {
        CommandHandler.execute(getContext(), "show_inter&reset=true");
        // Besides the shared command, closing also stops the background player before the fragment
        // is closed.
        BackgroundPlayer.getInstance(getContext()).stop();
        super.close();
        return true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_land;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Context context = view.getContext();
        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.bg).setOnClickListener(this);
        adapter = new LandLevelAdapter();
        RecyclerView listView = view.findViewById(R.id.list);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
        // The adapter and list exist before listLand is called, so addItem and onDataLoaded have
        // targets when the reply arrives.
        items = new ArrayList<>();
        ServerApi api = new ServerApi(getContext(), this);
        api.listLand();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            close();
        }
    }

    @Override
    public void onDeeplink(Uri data, String source) {
        // Any action other than "video" is ignored.
        String action = data.getQueryParameter("action");
        if ("video".equals(action)) {
            // After an earlier report, reward state is reset and mVideoContainer.dropAd() runs before
            // another round starts.
            if (mHasReported) {
                reset();
                mVideoContainer.dropAd();
            }
            // landId must be set before mVideoContainer.playVideo(), because reward() sends it with the
            // report.
            landId = data.getQueryParameter("land");
            mVideoContainer.playVideo();
        }
    }

    @Override
    public RewardTask restoreRewardInfo(Bundle savedInstanceState) {
        return new RewardTask(savedInstanceState);
    }

    @Override
    public void reward() {
        if (!mHasReported) {
            // Replaced with a fresh list before the report, so entries parsed from the reply do
            // not append to the old ones.
            items = new ArrayList<>();
            ServerApi api = new ServerApi(getContext(), this);
            api.reportLandLevel(landId, mRewardTask.getEcpm());
            // Set after the request is sent, so further reward() calls in the same round do
            // nothing.
            mHasReported = true;
        }
    }
}
