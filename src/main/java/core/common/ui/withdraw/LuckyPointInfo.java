/*
 * Holds points and rate read from JSON, plus a selected flag that is not mapped from JSON and that
 * LuckyPointsAdapter uses to highlight the row.
 */
package core.common.ui.withdraw;

import net.caltano.json.JsonProperty;

public class LuckyPointInfo {
    public float points, rate;
    public boolean selected;

    @JsonProperty("points")
    public void setPoints(float points) {
        this.points = points;
    }

    @JsonProperty("rate")
    public void setRate(float rate) {
        this.rate = rate;
    }

    public float getRate() {
        return rate;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
