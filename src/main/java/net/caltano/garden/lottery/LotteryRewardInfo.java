/*
 * Carries the lottery slot index read from the "lottery" JSON key.
 */
package net.caltano.garden.lottery;

import net.caltano.json.JsonProperty;

public class LotteryRewardInfo {
    public int lottery;

    @JsonProperty("lottery")
    public void setLottery(int lottery) {
        this.lottery = lottery;
    }

    /** The prize slot on the wheel, 0..7. */
    public int getLottery() {
        return lottery;
    }
}
