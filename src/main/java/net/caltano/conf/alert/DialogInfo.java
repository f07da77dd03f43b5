/*
 * Plain holder for a dialog's texts, filled either by the JsonProperty setters or by the
 * three-argument constructor, with extra buttons added in code.
 */
package net.caltano.conf.alert;

import java.util.ArrayList;
import java.util.List;

import net.caltano.json.JsonProperty;

/** A dialog: title, HTML message and buttons; the button/cmd pair is the first button. */
public class DialogInfo {
    public String title, message, button, cmd, name;
    /**
     * Each entry is a {label, cmd} pair, kept in the order the buttons were added; the list starts
     * out empty.
     */
    public List<String[]> buttons = new ArrayList<>();

    public DialogInfo() {
    }

    /**
     * Leaves cmd and name null.
     */
    public DialogInfo(String title, String message, String button) {
        this.title = title;
        this.message = message;
        this.button = button;
    }

    @JsonProperty("title")
    public void setTitle(String title) { this.title = title; }

    @JsonProperty("message")
    public void setMessage(String message) { this.message = message; }

    @JsonProperty("button")
    public void setButton(String button) { this.button = button; }

    @JsonProperty("cmd")
    public void setCmd(String cmd) { this.cmd = cmd; }

    @JsonProperty("name")
    public void setName(String name) { this.name = name; }

    public String getTitle() { return title; }

    public String getMessage() { return message; }

    public String getButton() { return button; }

    public String getCmd() { return cmd; }

    public String getName() { return name; }

    /**
     * Returns this so calls can chain, for example new DialogInfo(t, m, b).addButton("a",
     * "x").addButton("c", "y").
     */
    public DialogInfo addButton(String label, String cmd) {
        buttons.add(new String[]{label, cmd});
        return this;
    }
}
