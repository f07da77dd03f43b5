/*
 * Holds a time, a status and an amount, each filled by a JsonProperty setter from the JSON key of
 * the same name.
 */
package core.common.ui.withdraw;

import net.caltano.json.JsonProperty;

public class HistoryItem {
    public String time, status;
    public float amount;

    @JsonProperty("time")
    public void setTime(String time) {
        this.time = time;
    }

    @JsonProperty("amount")
    public void setAmount(float amount) {
        this.amount = amount;
    }

    @JsonProperty("status")
    public void setStatus(String status) {
        this.status = status;
    }
}
