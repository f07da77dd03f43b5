package core.base.util;

import org.json.JSONObject;

// An app of an api ad provider
public class AppInfo {
    public String pkg, url;

    public AppInfo(JSONObject provider) {
        pkg = provider.optString("pkg");
        url = provider.optString("url");
    }
}
