/*
 * Draws one land as a cell and turns a tap into the matching action. updateState picks the icon,
 * background and label from the land's state. While a crop grows with a known ripe time, it posts
 * message 1 to this cell each second, and handleMessage redraws, which posts the next tick until
 * another state is shown. Taps on locked, bug-ridden, ripe or growing land open a video reward
 * task through IntentLauncher.launchTask; a tap on empty land records it in selectedLand and runs
 * the seed command.
 */
package app.game.ui.farm;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import a.b.a.a.IntentLauncher;
import app.game.ui.land.LandItem;
import base.core.game.manager.AdCacheManager;
import core.app.page.command.CommandHandler;

import net.caltano.conf.RewardTask;
import net.caltano.garden.R;

/**
 * 一块土地：按状态绘制，成熟倒计时每秒由消息 1 刷新，点击发送对应命令
 */
public class FarmCell implements Handler.Callback, View.OnClickListener {
    /** The land last tapped while empty; the seed list plants on it. */
    public static int selectedLand;

    /**
     * Runs on the main looper with this cell as callback, so message 1 reaches handleMessage on
     * the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper(), this);
    public View view;
    public LandItem land;
    public ImageView icon;
    public TextView text;

    public FarmCell(ViewGroup parent, LandItem land) {
        this.land = land;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_farm_cell, parent, false);
        icon = view.findViewById(R.id.icon);
        text = view.findViewById(R.id.text);
        view.setOnClickListener(this);
        updateState();
    }

    public void plant(int seed) {
        // Updates the land locally and redraws right away.
        land.plant(seed);
        updateState();
    }

    public void refresh() {
        updateState();
        // The pulse repeats until the icon's animation is cleared or replaced.
        IntentLauncher.pulse(icon);
    }

    public int[] getLocation() {
        int[] location = new int[2];
        // Returns window coordinates, the same space HeaderView.fly works in.
        view.getLocationInWindow(location);
        return location;
    }

    public void updateState() {
        // Clears any pending tick first, since updateState is called from several places and each
        // call would otherwise start another chain of ticks.
        handler.removeMessages(1);
        int seed = land.getSeed();
        // A negative seed means no crop, and resource 0 clears the image; a ripe crop uses the
        // crop icon, otherwise the plant icon for the seed.
        icon.setImageResource(seed < 0 ? 0 : land.isRipe() ? AdCacheManager.cropIcons[seed] : AdCacheManager.plantIcons[seed]);
        view.setBackgroundColor(land.isLocked() ? Color.GRAY : 0xFF795548);
        // Checks run in priority order, so a locked land shows as locked even if other states also
        // hold.
        if (land.isLocked()) {
            text.setText("未解锁");
        } else if (land.hasBug()) {
            text.setText("有虫害");
        } else if (land.isEmpty()) {
            text.setText("点击播种");
        } else if (land.isRipe()) {
            text.setText("可收获");
        } else if (land.getRipeAt() == Long.MAX_VALUE) {
            // just planted: the ripe time comes with the server's answer
            text.setText("生长中");
        } else {
            // Remaining seconds, floored at 0: 3,725,000 ms left gives 3725 s, shown as 01:02:05.
            long s = Math.max(0, (land.getRipeAt() - System.currentTimeMillis()) / 1000);
            text.setText(String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
            // Schedules the next refresh; ticks stop once another branch is taken.
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        updateState();
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = land.getId();
        if (land.isLocked()) {
            // The cmd carries the land id as a parameter, for example unlock_land&id=7 for land 7.
            launchVideo("unlock_land&id=" + id, "解锁土地", "观看一段视频即可解锁这块土地", "解锁");
        } else if (land.hasBug()) {
            launchVideo("debug&id=" + id, "发现害虫", "观看一段视频即可消灭害虫", "除虫");
        } else if (land.isEmpty()) {
            selectedLand = id;
            CommandHandler.execute(v.getContext(), "seed");
        } else if (land.isRipe()) {
            launchVideo("harvest&id=" + id, "作物成熟啦", "观看一段视频即可收获果实", "收获");
        } else {
            launchVideo("accelerate&id=" + id, "加速成熟", "观看一段视频即可让作物加速成熟", "加速");
        }
    }

    /** A video reward task that runs cmd when rewarded (or skipped). */
    public static void launchVideo(String cmd, String title, String desc, String action) {
        RewardTask task = new RewardTask(null);
        task.setVideo(true);
        task.setCmd(cmd);
        task.setTitle(title);
        task.setDesc(desc);
        task.setButton("看视频" + action);
        task.setSkip("直接" + action);
        task.setTimes(2);
        IntentLauncher.launchTask(task);
    }
}
