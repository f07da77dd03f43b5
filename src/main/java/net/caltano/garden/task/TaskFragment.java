/*
 * Lists reward tasks and lets the user watch a video to finish one. onViewCreated clears mItems
 * and asks ServerApi for the tasks. addItem, bound to a "list" JSON property, appends entries to
 * mItems, and onDataLoaded pushes them into the adapter. A deeplink with action=video records the
 * task name and plays a video. reward() then reports that task with the video's eCPM once, and it
 * clears mItems first so the reply refills the list.
 */
package net.caltano.garden.task;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvalio.sdk.reward.RewardBaseFragment;

import app.game.api.ServerApi;
import app.game.core.DataLoadListener;
import core.app.page.command.CommandHandler;
import base.core.game.manager.BackgroundPlayer;
import base.core.ui.task.TaskAdapter;
import base.core.ui.task.TaskItem;

import java.util.ArrayList;

import net.caltano.conf.RewardTask;
import net.caltano.garden.R;
import net.caltano.json.JsonProperty;

public class TaskFragment extends RewardBaseFragment<RewardTask> implements View.OnClickListener, DataLoadListener {
    public TaskAdapter mAdapter;
    public ArrayList<TaskItem> mItems;
    public String mTaskName;

    /**
     * Starts with an empty RewardTask, built from a null bundle and marked as a video reward.
     */
    public TaskFragment() {
        mSpotName = "task";
        mRewardTask = new RewardTask(null);
        mRewardTask.setVideo(true);
    }

    @Override
    public void onDataLoaded(int tag) {
        super.onDataLoaded(tag);
        // An empty result leaves the adapter's current list in place instead of blanking the
        // screen.
        if (!mItems.isEmpty()) {
            mAdapter.items = mItems;
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_task;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Context context = view.getContext();
        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.bg).setOnClickListener(this);
        mAdapter = new TaskAdapter();
        RecyclerView list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(mAdapter);
        mItems = new ArrayList<>();
        new ServerApi(getContext(), this).loadTasks();
    }

    @JsonProperty("list")
    public void addItem(TaskItem item) {
        mItems.add(item);
    }

    @Override
    public boolean close() {
        CommandHandler.execute(getContext(), "show_inter&reset=true");
        BackgroundPlayer.getInstance(getContext()).playCloseSound();
        super.close();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                close();
                break;
        }
    }

    @Override
    public void onDeeplink(Uri uri, String source) {
        String action = uri.getQueryParameter("action");
        if ("video".equals(action)) {
            // If a reward was already reported, the state is reset and the old ad is dropped, so
            // this video can earn a new reward.
            if (mHasReported) {
                reset();
                mVideoContainer.dropAd();
            }
            // This is stored before playback because reward() sends this name to finishTask.
            mTaskName = uri.getQueryParameter("task");

            mVideoContainer.playVideo();
        }
    }

    @Override
    public RewardTask restoreRewardInfo(Bundle bundle) {
        return new RewardTask(bundle);
    }

    @Override
    public void reward() {
        // mHasReported makes reporting happen once per video. mItems is replaced before the
        // request, so the list that arrives with the finishTask reply starts empty rather than
        // being added to the old tasks.
        if (!mHasReported) {
            mItems = new ArrayList<>();
            new ServerApi(getContext(), this).finishTask(mTaskName, mRewardTask.getEcpm());
            mHasReported = true;
        }
    }
}
