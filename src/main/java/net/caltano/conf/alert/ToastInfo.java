/*
 * Holds a toast's text, icon and duration as read from JSON through the JsonProperty setters;
 * duration stays 0 when its key is absent.
 */
package net.caltano.conf.alert;

import net.caltano.json.JsonProperty;

public class ToastInfo {
    public String text, icon;
    public int duration;

    @JsonProperty("text")
    public void setText(String text) { this.text = text; }

    @JsonProperty("icon")
    public void setIcon(String icon) { this.icon = icon; }

    @JsonProperty("duration")
    public void setDuration(int duration) { this.duration = duration; }

    public String getText() { return text; }

    public String getIcon() { return icon; }

    public int getDuration() { return duration; }
}
