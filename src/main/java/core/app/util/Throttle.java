package core.app.util;

import java.util.HashMap;
import java.util.Map;

public class Throttle {
    public static final Map<String, Long> times = new HashMap<>();

    public static boolean isIntervalPassed(long last, long interval) {
        return System.currentTimeMillis() - last >= interval;
    }

    /** True (and the time is recorded) when the key was not passed within the interval. */
    public static boolean check(String key, long interval) {
        Long last = times.get(key);
        if (last != null && !isIntervalPassed(last, interval)) {
            return false;
        }
        times.put(key, System.currentTimeMillis());
        return true;
    }
}
