/*
 * Holds an order's title, level, progress, target and reward, each filled from the JSON key of the
 * same name; OrderAdapter and OrderComparator compare level with OrderLevel.level to tell
 * finished, current and coming orders apart.
 */
package d.a.f.g;

import net.caltano.json.JsonProperty;

/**
 * 订单
 */
public class OrderInfo {
    public String title;
    public int level, progress, target;
    public float reward;

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("level")
    public void setLevel(int level) {
        this.level = level;
    }

    @JsonProperty("reward")
    public void setReward(float reward) {
        this.reward = reward;
    }

    @JsonProperty("progress")
    public void setProgress(int progress) {
        this.progress = progress;
    }

    @JsonProperty("target")
    public void setTarget(int target) {
        this.target = target;
    }
}
