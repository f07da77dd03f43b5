package core.base.util;

import org.json.JSONObject;

// An app of an api ad provider
public class AppInfo {
    public String url;

    public AppInfo(JSONObject provider) {
        url = provider.optString("url");
    }
}
