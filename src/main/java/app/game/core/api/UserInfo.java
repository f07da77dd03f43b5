/*
 * Keeps one user record as a JSONObject. ServerApi.bind calls the @JsonProperty setters for each
 * key of the server's user object, and each setter writes its value into json. The getters read it
 * back with defaults of 0, empty text or false for missing keys, and UserManager persists json as
 * text and restores it directly.
 */
package app.game.core.api;

import org.json.JSONObject;

import net.caltano.json.JsonProperty;

/**
 * 用户信息; json keeps the record as the server sent it (UserManager stores it).
 */
public class UserInfo {
    public JSONObject json = new JSONObject();

    /**
     * JSONObject.put rejects non-finite numbers such as a NaN points value; the exception is
     * dropped and the key keeps its old value.
     */
    public final void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @JsonProperty("uid")
    public void setUid(long uid) { put("uid", uid); }
    @JsonProperty("username")
    public void setUsername(String name) { put("username", name); }
    @JsonProperty("avatar")
    public void setAvatar(String url) { put("avatar", url); }
    @JsonProperty("level")
    public void setLevel(int level) { put("level", level); }
    @JsonProperty("points")
    public void setPoints(float points) { put("points", points); }
    @JsonProperty("coin")
    public void setCoin(int coin) { put("coin", coin); }
    @JsonProperty("spin")
    public void setSpin(int spin) { put("spin", spin); }
    @JsonProperty("play")
    public void setPlay(int play) { put("play", play); }
    @JsonProperty("finished")
    public void setFinished(int finished) { put("finished", finished); }
    @JsonProperty("count")
    public void setCount(int count) { put("count", count); }
    @JsonProperty("amount")
    public void setAmount(float amount) { put("amount", amount); }
    @JsonProperty("vip")
    public void setVip(boolean vip) { put("vip", vip); }

    public long getUid() { return json.optLong("uid"); }
    public String getUsername() { return json.optString("username"); }
    /**
     * The picture url is read from the avatar key.
     */
    public String getProfilePic() { return json.optString("avatar"); }
    public int getLevel() { return json.optInt("level"); }
    /**
     * optDouble with default 0, then narrowed to float.
     */
    public float getPoints() { return (float) json.optDouble("points", 0); }
    public int getCoin() { return json.optInt("coin"); }
    public int getSpinChances() { return json.optInt("spin"); }
    public int getPlayCount() { return json.optInt("play"); }
    public int getFinishedCount() { return json.optInt("finished"); }
    public int getCount() { return json.optInt("count"); }
    public float getAmount() { return (float) json.optDouble("amount", 0); }
    public boolean isVip() { return json.optBoolean("vip"); }
}
