/*
 * Holds the unfreeze screen's state as read from JSON: days, progress, a video label and a
 * remaining count.
 */
package net.caltano.reward.unfreeze;

import net.caltano.json.JsonProperty;

public class UnfreezeStatus {
    public int days, remaining;
    public String videoText;
    public float progress;

    @JsonProperty("days")
    public void setDays(int days) {
        this.days = days;
    }

    /**
     * The JSON key is the snake_case video_text, while the field is videoText.
     */
    @JsonProperty("video_text")
    public void setVideoText(String videoText) {
        this.videoText = videoText;
    }

    @JsonProperty("progress")
    public void setProgress(float progress) {
        this.progress = progress;
    }

    /**
     * The JSON key remaining is read back through getRemainingVideos, a name that differs from
     * both the key and the field.
     */
    @JsonProperty("remaining")
    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    public int getDays() {
        return days;
    }

    public String getVideoText() {
        return videoText;
    }

    public float getProgress() {
        return progress;
    }

    public int getRemainingVideos() {
        return remaining;
    }
}
