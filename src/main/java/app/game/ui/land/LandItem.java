/*
 * One farm plot bound from server JSON by its setters. plant and collectFruit change the seed
 * locally, ahead of the next server data, and the query methods read seed, lock and ripe time
 * together.
 */
package app.game.ui.land;

import net.caltano.json.JsonProperty;

/**
 * 土地: seed -1 is none; ripe comes as seconds left and is kept as epoch ms.
 */
public class LandItem {
    public int id;
    public int level;
    public int seed = -1;
    public long ripeAt;
    public boolean bug;
    public boolean locked;

    @JsonProperty("id")
    public void setId(int id) { this.id = id; }
    @JsonProperty("level")
    public void setLevel(int level) { this.level = level; }
    @JsonProperty("seed")
    public void setSeed(int seed) { this.seed = seed; }
    /**
     * The conversion is made against the clock when the JSON is bound: 60 seconds received at time
     * T gives ripeAt T + 60000 ms. A later rebind computes it again.
     */
    @JsonProperty("ripe")
    public void setRipe(long seconds) { ripeAt = System.currentTimeMillis() + seconds * 1000; }
    @JsonProperty("bug")
    public void setBug(boolean bug) { this.bug = bug; }
    @JsonProperty("locked")
    public void setLocked(boolean locked) { this.locked = locked; }

    public int getId() { return id; }
    public int getLevel() { return level; }
    public int getSeed() { return seed; }
    public long getRipeAt() { return ripeAt; }
    public boolean isLocked() { return locked; }
    /**
     * A locked plot never counts as empty, even when it has no seed.
     */
    public boolean isEmpty() { return !locked && seed < 0; }
    /**
     * After plant sets ripeAt to Long.MAX_VALUE, this stays false until server data sets a real
     * time.
     */
    public boolean isRipe() { return seed >= 0 && System.currentTimeMillis() >= ripeAt; }
    public boolean hasBug() { return bug; }

    public void collectFruit() {
        seed = -1;
    }

    // the ripe time is unknown until the server answers
    public void plant(int seed) {
        this.seed = seed;
        ripeAt = Long.MAX_VALUE;
    }
}
