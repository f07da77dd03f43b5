/*
 * Sets the prefix that CommandHandler puts before command targets, built from the deeplink scheme.
 */
package net.caltano.conf;

import core.app.page.Deeplinks;
import core.app.page.command.CommandHandler;

public class DeepLinkPlug {
    public static void init() {
        CommandHandler.uriPrefix = Deeplinks.SCHEME + "://app?target=";
    }
}
