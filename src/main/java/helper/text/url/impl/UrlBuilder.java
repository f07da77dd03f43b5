/*
 * Wraps a StringBuilder whose append returns the builder for chaining and whose toString gives the
 * text; log writes an intent's URI form at debug level.
 */
package helper.text.url.impl;

import android.content.Intent;
import android.util.Log;

public class UrlBuilder {
    public final StringBuilder builder;

    public UrlBuilder(String start) {
        builder = new StringBuilder(start);
    }

    public static UrlBuilder create(String start) {
        return new UrlBuilder(start);
    }

    public UrlBuilder append(Object value) {
        builder.append(value);
        return this;
    }

    @Override
    public String toString() {
        return builder.toString();
    }

    public static void log(String tag, Intent intent) {
        // The tag becomes intent followed by the given tag; flags 0 select the default URI form.
        Log.d("intent" + tag, intent.toUri(0));
    }
}
