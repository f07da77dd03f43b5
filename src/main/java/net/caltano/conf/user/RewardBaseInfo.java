/*
 * Holds one ad reward's settings (video, played, clicked, eCPM, a command and whether to close the
 * page) and grants the reward. Fields are filled through the JSON-mapped setters or from a Bundle.
 * save writes the same five keys that the Bundle constructor reads back. onReward closes the
 * fragment, runs the command with ad data appended and then notifies the listener.
 */
package net.caltano.conf.user;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;

import core.app.page.command.CommandHandler;
import net.caltano.json.JsonProperty;
import net.caltano.ui.BaseFragment;

@Keep
public abstract class RewardBaseInfo<T extends RewardBaseInfo> {
    public boolean mVideo;
    public boolean mPlay;
    public boolean mClicked;
    /**
     * 广告CPM
     */
    public int mEcpm;
    /**
     * 领取奖励时执行的命令
     */
    public String mCmd;
    /**
     * 领取奖励后关闭页面
     */
    public boolean mClose = true;
    public RewardListener<T> mOnRewardListener;

    @Keep
    public RewardBaseInfo() {
    }

    /**
     * A null bundle leaves every field at its default, so mClose stays true. Missing keys read as
     * false, 0 or null.
     */
    public RewardBaseInfo(Bundle bundle) {
        if (bundle != null) {
            setPlay(bundle.getBoolean("play"));
            setVideo(bundle.getBoolean("video"));
            setClicked(bundle.getBoolean("clicked"));
            setEcpm(bundle.getInt("ecpm"));
            setCmd(bundle.getString("cmd"));
        }
    }

    public boolean isVideo() {
        return mVideo;
    }

    public boolean isPlay() {
        return mPlay;
    }

    public boolean isClicked() {
        return mClicked;
    }

    @JsonProperty("cmd")
    public void setCmd(String cmd) {
        mCmd = cmd;
    }

    public String getCmd() {
        return mCmd;
    }

    @JsonProperty("play")
    public void setPlay(boolean play) {
        mPlay = play;
    }

    @JsonProperty("video")
    public void setVideo(boolean video) {
        mVideo = video;
    }

    public void setClicked(boolean clicked) {
        mClicked = clicked;
    }

    public void setEcpm(int ecpm) {
        mEcpm = ecpm;
    }

    public int getEcpm() {
        return mEcpm;
    }


    /**
     * Only five values are written; mClose and the listener are not, so a copy restored through
     * the Bundle constructor gets mClose true and no listener. The bundle must be non-null.
     */
    public void save(Bundle bundle) {
        bundle.putBoolean("play", isPlay());
        bundle.putBoolean("video", isVideo());
        bundle.putBoolean("clicked", isClicked());
        bundle.putInt("ecpm", getEcpm());
        bundle.putString("cmd", getCmd());
    }


    public void setOnRewardListener(RewardListener onRewardListener) {
        mOnRewardListener = onRewardListener;
    }

    /**
     * Returns false, without closing anything, when there is neither a listener nor a command.
     * Otherwise it closes first (if mClose), runs the command, notifies the listener and returns
     * true.
     */
    public boolean onReward(BaseFragment fragment, T data) {
        if (mOnRewardListener == null && TextUtils.isEmpty(mCmd)) {
            return false;
        }
        if (mClose) {
            fragment.close();
        }
        if (!TextUtils.isEmpty(mCmd)) {
            String cmd = mCmd;
            // Ad data is appended only for a positive eCPM: cmd "x?a=1" with mEcpm 30 and mClicked
            // false becomes "x?a=1&ecpm=30&click=false".
            if (mEcpm > 0) {
                cmd += "&ecpm=" + mEcpm;
                cmd += "&click=" + mClicked;
            }
            CommandHandler.execute(fragment.getContext(), cmd);
        }
        if (mOnRewardListener != null) {
            mOnRewardListener.onGranted(data);
        }
        return true;
    }

    public interface RewardListener<T> {
        void onGranted(T data);
    }
}
