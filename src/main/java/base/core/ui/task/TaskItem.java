/*
 * JSON-bound task row. Each JsonProperty setter copies its key into the field of the same name,
 * TaskAdapter shows those fields, and name is the value its video command sends.
 */
package base.core.ui.task;

import net.caltano.json.JsonProperty;

public class TaskItem {
    public String name, title, desc, reward, button;
    public boolean done;

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("desc")
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @JsonProperty("reward")
    public void setReward(String reward) {
        this.reward = reward;
    }

    @JsonProperty("button")
    public void setButton(String button) {
        this.button = button;
    }

    @JsonProperty("done")
    public void setDone(boolean done) {
        this.done = done;
    }
}
