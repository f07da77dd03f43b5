package core.app.util;

import java.util.HashMap;
import java.util.Map;

public class Throttle {
    public static final Map<String, Long> times = new HashMap<>();

    public static boolean isIntervalPassed(long last, long interval) {
        return System.currentTimeMillis() - last >= interval;
    }

    /** True (and records now) when the key was not let through within the last interval. */
    public static boolean check(String key, long interval) {
        Long last = times.get(key);
        if (last != null && !isIntervalPassed(last, interval)) {
            return false;
        }
        times.put(key, System.currentTimeMillis());
        return true;
    }
}
