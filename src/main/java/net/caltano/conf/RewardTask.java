/*
 * Holds one reward task's texts, amounts and layout resources. They are filled either from JSON
 * through the JsonProperty setters or from a Bundle, and save writes them back to a Bundle. The
 * Bundle keys match the JSON keys, so a task that is saved and read back keeps its values.
 */
package net.caltano.conf;

import android.os.Bundle;

import net.caltano.conf.user.RewardBaseInfo;
import net.caltano.json.JsonProperty;

public class RewardTask extends RewardBaseInfo<RewardTask> {
    public String mType, mTitle, mDesc, mButton, mReward, mSkip;
    public float mPoints, mWechat;
    /**
     * mPlantsId starts at -1 and keeps that value when neither JSON nor a Bundle supplies
     * plants_id; every other number defaults to 0.
     */
    public int mCoin, mPlants, mPlantsId = -1, mTimes, mLayoutResId, mBackgroundResId;

    public RewardTask() {
    }

    /**
     * With a null Bundle the reads below are skipped and every field keeps its default, including
     * mPlantsId at -1.
     */
    public RewardTask(Bundle b) {
        super(b);
        if (b != null) {
            mType = b.getString("type");
            mTitle = b.getString("title");
            mDesc = b.getString("desc");
            mButton = b.getString("button");
            mReward = b.getString("reward");
            mSkip = b.getString("skip");
            mPoints = b.getFloat("points");
            mWechat = b.getFloat("wechat");
            mCoin = b.getInt("coin");
            mPlants = b.getInt("plants");
            // The explicit -1 default matters, because a Bundle without plants_id would otherwise
            // give 0 instead of the field's -1.
            mPlantsId = b.getInt("plants_id", -1);
            mTimes = b.getInt("times");
            mLayoutResId = b.getInt("layout");
            mBackgroundResId = b.getInt("background");
        }
    }

    /**
     * Writes exactly the keys the Bundle constructor reads, after the base class's own entries.
     * When adding a field, keep both lists and the JSON setter in step.
     */
    @Override
    public void save(Bundle b) {
        super.save(b);
        b.putString("type", mType);
        b.putString("title", mTitle);
        b.putString("desc", mDesc);
        b.putString("button", mButton);
        b.putString("reward", mReward);
        b.putString("skip", mSkip);
        b.putFloat("points", mPoints);
        b.putFloat("wechat", mWechat);
        b.putInt("coin", mCoin);
        b.putInt("plants", mPlants);
        b.putInt("plants_id", mPlantsId);
        b.putInt("times", mTimes);
        b.putInt("layout", mLayoutResId);
        b.putInt("background", mBackgroundResId);
    }

    /**
     * Each setter is bound to its JsonProperty key, and that key is also the Bundle key used by
     * save and the Bundle constructor.
     */
    @JsonProperty("type")
    public void setType(String type) {
        mType = type;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        mTitle = title;
    }

    @JsonProperty("desc")
    public void setDesc(String desc) {
        mDesc = desc;
    }

    @JsonProperty("button")
    public void setButton(String button) {
        mButton = button;
    }

    @JsonProperty("reward")
    public void setReward(String reward) {
        mReward = reward;
    }

    @JsonProperty("skip")
    public void setSkip(String skip) {
        mSkip = skip;
    }

    @JsonProperty("points")
    public void setPoints(float points) {
        mPoints = points;
    }

    @JsonProperty("wechat")
    public void setWechat(float wechat) {
        mWechat = wechat;
    }

    @JsonProperty("coin")
    public void setCoin(int coin) {
        mCoin = coin;
    }

    @JsonProperty("plants")
    public void setPlants(int plants) {
        mPlants = plants;
    }

    @JsonProperty("plants_id")
    public void setPlantsId(int plantsId) {
        mPlantsId = plantsId;
    }

    @JsonProperty("times")
    public void setTimes(int times) {
        mTimes = times;
    }

    @JsonProperty("layout")
    public void setLayoutResId(int layoutResId) {
        mLayoutResId = layoutResId;
    }

    @JsonProperty("background")
    public void setBackgroundResId(int backgroundResId) {
        mBackgroundResId = backgroundResId;
    }

    public String getType() { return mType; }
    public String getTitle() { return mTitle; }
    public String getDesc() { return mDesc; }
    public String getButton() { return mButton; }
    public String getReward() { return mReward; }
    public String getSkip() { return mSkip; }
    public float getPoints() { return mPoints; }
    public float getWechat() { return mWechat; }
    public int getCoin() { return mCoin; }
    public int getPlants() { return mPlants; }
    public int getPlantsId() { return mPlantsId; }
    public int getTimes() { return mTimes; }
    public int getLayoutResId() { return mLayoutResId; }
    public int getBackgroundResId() { return mBackgroundResId; }
}
