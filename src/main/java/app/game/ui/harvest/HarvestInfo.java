/*
 * Holds one harvest entry bound from JSON. Each JsonProperty setter copies its key into the public
 * field of the same name, and HarvestAdapter reads those fields directly.
 */
package app.game.ui.harvest;

import net.caltano.json.JsonProperty;

public class HarvestInfo {
    public int level, count;
    public String name;
    public float points;

    @JsonProperty("level")
    public void setLevel(int level) {
        this.level = level;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("count")
    public void setCount(int count) {
        this.count = count;
    }

    @JsonProperty("points")
    public void setPoints(float points) {
        this.points = points;
    }
}
